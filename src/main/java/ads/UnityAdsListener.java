package ads;

import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Registered only by the FullScreenAds instance that first initializes Unity, so the log tag is
 * that instance's. Every callback only logs, and none reaches the owner's eventListener.
 */
public class UnityAdsListener implements IUnityAdsListener {

    public final FullScreenAds owner;

    public UnityAdsListener(FullScreenAds fullScreenAds) {
        owner = fullScreenAds;
    }

    @Override // com.unity3d.ads.IUnityAdsListener
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String str) {
        Log.i(owner.logTag, "UnityAds onUnityAdsError " + unityAdsError.toString());
    }

    @Override // com.unity3d.ads.IUnityAdsListener
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        Log.i(owner.logTag, "UnityAds Interstitial is Finished:  s = " + s);
    }

    @Override // com.unity3d.ads.IUnityAdsListener
    public void onUnityAdsReady(String s) {
        Log.i(owner.logTag, "UnityAds Interstitial Ad ready:  s = " + s);
    }

    @Override // com.unity3d.ads.IUnityAdsListener
    public void onUnityAdsStart(String s) {
        Log.i(owner.logTag, "UnityAds Interstitial is playing:  s = " + s);
    }
}
