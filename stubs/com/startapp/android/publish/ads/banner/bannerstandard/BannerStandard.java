// Stand-in for StartApp com.startapp.android.publish.ads.banner.bannerstandard.BannerStandard. No banner ever fills: the listener hears onFailedToReceiveAd.
package com.startapp.android.publish.ads.banner.bannerstandard;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.startapp.android.publish.ads.banner.BannerListener;

public class BannerStandard extends FrameLayout {

    public BannerStandard(Activity activity, final BannerListener listener) {
        super(activity);
        // The banner always fails, posted to the main thread, while the real SDK requests a banner
        // ad.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onFailedToReceiveAd(BannerStandard.this);
            }
        });
    }
}
