// Stand-in for Google Mobile Ads' internal InterstitialAd implementation and its ad manager.
package com.google.android.gms.ads.internal;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class InterstitialAdImpl extends InterstitialAd {

    public AdManager adManager;

    @Override
    public void show(Activity activity) {
    }
}
