/*
 * Receives StartApp banner events for a NativeCustomAdView: clicks and failures are only logged
 * under the view's tag, and a received banner makes the card and the StartApp container visible.
 */
package ads;

import android.util.Log;
import android.view.View;

import com.startapp.android.publish.ads.banner.BannerListener;

import daldetra.cpucooler.coolermaster.batterycooler.ads.NativeCustomAdView;

public class StartAppBannerListener implements BannerListener {

    public final NativeCustomAdView nativeView;


    public StartAppBannerListener(NativeCustomAdView nativeCustomAdView) {
        nativeView = nativeCustomAdView;
    }

    @Override
    public void onClick(View view) {
        Log.i(nativeView.tag, "loadNativeStartAppAds onClick");
    }

    @Override
    public void onFailedToReceiveAd(View view) {
        Log.i(nativeView.tag, "loadNativeStartAppAds onFailedToReceiveAd");
    }

    @Override
    public void onReceiveAd(View view) {
        Log.i(nativeView.tag, "loadNativeStartAppAds: onReceiveAd");

        if (nativeView.cardView != null) {
            nativeView.cardView.setVisibility(View.VISIBLE);
        }

        if (nativeView.startAppContainer != null) {
            nativeView.startAppContainer.setVisibility(View.VISIBLE);

            // The background and ad label are shown together with the container and are used
            // without null checks, so they must exist whenever startAppContainer does.
            nativeView.amBgView.setVisibility(View.VISIBLE);
            nativeView.textAd.setVisibility(View.VISIBLE);
        }
    }
}
