// Stand-in for StartApp com.startapp.android.publish.ads.banner.Mrec (medium rectangle banner).
package com.startapp.android.publish.ads.banner;

import android.app.Activity;

import com.startapp.android.publish.ads.banner.bannerstandard.BannerStandard;

public class Mrec extends BannerStandard {

    public Mrec(Activity activity, BannerListener listener) {
        super(activity, listener);
    }
}
