/*
 * Logs Unity ad lifecycle events under the owning FullScreenAds' log tag. It is registered by that
 * constructor when the Unity SDK is first initialized, and it changes no state, so showAd relies
 * on UnityAds.isReady rather than these callbacks.
 */
package ads;

import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsListener implements IUnityAdsListener {

    public final FullScreenAds owner;

    public UnityAdsListener(FullScreenAds fullScreenAds) {
        owner = fullScreenAds;
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
        Log.i(owner.logTag, "UnityAds onUnityAdsError " + unityAdsError.toString());
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        Log.i(owner.logTag, "UnityAds Interstitial is Finished:  s = " + placementId);
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        Log.i(owner.logTag, "UnityAds Interstitial Ad ready:  s = " + placementId);
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        Log.i(owner.logTag, "UnityAds Interstitial is playing:  s = " + placementId);
    }
}
