// Stand-in for Unity Ads com.unity3d.ads.UnityAds. No ad ever fills: a load reports an error to the listeners, and no placement is ever ready.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class UnityAds {

    private static boolean initialized;
    private static final List<IUnityAdsListener> listeners = new ArrayList<>();

    public enum UnityAdsError { INTERNAL_ERROR, SHOW_ERROR }

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Only sets the flag, right away, while the real SDK initializes in the background.
     */
    public static void initialize(Activity activity, String gameId, boolean testMode) {
        initialized = true;
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    /**
     * The real SDK fetches the placement's ad, but here a no-fill error goes to the listeners and
     * onUnityAdsReady never comes.
     */
    public static void load(String placementId) {
        reportError(UnityAdsError.INTERNAL_ERROR, "No fill for placement " + placementId);
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
        reportError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
    }

    private static void reportError(final UnityAdsError error, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsListener listener : new ArrayList<>(listeners)) listener.onUnityAdsError(error, message);
            }
        });
    }
}
