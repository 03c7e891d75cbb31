// Stand-in for Unity Ads com.unity3d.services.banners.UnityBanners. No banner ever fills: a load reports onUnityBannerError.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityBanners {

    private static IUnityBannerListener bannerListener;

    public static void setBannerListener(IUnityBannerListener listener) {
        bannerListener = listener;
    }

    /**
     * Always posts onUnityBannerError, while the real SDK loads a banner view.
     */
    public static void loadBanner(Activity activity, final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bannerListener != null) bannerListener.onUnityBannerError("No fill for placement " + placementId);
            }
        });
    }

    public static void destroy() {
    }
}
