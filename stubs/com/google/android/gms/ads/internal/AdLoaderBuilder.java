// Stand-in for Google Mobile Ads' internal native ad loader builder.
package com.google.android.gms.ads.internal;

import android.os.RemoteException;

public class AdLoaderBuilder extends AdLoaderBuilderBase {

    public NativeAdLoadedListenerWrapper nativeAdListener;
    public NativeAdOptionsParcel options;

    public void setNativeAdListener(NativeAdLoadedListenerWrapper listener) throws RemoteException {
        this.nativeAdListener = listener;
    }

    public void setNativeAdOptions(NativeAdOptionsParcel options) throws RemoteException {
        this.options = options;
    }

    public void setAdListener(AdListenerWrapper listener) throws RemoteException {
        this.adListener = listener;
    }

    public AdLoaderClient build() throws RemoteException {
        return new AdLoaderClient(this);
    }
}
