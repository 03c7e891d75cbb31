// Stand-in for Google Mobile Ads' internal log helpers.
package com.google.android.gms.ads.internal;

import android.util.Log;

public final class AdsLog {

    public static void error(String message, Throwable t) {
        Log.e("Ads", message, t);
    }

    public static void warn(String message, Throwable t) {
        Log.w("Ads", message, t);
    }
}
