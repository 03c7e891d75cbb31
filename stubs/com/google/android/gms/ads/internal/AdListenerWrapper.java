// Stand-in for Google Mobile Ads' internal wrapper of an AdListener.
package com.google.android.gms.ads.internal;

import com.google.android.gms.ads.AdListener;

public class AdListenerWrapper {

    public final AdListener listener;

    public AdListenerWrapper(AdListener listener) {
        this.listener = listener;
    }
}
