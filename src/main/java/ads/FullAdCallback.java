package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Forwards am full-screen events to the owner. A dismissal and a failure to show both drop
 * amInterstitial so showAd will not reuse it. Only a dismissal is reported.
 */
public class FullAdCallback extends FullScreenContentCallback {

    public final FullScreenAds owner;

    public FullAdCallback(FullScreenAds fullScreenAds) {
        owner = fullScreenAds;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        owner.amInterstitial = null;
        FullScreenAds.notifyDismissed(owner);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        owner.amInterstitial = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        FullScreenAds.notifyDisplayed(owner);
    }
}
