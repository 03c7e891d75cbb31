// Stand-in for Google Mobile Ads' internal wrapper of a FullScreenContentCallback.
package com.google.android.gms.ads.internal;

import com.google.android.gms.ads.FullScreenContentCallback;

public class FullScreenContentCallbackWrapper {

    public final FullScreenContentCallback callback;

    public FullScreenContentCallbackWrapper(FullScreenContentCallback callback) {
        this.callback = callback;
    }
}
