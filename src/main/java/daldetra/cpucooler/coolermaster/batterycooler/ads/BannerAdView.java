/*
 * Shows one banner ad inside a custom FrameLayout by walking a fallback chain across four ad
 * networks, each with its own child container. loadBanner stores the activity and flags that every
 * later step reads, and starts the chain only when a network connection exists. For Google Play
 * installs the order is Facebook, AdMob, StartApp, Unity when fanFirst is set, or AdMob, Facebook,
 * StartApp, Unity otherwise. Other installs go straight to StartApp, then Unity. Each failure
 * callback calls the next loader, each success makes parentView visible, and destroyBanners
 * releases whatever views were created.
 */
package daldetra.cpucooler.coolermaster.batterycooler.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.UnityBanners;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import app.utils.AppUtils;

import ads.AdsUtils;
import ads.UnityBannerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import daldetra.cpucooler.coolermaster.batterycooler.R;

public class BannerAdView extends FrameLayout {
    /**
     * Log tag for this instance. loadBanner appends its argument, so a call with "Home" turns
     * "PC_Banner" into "PC_BannerHome", and a second call appends again.
     */
    public String tag = "PC_Banner";
    /**
     * Set by loadBanner. Besides picking the first network, it decides where failures go: true
     * sends a Facebook failure to AdMob and an AdMob failure to StartApp; false sends an AdMob
     * failure to Facebook and a Facebook failure to StartApp.
     */
    public boolean fanFirst = true;
    /**
     * When false, loadFanBanner makes no Facebook request and forwards straight to the next step
     * in the fanFirst order.
     */
    public boolean fanEnabled = true;
    /**
     * Must be set by loadBanner before any loader runs; every load method and getAmAdSize
     * dereference it.
     */
    public AppCompatActivity activity;
    public com.google.android.gms.ads.AdView amAdView;
    public AdView fanAdView;
    public final FrameLayout amContainer;
    public final RelativeLayout fanContainer;
    public final LinearLayout unityContainer;
    public final FrameLayout startAppContainer;
    public AdsUtils adConfig;
    public final View parentView;

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adConfig = new AdsUtils(context);
        // Inflated with attachToRoot true, so the returned view is this layout and the lookups
        // below search its inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.banner_ad_parrent_view, this, true);
        parentView = view.findViewById(R.id.view_parent_banner_ads);
        amContainer = view.findViewById(R.id.banner_ad_am_container);
        fanContainer = view.findViewById(R.id.banner_fan_am_container);
        unityContainer = view.findViewById(R.id.banner_ad_unity_container);
        startAppContainer = view.findViewById(R.id.banner_ad_start_app_container);
    }

    public void loadBanner(AppCompatActivity activity, String tag, boolean fanFirst, boolean fanEnabled) {
        this.tag += tag;
        this.fanFirst = fanFirst;
        this.fanEnabled = fanEnabled;
        this.activity = activity;
        // Without a connection nothing is requested, no callback fires, and parentView keeps
        // whatever visibility the layout gave it.
        if(AppUtils.isNetworkConnected(activity)) {
            if (adConfig.isFromGooglePlay()) {
                if (fanFirst) {
                    loadFanBanner();
                } else {
                    loadAmBanner();
                }
            } else {
                loadStartAppBanner();
            }
        }
    }

    public void loadAmBanner() {
        Log.i(tag, "loadAmBanner");
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        });
        // Marks the device id from resources as a test device for the request configuration
        // applied below, before any AdMob request is built.
        List<String> testDeviceIds = Collections.singletonList(activity.getString(R.string.device_test_id));
        List<String> testDeviceIdList = new ArrayList<>();
        if (testDeviceIds != null) {
            testDeviceIdList.addAll(testDeviceIds);
        }
        MobileAds.setRequestConfiguration(new RequestConfiguration(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED, RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED, null, testDeviceIdList));
        // Created before the id check, so destroyBanners finds a non-null amAdView and destroys it
        // even when the AdMob step is skipped.
        amAdView = new com.google.android.gms.ads.AdView(activity);
        // Stays null outside the own package; AdMob is then skipped as if it had failed, since
        // the view takes no request without a unit id.
        String amBannerId = null;
        if (adConfig.isOwnPackage()) {
            // Stored id first, built-in id as fallback
            amBannerId = adConfig.preferences.getString("ads_utils_banner_id", "");
            if (amBannerId == null || amBannerId.isEmpty()) {
                amBannerId = adConfig.adMobAppId + "/" + adConfig.adMobBannerUnitId;
            }
        }
        if (amBannerId == null) {
            if (!fanFirst) {
                loadFanBanner();
            } else {
                loadStartAppBanner();
            }
            return;
        }
        amAdView.setAdUnitId(amBannerId);
        // Every call adds another view to this container; nothing here removes an earlier one.
        amContainer.addView(amAdView);
        amAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.i(tag, "loadAmBanner: onAdFailedToLoad = " + error.toString());
                if (!fanFirst) {
                    loadFanBanner();
                }else{
                    loadStartAppBanner();
                }
            }

            @Override
            public void onAdLoaded() {
                Log.i(tag, "loadAmBanner: onAdLoaded");
                // Only a successful load reveals the banner area; failures leave it as it was and
                // move down the chain.
                if(parentView!=null)
                    parentView.setVisibility(View.VISIBLE);
            }
        });
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(requestBuilder);

        com.google.android.gms.ads.AdSize amAdSize = getAmAdSize();
        // The adaptive size is applied after the view is attached and the listener is set, and
        // just before the request goes out.
        amAdView.setAdSize(amAdSize);
        amAdView.loadAd(adRequest);
    }

    private com.google.android.gms.ads.AdSize getAmAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // For example, 1080 px at density 2.75 gives 392.7 dp, which the int cast below truncates
        // to 392.
        float widthDp = widthPixels / density;

        // Ad size for the screen width in dp.
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) widthDp);
    }

    public void loadFanBanner() {
        Log.i(tag, "loadFanBanner");
        // When Facebook is disabled the chain moves on as it does after a Facebook error.
        if (!fanEnabled) {
            if (fanFirst) {
                loadAmBanner();
            } else {
                loadStartAppBanner();
            }
            return;
        }
        String fanBannerId;
        if (adConfig.isOwnPackage()) {
            // Stored id first, built-in id as fallback
            fanBannerId = adConfig.preferences.getString("ads_utils_fan_banner_id", "");
            if (fanBannerId == null || fanBannerId.isEmpty()) {
                fanBannerId = adConfig.fanPageId + "_" + adConfig.fanBannerPlacementId;
            }
        } else {
            // Unlike the AdMob step, there is no early skip here: the view is built with a null
            // placement id, and the chain moves on only if onError fires.
            fanBannerId = null;
        }
        // Fixed 50 dp height, unlike the adaptive AdMob size computed from the screen width.
        AdSize adSize = AdSize.BANNER_HEIGHT_50;
        fanAdView = new AdView(activity, fanBannerId, adSize);
        fanContainer.addView(fanAdView);
        AdListener listener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i(tag, "loadFanBanner: onError = " + adError.getErrorMessage());
                if (fanFirst) {
                    loadAmBanner();
                }else{
                    loadStartAppBanner();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i(tag, "loadFanBanner: onAdLoaded");
                if(parentView!=null)
                    parentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        AdView.AdViewLoadConfig adViewLoadConfig = fanAdView.buildLoadAdConfig().withAdListener(listener).build();
        fanAdView.loadAd(adViewLoadConfig);
    }

    public final void loadStartAppBanner() {
        Log.i(tag, "loadStartAppBanner");
        // No explicit load call follows; the outcome is reported only through this listener.
        Banner banner = new Banner(activity, new BannerListener() {
            @Override
            public void onReceiveAd(View banner) {
                Log.i(tag, "loadStartAppBanner: onReceiveAd");
                if(parentView!=null)
                    parentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailedToReceiveAd(View banner) {
                Log.i(tag, "loadStartAppBanner: onFailedToReceiveAd");
                // This callback is the only place loadUnityBanner is called, so Unity is reached
                // on every path only after StartApp fails.
                loadUnityBanner();
            }

            @Override
            public void onClick(View banner) {

            }
        });
        // The banner fills the container width and wraps its height.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The banner fills the container width and wraps its height.
        banner.setLayoutParams(layoutParams);
        startAppContainer.addView(banner);
    }

    private void loadUnityBanner() {
        Log.i(tag, "loadUnityBanner");
        // Each call initializes Unity with a literal game id and test mode off, then loads the
        // "HomeBannerAds" placement. Results go to UnityBannerListener, which is given this view.
        UnityAds.initialize(activity, "UNITY_GAME_ID", false);
        UnityBanners.setBannerListener(new UnityBannerListener(this));
        UnityBanners.loadBanner(activity, "HomeBannerAds");
    }

    public void destroyBanners(){
        // The Unity call is wrapped so that an exception there cannot stop the AdMob and Facebook
        // views below from being destroyed.
        try {
            Log.i(tag, "onDestroy: UnityBanners");
            UnityBanners.destroy();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Each view exists only if its loader ran, hence the null checks. The StartApp banner is
        // not kept in a field and is not destroyed here.
        if(amAdView!=null)
            amAdView.destroy();
        if(fanAdView!=null)
            fanAdView.destroy();
    }
}
