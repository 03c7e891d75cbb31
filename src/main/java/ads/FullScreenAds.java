/*
 * Loads full-screen interstitials from am, fan, Unity and StartApp and shows whichever is ready.
 * The constructor starts Unity. For Google Play installs it then loads fan and, unless am is the
 * fallback, am; other installs with Unity enabled go straight to StartApp. Load callbacks chain
 * the networks: a fan error can start am, and once am and fan have both failed StartApp is loaded.
 * The flags, error counters and ad fields are shared by these callbacks, refresh, showAd and the
 * listener classes, which report display and dismissal through eventListener.
 */
package ads;

import android.app.Activity;
import android.os.RemoteException;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.unity3d.ads.UnityAds;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.internal.AdManager;
import com.google.android.gms.ads.internal.AdsLog;
import com.google.android.gms.ads.internal.FullScreenContentCallbackWrapper;
import com.google.android.gms.ads.internal.InterstitialAdImpl;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import daldetra.cpucooler.coolermaster.batterycooler.R;

public class FullScreenAds {

    /**
     * The constructor appends its tag argument, so each instance logs under its own tag.
     */
    public String logTag = "PC_FULL";
    public final Activity activity;
    public final AdsUtils adsUtils;
    /**
     * When true, am is not loaded up front but only after a fan error, and showAd tries fan before
     * am.
     */
    public final boolean amFallbackEnabled;
    public boolean amEnabled;
    /**
     * Starts as !amEnabled, is cleared when an am load starts and set when one fails; a successful
     * load leaves it false, and fan's onError only falls through to StartApp while it is true.
     */
    public boolean amFinished;
    public com.google.android.gms.ads.interstitial.InterstitialAd amInterstitial;
    /**
     * Set on a fan error and cleared when a fan load starts; an am failure loads StartApp only
     * while it is true.
     */
    public boolean fanFailed;
    public InterstitialAd fbInterstitial;
    public boolean fbFullLoaded;
    public StartAppAd startAppAd;
    public boolean unityEnabled;
    /**
     * Error counters gate retries: refresh reloads fan only while fanErrorCount is below 3, and a
     * fan error starts the am fallback only while amErrorCount is 0.
     */
    public int amErrorCount = 0;
    public int fanErrorCount = 0;
    /**
     * Never set by this class; while it is null, displayed, dismissed and Unity events are
     * dropped.
     */
    public FullAdEvents eventListener;

    public FullScreenAds(Activity activity, AdsUtils adsUtils, boolean amEnabled, boolean fanEnabled, boolean amFallbackEnabled, boolean unityEnabled, String tag) {
        logTag += tag;
        this.activity = activity;
        this.adsUtils = adsUtils;
        this.amFallbackEnabled = amFallbackEnabled;
        this.unityEnabled = unityEnabled;
        this.amEnabled = amEnabled;
        this.amFinished = !amEnabled;

        try {
            if (unityEnabled) {
                try {
                    Log.i(logTag, "loadFullUnityAds Start");
                    // The listener is added only when the SDK is first initialized; later
                    // instances only request the HomeFullAds placement.
                    if (!UnityAds.isInitialized()) {
                        UnityAds.initialize(this.activity, "YOUR_UNITY_GAME_ID", false);
                        UnityAds.addListener(new UnityAdsListener(this));
                    } else UnityAds.load("HomeFullAds");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (adsUtils.isFromGooglePlay()) {
                if (fanEnabled) loadFanAds();
                // With am disabled, or held back as a fallback for fan errors, no am load starts
                // here.
                if (!amEnabled) return;
                if (amFallbackEnabled) return;
                loadAmAds();
            } else if (unityEnabled) {
                fanFailed = true;
                amFinished = true;
                loadStartAppAds();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void notifyDismissed(FullScreenAds fullScreenAds) {
        if (fullScreenAds.eventListener != null) fullScreenAds.eventListener.onDismissed();
    }

    public static void notifyDisplayed(FullScreenAds fullScreenAds) {
        if (fullScreenAds.eventListener != null) fullScreenAds.eventListener.onDisplayed();
    }

    public final void loadAmAds() {
        // Cleared first so that a fan error during this load does not also start StartApp.
        this.amFinished = false;
        Log.i(this.logTag, "loadFullAmAds Start: countAmError = " + amErrorCount);
        MobileAds.initialize(this.activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        List<String> testDeviceIds = Collections.singletonList(activity.getString(R.string.device_test_id));
        List<String> testDeviceIdList = new ArrayList<>();
        if (testDeviceIds != null) {
            testDeviceIdList.addAll(testDeviceIds);
        }
        MobileAds.setRequestConfiguration(new RequestConfiguration(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED, RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED, null, testDeviceIdList));
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(builder);
        String adId = null;
        // Outside the own package adId stays null; otherwise a stored "ads_utils_full_id" replaces
        // the default app id/unit id pair.
        if (adsUtils.isOwnPackage()) {
            adId = adsUtils.preferences.getString("ads_utils_full_id", "");
            if (adId == null || adId.isEmpty())
                adId = adsUtils.adMobAppId + "/" + adsUtils.adMobFullUnitId;
        }
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, adId, adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.i(FullScreenAds.this.logTag, "loadFullAmAds onAdFailedToLoad: " + error.getMessage());
                FullScreenAds.this.amInterstitial = null;
                FullScreenAds.this.amErrorCount++;
                FullScreenAds.this.amFinished = true;
                // StartApp is loaded here only when fan has also failed, so a pending fan load
                // keeps it from starting.
                if (FullScreenAds.this.fanFailed) {
                    FullScreenAds.this.loadStartAppAds();
                }
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitial) {
                Log.i(FullScreenAds.this.logTag, "loadFullAmAds onAdLoaded");
                FullScreenAds.this.amInterstitial = interstitial;
                FullAdCallback callback = new FullAdCallback(FullScreenAds.this);
                InterstitialAdImpl adImpl = (InterstitialAdImpl) interstitial;
                // attach the content callback to the loaded ad through its remote interface
                try {
                    // The callback is attached only when adManager is non-null; a RemoteException
                    // is logged and the loaded ad is kept in amInterstitial either way.
                    AdManager remote = adImpl.adManager;
                    if (remote != null) {
                        remote.setFullScreenContentCallback(new FullScreenContentCallbackWrapper(callback));
                    }
                } catch (RemoteException e) {
                    AdsLog.error("#007 Could not call remote method.", e);
                }
            }
        });
    }

    public final void loadFanAds() {
        // For other installs nothing loads and fanFailed keeps its previous value.
        if (!this.adsUtils.isFromGooglePlay()) return;
        this.fanFailed = false;
        Log.i(this.logTag, "loadFullFbAds Start: countFanError = " + fanErrorCount);
        String adId = null;
        if (adsUtils.isOwnPackage()) {
            adId = adsUtils.preferences.getString("ads_utils_fan_full_id", "");
            if (adId == null || adId.isEmpty())
                adId = adsUtils.fanPageId + "_" + adsUtils.fanPlacementId;
        }
        // Each call replaces fbInterstitial with a new instance.
        this.fbInterstitial = new InterstitialAd(activity, adId);
        this.fbInterstitial.loadAd(this.fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                FullScreenAds.this.fbFullLoaded = true;
                Log.i(FullScreenAds.this.logTag, "loadFullFbAds onAdLoaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i(FullScreenAds.this.logTag, "loadFullFbAds onError = " + adError.getErrorMessage());
                FullScreenAds.this.fanFailed = true;
                FullScreenAds.this.fbFullLoaded = false;
                FullScreenAds.this.fanErrorCount++;
                // Example: on the first fan error with amEnabled, amFallbackEnabled and
                // amErrorCount 0, am is loaded; if that fails, amErrorCount becomes 1 and the am
                // callback loads StartApp since fanFailed is true; a later fan error then skips am
                // and loads StartApp because amFinished is true.
                if (FullScreenAds.this.amEnabled && FullScreenAds.this.amFallbackEnabled && FullScreenAds.this.amErrorCount < 1) {
                    FullScreenAds.this.loadAmAds();
                } else if (FullScreenAds.this.amFinished && FullScreenAds.this.fanFailed) {
                    FullScreenAds.this.loadStartAppAds();
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Clearing both lets refresh load a new fan ad.
                FullScreenAds.this.fbFullLoaded = false;
                FullScreenAds.this.fbInterstitial = null;
                FullScreenAds.notifyDismissed(FullScreenAds.this);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                FullScreenAds.notifyDisplayed(FullScreenAds.this);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    public final void loadStartAppAds() {
        Log.i(this.logTag, "loadFullStartAppAds Start");
        // Each call replaces startAppAd with a new instance; a failure sets it back to null so
        // refresh loads again.
        StartAppAd.disableAutoInterstitial();
        this.startAppAd = new StartAppAd(this.activity);
        this.startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                FullScreenAds.this.startAppAd = null;
                Log.i(FullScreenAds.this.logTag, "loadFullStartAppAds onFailedToReceiveAd");
            }

            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.i(FullScreenAds.this.logTag, "loadFullStartAppAds onReceiveAd");
            }
        });
    }

    public void refresh() {
        // Enables the Unity and StartApp branches of showAd from here on, even when the
        // constructor had them off.
        this.unityEnabled = true;
        // Example: with fanErrorCount 2 and no loaded fan ad, fan is reloaded; after a third error
        // the count reaches 3 and refresh stops trying fan, while a loaded fan ad is always kept.
        if (this.fanErrorCount < 3 && (this.fbInterstitial == null || !this.fbFullLoaded)) {
            this.fbInterstitial = null;
            loadFanAds();
        }
        // StartApp is reloaded whenever none is held, regardless of install source.
        if (this.startAppAd == null) {
            loadStartAppAds();
        }
    }

    /**
     * Returns true when a fan, am or StartApp ad was asked to show; a Unity show returns false and
     * reports onUnityShown instead, and false without any call means nothing was ready.
     */
    public boolean showAd() {
        // Order here is fan, am, Unity, StartApp.
        if (amFallbackEnabled) {
            if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                fbInterstitial.show();
            } else if (amInterstitial != null) {
                amInterstitial.show(activity);
            } else if (unityEnabled && UnityAds.isReady("HomeFullAds")) {
                UnityAds.show(activity, "HomeFullAds");
                if (eventListener != null) eventListener.onUnityShown();
                return false;
            } else if (unityEnabled && startAppAd != null && startAppAd.isReady()) {
                Log.i(logTag, "showStartAppAds");
                startAppAd.showAd(new StartAppDisplayListener(this));
            } else {
                return false;
            }
        } else {
            // Order here is am, fan, Unity, StartApp.
            if (this.amInterstitial != null) {
                this.amInterstitial.show(this.activity);
            } else {
                if (this.fbInterstitial == null || !this.fbInterstitial.isAdLoaded()) {
                    if (this.unityEnabled && UnityAds.isReady("HomeFullAds")) {
                        UnityAds.show(this.activity, "HomeFullAds");
                        if (this.eventListener != null) this.eventListener.onUnityShown();
                        return false;
                    } else if (this.unityEnabled && this.startAppAd != null && this.startAppAd.isReady()) {
                        Log.i(this.logTag, "showStartAppAds");
                        this.startAppAd.showAd(new StartAppDisplayListener(this));
                    } else {
                        return false;
                    }
                } else this.fbInterstitial.show();
            }
        }
        return true;
    }

    /**
     * onDisplayed and onDismissed come from the am, fan and StartApp listeners, while onUnityShown
     * comes from showAd itself, since no Unity finish is relayed to the caller.
     */
    public interface FullAdEvents {
        void onDismissed();

        void onDisplayed();

        void onUnityShown();
    }
}
