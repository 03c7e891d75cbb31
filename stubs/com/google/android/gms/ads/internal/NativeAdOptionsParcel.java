// Stand-in for Google Mobile Ads' internal NativeAdOptions parcel.
package com.google.android.gms.ads.internal;

public class NativeAdOptionsParcel {

    public final VideoOptionsParcel videoOptions;

    public NativeAdOptionsParcel(int version, boolean returnUrlsForImageAssets, int imageOrientation, boolean requestMultipleImages,
              int adChoicesPlacement, VideoOptionsParcel videoOptions, boolean customMuteThisAd, int mediaAspectRatio) {
        this.videoOptions = videoOptions;
    }
}
