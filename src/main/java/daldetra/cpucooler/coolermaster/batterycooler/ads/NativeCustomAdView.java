/*
 * Hosts one native advertisement card, trying up to three ad networks, each loading into its own
 * container inside a themed layout. loadAds picks which loaders start. The FB and AM listeners
 * then switch container visibility, and shared boolean flags record which result arrived and
 * whether a StartApp Mrec may be added as the last resort. A caller inflates the view from XML,
 * may set an AdsCallback to receive load and click events, calls loadAds, and calls destroyAds
 * when done. A static helper fills an AM NativeAdView from a loaded ad.
 */
package daldetra.cpucooler.coolermaster.batterycooler.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.internal.AdListenerWrapper;
import com.google.android.gms.ads.internal.AdLoaderBuilder;
import com.google.android.gms.ads.internal.AdLoaderBuilderBase;
import com.google.android.gms.ads.internal.AdLoaderBuilderTask;
import com.google.android.gms.ads.internal.AdLoaderClient;
import com.google.android.gms.ads.internal.AdRequestConverter;
import com.google.android.gms.ads.internal.AdRequestData;
import com.google.android.gms.ads.internal.AdRequestDataBuilder;
import com.google.android.gms.ads.internal.AdsLog;
import com.google.android.gms.ads.internal.ClientApi;
import com.google.android.gms.ads.internal.ClientApiRegistry;
import com.google.android.gms.ads.internal.MediaContentImpl;
import com.google.android.gms.ads.internal.MediationAdapterCreator;
import com.google.android.gms.ads.internal.NativeAdImpl;
import com.google.android.gms.ads.internal.NativeAdLoadedListenerWrapper;
import com.google.android.gms.ads.internal.NativeAdOptionsParcel;
import com.google.android.gms.ads.internal.VideoOptionsParcel;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.startapp.android.publish.ads.banner.Mrec;
import com.startapp.android.publish.ads.banner.bannerstandard.BannerStandard;

import com.google.android.gms.common.internal.Preconditions;
import app.utils.AppUtils;

import adlib.android.ads.core.AdStyleable;
import ads.AdsUtils;
import ads.NativeAdCallback;
import ads.StartAppBannerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import daldetra.cpucooler.coolermaster.batterycooler.R;

public class NativeCustomAdView extends RelativeLayout {

    /**
     * Containers looked up in the inflated layout; each stays null if the chosen layout lacks its
     * id, which is why loadAds checks fbContainer and amContainer before loading.
     */
    public FrameLayout amContainer;
    public NativeAdLayout fbContainer;
    public RelativeLayout startAppContainer;
    public View textAd;
    public View amBgView;
    /**
     * Log tag; each loadAds call appends its from argument, so calling it twice gives a tag such
     * as "PC_NativeHomeHome".
     */
    public String tag = "PC_Native";
    public Context context;
    public AdsUtils adUtils;
    public View cardView;
    /**
     * fbCardLayout is inflated into fbContainer every time an FB ad loads successfully.
     */
    public int fbCardLayout, amCardLayout;
    /**
     * preferFb decides which network keeps the slot when both load. StartApp needs both
     * fbLoadFailed and startAppAllowed. amFallbackEnabled with preferFb or retryAm decides whether
     * an FB error starts AM, and retryAm also blocks the AM load in loadAds. amAdShown lets the FB
     * failure path restore an AM ad.
     */
    public boolean preferFb, fbAdShown, amAdShown, fbLoadFailed, startAppAllowed, retryAm, amFallbackEnabled;
    public NativeAd fbNativeAd;
    public AdLoader amAdLoader;
    /**
     * Optional listener; every use is null-checked, so events that fire before it is set are
     * simply not forwarded.
     */
    public AdsCallback callback;

    public NativeCustomAdView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Fields are reset explicitly here before the layout is inflated and the views are looked
        // up below.
        cardView = null;
        amContainer = null;
        fbContainer = null;
        startAppContainer = null;
        textAd = null;
        amBgView = null;
        fbCardLayout = R.layout.native_ads_fb_card;
        amCardLayout = R.layout.native_ads_am_card;
        preferFb = true;
        fbAdShown = false;
        amAdShown = false;
        fbLoadFailed = false;
        startAppAllowed = false;
        retryAm = false;
        amFallbackEnabled = false;
        this.context = context;
        // AdsUtils supplies the install checks and ad unit ids that the loaders below read.
        this.adUtils = new AdsUtils(context);
        // The adTheme attribute picks the theme. A value of 1 inflates the dark parent layout, and
        // anything else, including an absent attribute (default 0), uses the light one.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, AdStyleable.NativeAdView, 0, 0);
        int adTheme = styledAttrs.getInteger(AdStyleable.NativeAdView_adTheme, 0);
        // A TypedArray must be recycled once its values are read.
        styledAttrs.recycle();
        // With attachToRoot true the layout becomes a child of this view and the returned view is
        // this view itself, so the lookups below search the whole inflated tree.
        View adView = LayoutInflater.from(context).inflate(adTheme != 1 ? R.layout.native_ad_parrent_view_light : R.layout.native_ad_parrent_view_dark, this, true);
        cardView = adView.findViewById(R.id.card_view_ads);
        amContainer = adView.findViewById(R.id.native_ad_am_container);
        fbContainer = adView.findViewById(R.id.native_ad_fb_container);
        startAppContainer = adView.findViewById(R.id.native_ad_sa_container);
        textAd = adView.findViewById(R.id.view_text_ad);
        amBgView = adView.findViewById(R.id.view_bg_native_ad_am_container);
    }

    /**
     * This is static and fills an AM native view from nativeAd. Every exception, including a
     * failed cast to NativeAdImpl, is swallowed by the outer catch, leaving the view partly populated.
     */
    public static void populateAmAdView(NativeCustomAdView nativeCustomAdView, com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView) {
        try {
            // Each asset view is registered on the NativeAdView before setNativeAd below, so the
            // SDK knows which views belong to which asset.
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
            TextView headlineView = (TextView) adView.getHeadlineView();
            // The cast exposes the raw assets and icon. Each asset getter can throw
            // RemoteException, which is logged and turned into null, so a failed read is handled
            // like a missing asset.
            NativeAdImpl nativeAdImpl = (NativeAdImpl) nativeAd;
            String headline;
            try {
                headline = nativeAdImpl.assets.getHeadline();
            } catch (RemoteException e) {
                AdsLog.error("", e);
                headline = null;
            }
            // A null headline leaves the headline view empty but still shown.
            headlineView.setText(headline);
            String body;
            try {
                body = nativeAdImpl.assets.getBody();
            } catch (RemoteException e) {
                AdsLog.error("", e);
                body = null;
            }
            // The body is read once to choose visibility and again for the text, so the two come
            // from separate remote calls.
            if (body == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                TextView bodyView = (TextView) adView.getBodyView();
                String bodyText;
                try {
                    bodyText = nativeAdImpl.assets.getBody();
                } catch (RemoteException e) {
                    AdsLog.error("", e);
                    bodyText = null;
                }
                bodyView.setText(bodyText);
            }
            String callToAction;
            try {
                callToAction = nativeAdImpl.assets.getCallToAction();
            } catch (RemoteException e) {
                AdsLog.error("", e);
                callToAction = null;
            }
            if (callToAction == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                Button callToActionView = (Button) adView.getCallToActionView();
                String callToActionText;
                try {
                    callToActionText = nativeAdImpl.assets.getCallToAction();
                } catch (RemoteException e) {
                    AdsLog.error("", e);
                    callToActionText = null;
                }
                callToActionView.setText(callToActionText);
            }
            // A missing icon uses GONE and frees its space, while the other missing assets use
            // INVISIBLE and keep theirs.
            if (nativeAdImpl.icon == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAdImpl.icon.drawable);
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }
            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }
            // getStarRating returns a Double; it is converted to float for the RatingBar.
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
            String advertiser;
            try {
                advertiser = nativeAdImpl.assets.getAdvertiser();
            } catch (RemoteException e) {
                AdsLog.error("", e);
                advertiser = null;
            }
            if (advertiser == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                TextView advertiserView = (TextView) adView.getAdvertiserView();
                String advertiserText;
                try {
                    advertiserText = nativeAdImpl.assets.getAdvertiser();
                } catch (RemoteException e) {
                    AdsLog.error("", e);
                    advertiserText = null;
                }
                advertiserView.setText(advertiserText);
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
            // Price and store are checked again so that an empty string also collapses the view.
            // For example, price "" passes the null check above and is shown with empty text, then
            // becomes GONE here. A null price moves from INVISIBLE to GONE.
            if (nativeAd.getPrice() == null || (nativeAd.getPrice() != null && nativeAd.getPrice().isEmpty())) {
                adView.getPriceView().setVisibility(View.GONE);
            }
            if (nativeAd.getStore() == null || (nativeAd.getStore() != null && nativeAd.getStore().isEmpty())) {
                adView.getStoreView().setVisibility(View.GONE);
            }
            // setNativeAd comes after all the views are registered and filled.
            adView.setNativeAd(nativeAd);
            MediaContentImpl mediaContent;
            try {
                // mediaContent is null when the ad has no media or the remote read fails.
                if (nativeAdImpl.assets.getMediaContent() != null) {
                    mediaContent = new MediaContentImpl(nativeAdImpl.assets.getMediaContent());
                } else {
                    mediaContent = null;
                }
            } catch (RemoteException e) {
                AdsLog.error("", e);
                mediaContent = null;
            }
            try {
                // The remote video controller, if there is one, is attached to the local
                // VideoController before that controller is checked below.
                if (mediaContent.remote.getVideoController() != null) {
                    mediaContent.videoController.setRemoteController(mediaContent.remote.getVideoController());
                }
            } catch (RemoteException e) {
                AdsLog.error("Exception occurred while getting video controller", e);
            }
            VideoController videoController = mediaContent.videoController;
            boolean hasVideoContent = false;
            // remoteController is read under the controller's own lock. Lifecycle callbacks, which
            // receive this view through NativeAdCallback, are registered only when a remote
            // controller is attached.
            synchronized (videoController.lock) {
                if (videoController.remoteController != null) {
                    hasVideoContent = true;
                }
            }
            if (hasVideoContent) {
                videoController.setVideoLifecycleCallbacks(new NativeAdCallback(nativeCustomAdView));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The AM background view is always shown or hidden together with amContainer by the listeners.
     */
    private void setBgVisibility(int visibility) {
        this.amBgView.setVisibility(visibility);
    }

    /**
     * StartApp shows only when both flags are set: startAppAllowed alone is not enough, because an
     * AM failure sets it while the FB result may still be pending or successful. The cast needs
     * the view to be inflated with an Activity context.
     */
    public final void loadStartAppAds() {
        if (this.startAppAllowed && this.fbLoadFailed) {
            Log.i(this.tag, "loadNativeStartAppAds start");
            BannerStandard startappBanner = new Mrec((Activity) this.context, new StartAppBannerListener(this));
            // The Mrec is wrap-content and centred horizontally in the StartApp container; a new
            // banner is added on each qualifying call.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            startappBanner.setLayoutParams(params);
            this.startAppContainer.addView(startappBanner, params);
        }
    }

    /**
     * Starts the load. Example: loadAds("Home", true, true, true) sets the tag to "PC_NativeHome"
     * and startAppAllowed to false, then starts only FB; AM waits for an FB error. With preferFb
     * false both load at once. With enableFallback false, startAppAllowed starts true and an FB
     * error leads straight to StartApp.
     */
    public void loadAds(String from, boolean preferFb, boolean loadFb, boolean enableFallback) {
        this.tag += from;
        this.preferFb = preferFb;
        this.amFallbackEnabled = enableFallback;
        this.startAppAllowed = !enableFallback;
        // With no network nothing is loaded and no flag beyond the four above changes.
        if (AppUtils.isNetworkConnected(this.context)) {
            // When isFromGooglePlay is false, both networks are skipped and the flags are set so
            // that loadStartAppAds passes its check at once.
            if (this.adUtils.isFromGooglePlay()) {
                try {
                    // FB and AM sit in separate try blocks, so an exception while starting FB
                    // still lets AM start.
                    if (loadFb && this.fbContainer != null) {
                        loadFbAds();
                    }
                } catch (Exception e) {
                    Log.i(this.tag, "loadNativeAds: Exception = " + e.getMessage());
                }
                try {
                    // Both branches return, so the StartApp lines below run only when the
                    // isFromGooglePlay check fails.
                    if (this.amFallbackEnabled && this.amContainer != null && !preferFb && !this.retryAm) {
                        loadAmAds();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    Log.i(this.tag, "loadNativeAds: Exception = " + e.getMessage());
                    return;
                }
            }
            this.fbLoadFailed = true;
            this.startAppAllowed = true;
            loadStartAppAds();
        }
    }

    public final void loadAmAds() {
        Log.i(this.tag, "loadNativeAmAds start");
        try {
            // When isOwnPackage is false this returns before clearing startAppAllowed, so a
            // StartApp fallback that is already allowed stays allowed.
            if (!this.adUtils.isOwnPackage()) {
                return;
            }
            // Clearing the flag keeps StartApp away while AM is pending; onAdFailedToLoad sets it
            // back.
            this.startAppAllowed = false;
            // The completion listener does nothing, and the load below goes ahead without waiting
            // for initialization.
            MobileAds.initialize(this.context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // The test device id from resources is copied into a mutable list and passed as the
            // test devices of the global request configuration.
            List<String> testDeviceIds = Collections.singletonList(this.context.getString(R.string.device_test_id));
            List<String> testDeviceIdList = new ArrayList<>();
            if (testDeviceIds != null) {
                testDeviceIdList.addAll(testDeviceIds);
            }
            // Child-directed and under-age treatment are left unspecified, and the content rating
            // argument is null.
            MobileAds.setRequestConfiguration(new RequestConfiguration(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED, RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED, null, testDeviceIdList));
            String nativeId = this.adUtils.getNativeId();
            Preconditions.checkNotNull(this.context, "context cannot be null");
            ClientApi clientApi = ClientApiRegistry.INSTANCE.clientApi;
            MediationAdapterCreator adapterCreator = new MediationAdapterCreator();
            // The builder is created for the native ad unit id from adUtils.
            AdLoaderBuilder loaderBuilder = new AdLoaderBuilderTask(clientApi, this.context, nativeId, adapterCreator).create(this.context, false);
            com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {};
            try {
                // Loaded-ad handling shown here goes through the AdListener below; a failure to
                // register this listener is only logged.
                loaderBuilder.setNativeAdListener(new NativeAdLoadedListenerWrapper(nativeAdLoadedListener));
            } catch (RemoteException e) {
                AdsLog.warn("Failed to add google native ad listener", e);
            }
            VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
            // Video in the ad starts muted; these options are carried in the parcel below.
            videoOptionsBuilder.startMuted = true;
            VideoOptions videoOptions = new VideoOptions(videoOptionsBuilder);
            try {
                loaderBuilder.setNativeAdOptions(new NativeAdOptionsParcel(4, false, -1, false, 1, new VideoOptionsParcel(videoOptions), false, 0));
            } catch (RemoteException e) {
                AdsLog.warn("Failed to specify native ad options", e);
            }
            com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // AM failure allows StartApp, but loadStartAppAds shows it only if FB has also
                    // failed. If FB is still pending, its onError later calls loadStartAppAds and
                    // finds both flags set.
                    Log.i(NativeCustomAdView.this.tag, "loadNativeAmAds: onAdFailedToLoad = " + loadAdError.toString());
                    NativeCustomAdView.this.startAppAllowed = true;
                    NativeCustomAdView.this.loadStartAppAds();
                }

                @Override
                public void onAdLoaded() {
                    // When FB is preferred, AM only fills the slot if FB has not taken it yet.
                    // Otherwise AM replaces a visible FB ad.
                    Log.i(NativeCustomAdView.this.tag, "loadNativeAmAds: onAdLoaded");
                    try {
                        if (NativeCustomAdView.this.cardView != null) {
                            NativeCustomAdView.this.cardView.setVisibility(View.VISIBLE);
                        }
                        if (NativeCustomAdView.this.preferFb) {
                            if (NativeCustomAdView.this.fbContainer.getVisibility() != View.VISIBLE) {
                                NativeCustomAdView.this.amContainer.setVisibility(View.VISIBLE);
                                NativeCustomAdView.this.setBgVisibility(View.VISIBLE);
                            }
                        } else {
                            if (NativeCustomAdView.this.fbContainer.getVisibility() == View.VISIBLE) {
                                NativeCustomAdView.this.fbContainer.setVisibility(View.GONE);
                            }
                            NativeCustomAdView.this.amContainer.setVisibility(View.VISIBLE);
                            NativeCustomAdView.this.setBgVisibility(View.VISIBLE);
                        }
                        // The callback fires after the containers are shown, and amAdShown is then
                        // set for the FB failure path to read.
                        if (NativeCustomAdView.this.callback != null) {
                            NativeCustomAdView.this.callback.onAdLoaded2();
                        }
                        NativeCustomAdView.this.amAdShown = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // AM clicks are forwarded to the same callback method as FB clicks.
                @Override
                public void onAdClicked() {
                    if (NativeCustomAdView.this.callback != null) {
                        NativeCustomAdView.this.callback.onAdClicked2();
                    }
                }

                @Override
                public void onAdClosed() {

                }
            };
            try {
                loaderBuilder.setAdListener(new AdListenerWrapper(adListener));
            } catch (RemoteException e) {
                AdsLog.warn("Failed to set AdListener.", e);
            }
            AdLoader adLoader;
            try {
                // If build fails, a loader is made around an empty builder base so the loadAd call
                // below still has an object to call.
                adLoader = new AdLoader(this.context, loaderBuilder.build(), AdRequestConverter.INSTANCE);
            } catch (RemoteException e) {
                AdsLog.error("Failed to build AdLoader.", e);
                AdLoaderBuilderBase fallbackLoader = new AdLoaderBuilderBase();
                adLoader = new AdLoader(this.context, new AdLoaderClient(fallbackLoader), AdRequestConverter.INSTANCE);
            }
            // Kept so that destroyAds can drop the reference.
            this.amAdLoader = adLoader;
            AdRequestDataBuilder requestBuilder = new AdRequestDataBuilder();
            requestBuilder.testDevices.add("YOUR_TEST_DEVICE_ID");
            AdRequestData adRequest = new AdRequestData(requestBuilder);
            try {
                // The request is converted using the loader's own context and sent through its
                // client; a remote failure is only logged.
                adLoader.loader.loadAd(adLoader.requestConverter.convert(adLoader.context, adRequest));
            } catch (RemoteException e) {
                AdsLog.error("Failed to load ad.", e);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadFbAds() {
        Log.i(this.tag, "loadNativeFbAds start");
        // Reset at each start so that an earlier failure does not let StartApp show while this
        // request is pending.
        this.fbLoadFailed = false;
        String placementId;
        // A stored id wins; when isOwnPackage is false the placement id is null.
        if (adUtils.isOwnPackage()) {
            placementId = adUtils.preferences.getString("ads_utils_fan_native_id", "");
            // Without a stored id, build it as "appId_placementId"
            if (placementId == null || placementId.isEmpty()) {
                // For example, a fanPageId of "123" and a fanNativePlacementId of "456" give
                // "123_456".
                placementId = adUtils.fanPageId + "_" + adUtils.fanNativePlacementId;
            }
        } else {
            placementId = null;
        }
        this.fbNativeAd = new NativeAd(this.context, placementId);
        this.fbNativeAd.loadAd(this.fbNativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i(NativeCustomAdView.this.tag, "loadNativeFbAds: onError = " + adError.getErrorMessage());
                NativeCustomAdView.this.fbLoadFailed = true;
                // AM starts here only if fallback is on and AM was not started up front (preferFb)
                // or retryAm is set. If loadAmAds clears startAppAllowed, the call below does
                // nothing. If fallback is off, startAppAllowed is already true and the Mrec is
                // added.
                if (NativeCustomAdView.this.amFallbackEnabled && (NativeCustomAdView.this.retryAm || NativeCustomAdView.this.preferFb)) {
                    NativeCustomAdView.this.loadAmAds();
                }
                NativeCustomAdView.this.loadStartAppAds();
            }

            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                try {
                    // The callback fires before the card is filled, so it is also called when
                    // filling then throws.
                    if (NativeCustomAdView.this.callback != null) {
                        NativeCustomAdView.this.callback.onAdLoaded2();
                    }
                    Log.i(NativeCustomAdView.this.tag, "loadNativeFbAds: onAdLoaded");
                    if (NativeCustomAdView.this.cardView != null) {
                        NativeCustomAdView.this.cardView.setVisibility(View.VISIBLE);
                    }
                    // When AM is preferred, FB shows only if AM is not visible. When FB is
                    // preferred, a visible AM ad and its background are hidden and FB is shown.
                    if (!NativeCustomAdView.this.preferFb) {
                        if (NativeCustomAdView.this.amContainer.getVisibility() != View.VISIBLE) {
                            NativeCustomAdView.this.fbContainer.setVisibility(View.VISIBLE);
                        }
                    } else if (NativeCustomAdView.this.amContainer.getVisibility() == View.VISIBLE) {
                        NativeCustomAdView.this.amContainer.setVisibility(View.GONE);
                        NativeCustomAdView.this.setBgVisibility(View.GONE);
                        NativeCustomAdView.this.fbContainer.setVisibility(View.VISIBLE);
                    } else {
                        NativeCustomAdView.this.fbContainer.setVisibility(View.VISIBLE);
                    }
                    // A fresh card is inflated without attaching and then added to fbContainer on
                    // each successful load.
                    RelativeLayout fbCardView = (RelativeLayout) LayoutInflater.from(NativeCustomAdView.this.context).inflate(NativeCustomAdView.this.fbCardLayout, NativeCustomAdView.this.fbContainer, false);
                    NativeCustomAdView.this.fbContainer.addView(fbCardView);
                    com.facebook.ads.MediaView nativeAdIcon = fbCardView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = fbCardView.findViewById(R.id.native_ad_title);
                    com.facebook.ads.MediaView nativeAdMedia = fbCardView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = fbCardView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = fbCardView.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = fbCardView.findViewById(R.id.native_ad_call_to_action);
                    TextView sponsoredLabel = fbCardView.findViewById(R.id.native_ad_sponsored_label);
                    nativeAdTitle.setText(NativeCustomAdView.this.fbNativeAd.getAdvertiserName());
                    nativeAdSocialContext.setText(NativeCustomAdView.this.fbNativeAd.getAdSocialContext());
                    nativeAdBody.setText(NativeCustomAdView.this.fbNativeAd.getAdBodyText());
                    nativeAdCallToAction.setText(NativeCustomAdView.this.fbNativeAd.getAdCallToAction());
                    nativeAdCallToAction.setVisibility(NativeCustomAdView.this.fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    sponsoredLabel.setText(NativeCustomAdView.this.fbNativeAd.getSponsoredTranslation());
                    LinearLayout adChoicesContainer = fbCardView.findViewById(R.id.ad_choices_container);
                    AdOptionsView adOptionsView = new AdOptionsView(NativeCustomAdView.this.context, NativeCustomAdView.this.fbNativeAd, NativeCustomAdView.this.fbContainer);
                    // The choices container is emptied first, so it holds just the one
                    // AdOptionsView.
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptionsView, 0);
                    // Only the title and call-to-action take clicks; the media and icon views are
                    // passed to the SDK separately.
                    ArrayList<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    NativeCustomAdView.this.fbNativeAd.registerViewForInteraction(NativeCustomAdView.this.fbContainer, nativeAdMedia, nativeAdIcon, clickableViews);
                    NativeCustomAdView.this.fbAdShown = true;
                } catch (Exception e) {
                    // Any failure while filling the card hands the slot to AM: FB is hidden,
                    // preferFb is cleared, and an AM ad that has already loaded but is hidden is
                    // shown again with its background.
                    NativeCustomAdView.this.preferFb = false;
                    if (NativeCustomAdView.this.fbContainer.getVisibility() == View.VISIBLE) {
                        NativeCustomAdView.this.fbContainer.setVisibility(View.GONE);
                    }
                    if (NativeCustomAdView.this.amAdShown && NativeCustomAdView.this.amContainer != null && NativeCustomAdView.this.amContainer.getVisibility() != View.VISIBLE) {
                        NativeCustomAdView.this.amContainer.setVisibility(View.VISIBLE);
                        NativeCustomAdView.this.setBgVisibility(View.VISIBLE);
                    }
                    e.printStackTrace();
                }
            }

            public void onMediaDownloaded(Ad ad) {
            }

            // FB clicks are forwarded to the same callback method as AM clicks.
            public void onAdClicked(Ad ad) {
                if (NativeCustomAdView.this.callback != null) {
                    NativeCustomAdView.this.callback.onAdClicked2();
                }
            }
        }).build());
    }

    /**
     * Destroys the FB ad and drops it. The AM loader reference is only cleared, and later calls
     * find both fields null and do nothing.
     */
    public void destroyAds() {
        try {
            if (this.fbNativeAd != null) {
                this.fbNativeAd.destroy();
                this.fbNativeAd = null;
            }
            if (this.amAdLoader != null) {
                this.amAdLoader = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Events are forwarded only while this is set, so set it before loadAds to receive the first
     * load event.
     */
    public void setAdsManagerCallback(AdsCallback callback) {
        this.callback = callback;
    }

    /**
     * onAdLoaded2 fires on each network's success, so it can fire twice when both FB and AM load.
     * onAdClicked2 fires for clicks on either network.
     */
    public interface AdsCallback {
        void onAdClicked2();

        void onAdLoaded2();
    }
}
