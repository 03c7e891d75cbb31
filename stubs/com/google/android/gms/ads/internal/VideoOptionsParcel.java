// Stand-in for Google Mobile Ads' internal VideoOptions parcel.
package com.google.android.gms.ads.internal;

import com.google.android.gms.ads.VideoOptions;

public class VideoOptionsParcel {

    public final boolean startMuted;

    public VideoOptionsParcel(VideoOptions options) {
        this.startMuted = options.startMuted;
    }
}
