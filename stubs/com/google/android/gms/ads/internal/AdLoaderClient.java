// Stand-in for Google Mobile Ads' internal native ad loader. No ad ever fills.
package com.google.android.gms.ads.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.ads.LoadAdError;

public class AdLoaderClient {

    public final AdLoaderBuilderBase builder;

    public AdLoaderClient(AdLoaderBuilderBase builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequestData request) throws RemoteException {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (builder.adListener != null) builder.adListener.listener.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }
}
