// Stand-in for Google Mobile Ads' internal NativeAd implementation (its assets and icon).
package com.google.android.gms.ads.internal;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import com.google.android.gms.ads.nativead.NativeAd;

public abstract class NativeAdImpl extends NativeAd {

    public Assets assets;
    public Image icon;

    public interface Assets {
        String getHeadline() throws RemoteException;

        String getBody() throws RemoteException;

        String getCallToAction() throws RemoteException;

        String getAdvertiser() throws RemoteException;

        MediaContentImpl.Remote getMediaContent() throws RemoteException;
    }

    public static class Image {
        public Drawable drawable;
    }
}
