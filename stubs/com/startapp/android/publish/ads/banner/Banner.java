// Stand-in for StartApp com.startapp.android.publish.ads.banner.Banner.
package com.startapp.android.publish.ads.banner;

import android.app.Activity;

import com.startapp.android.publish.ads.banner.bannerstandard.BannerStandard;

public class Banner extends BannerStandard {

    public Banner(Activity activity, BannerListener listener) {
        super(activity, listener);
    }
}
