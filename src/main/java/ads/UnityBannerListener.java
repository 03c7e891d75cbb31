/*
 * Handles Unity banner events for a BannerAdView: a loaded banner makes the parent view visible
 * and is placed into unityContainer, while the other events are only logged under the view's tag
 * or ignored.
 */
package ads;

import android.util.Log;
import android.view.View;

import com.unity3d.services.banners.IUnityBannerListener;

import daldetra.cpucooler.coolermaster.batterycooler.ads.BannerAdView;

public class UnityBannerListener implements IUnityBannerListener {

    public final BannerAdView bannerAdView;

    public UnityBannerListener(BannerAdView bannerAdView) {
        this.bannerAdView = bannerAdView;
    }

    @Override
    public void onUnityBannerLoaded(String placementId, View view) {
        Log.i(bannerAdView.tag, "loadUnityBanner: onUnityBannerLoaded");

        // parentView is skipped when null, but unityContainer is used unchecked and must exist
        // before a banner loads.
        if (bannerAdView.parentView != null) {
            bannerAdView.parentView.setVisibility(View.VISIBLE);
        }

        // remove the banner view if it is already attached
        bannerAdView.unityContainer.removeView(view);

        // add banner view to the container
        bannerAdView.unityContainer.addView(view);
    }

    @Override
    public void onUnityBannerUnloaded(String placementId) {
        Log.i(bannerAdView.tag, "loadUnityBanner: onUnityBannerUnloaded");
    }

    @Override
    public void onUnityBannerShow(String placementId) {
        Log.i(bannerAdView.tag, "loadUnityBanner: onUnityBannerShow");
    }

    @Override
    public void onUnityBannerClick(String placementId) {}

    @Override
    public void onUnityBannerHide(String placementId) {}

    @Override
    public void onUnityBannerError(String errorLoadBanner) {
        Log.i(bannerAdView.tag, "loadUnityBanner: onUnityBannerError = " + errorLoadBanner);
    }
}
