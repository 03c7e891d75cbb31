// Stand-in for StartApp com.startapp.android.publish.adsCommon.StartAppSDK.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public final class StartAppSDK {

    /**
     * The body is empty, while the real call initializes the SDK with the app ID.
     */
    public static void init(Activity activity, String appId, boolean returnAdsEnabled) {
    }
}
