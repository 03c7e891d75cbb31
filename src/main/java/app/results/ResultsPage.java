/*
 * Drives a results screen that binds five suggestion buttons, optionally loads a native ad, and
 * animates everything into view. Four buttons start other activities in the app and one opens a
 * fixed external URL. showResults fades in the info block and slides up the congratulations block,
 * whose listener then plays a Lottie animation. It also posts timed steps 150 ms apart that reveal
 * the ad slot and the buttons in an order chosen by layoutType and adShown, using the shared
 * static show helpers. The constructor must run first, because applyFonts, showResults and the
 * helpers read the views it looks up.
 */
package app.results;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.FontManager;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.CoolDownActivity;
import daldetra.cpucooler.coolermaster.batterycooler.activity.MemoryBoostActivity;
import daldetra.cpucooler.coolermaster.batterycooler.ads.NativeCustomAdView;
import daldetra.cpucooler.coolermaster.batterycooler.appsmanage.AppsManagerActivity;
import daldetra.cpucooler.coolermaster.batterycooler.clean.AdvancedCleaningActivity;

public class ResultsPage {
    /**
     * Used as the tag for Log calls and passed as the first argument to the ad view's loadAds.
     */
    public String logTag = "PC_ViewResultsInformation";
    /**
     * Must be an AppCompatActivity, because every view lookup here casts it to one.
     */
    public Context context;

    public RelativeLayout infoLayout;
    public TextView congratsText;
    /**
     * Only the timed steps in showResults set these VISIBLE and animate them; nothing here hides
     * them again.
     */
    public LinearLayout cleanRamButton, appsManageButton, daldeTraButton, cleanerButton, flashAlertsButton;
    /**
     * Becomes true once loadAds finds ads enabled or showResults sees the ad container already
     * visible. The timed steps read it when they run, so it picks which of two reveal orders is
     * used.
     */
    public boolean adShown = false;
    public RelativeLayout congratsAnimLayout;
    /**
     * Selects the reveal order, and only 1 to 5 are handled. With any other value no button is
     * shown, so only the ad slot can appear, and only if adShown is true.
     */
    public int layoutType;

    public NativeCustomAdView adView;
    public RelativeLayout adsLayout;

    /**
     * loadAdsNow starts the ad request before any view lookup, which works because loadAds finds
     * its own ad view. Throws ClassCastException if context is not an AppCompatActivity, and
     * NullPointerException if the current layout lacks one of the button ids.
     */
    public ResultsPage(Context context, int viewLayoutType, boolean loadAdsNow) {
        this.context = context;
        this.layoutType = viewLayoutType;

        if(loadAdsNow) {
            loadAds(true);
        }
        infoLayout = ((AppCompatActivity) this.context).findViewById(R.id.view_results_information);
        congratsText = ((AppCompatActivity) this.context).findViewById(R.id.tv_congratulations_info);
        View.OnClickListener onButtonClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all five buttons and dispatches on the clicked view's id;
                // any other id does nothing.
                switch (v.getId()) {
                    case R.id.btn_results_more_clean_ram:
                        Intent cleanRamIntent = new Intent(ResultsPage.this.context, MemoryBoostActivity.class);
                        ResultsPage.this.context.startActivity(cleanRamIntent);
                        break;
                    case R.id.btn_results_more_apps_manage:
                        Intent appsManageIntent = new Intent(ResultsPage.this.context, AppsManagerActivity.class);
                        ResultsPage.this.context.startActivity(appsManageIntent);
                        break;
                    case R.id.btn_results_more_phone_cooler:
                        Intent daldeTraIntent = new Intent(ResultsPage.this.context, CoolDownActivity.class);
                        ResultsPage.this.context.startActivity(daldeTraIntent);
                        break;
                    case R.id.btn_results_cleaner:
                        Intent cleanerIntent = new Intent(ResultsPage.this.context, AdvancedCleaningActivity.class);
                        ResultsPage.this.context.startActivity(cleanerIntent);
                        break;
                    case R.id.btn_results_flash_alerts:
                        // Unlike the other four buttons, this one opens a fixed URL through
                        // ACTION_VIEW. startActivity throws ActivityNotFoundException if no app on
                        // the device handles that intent.
                        Intent flashAlertsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "flashlight.flashnotification.flashalerts"));
                        ResultsPage.this.context.startActivity(flashAlertsIntent);
                        break;
                }
            }
        };

        cleanRamButton = ((AppCompatActivity) this.context).findViewById(R.id.btn_results_more_clean_ram);
        cleanRamButton.setOnClickListener(onButtonClick);
        appsManageButton = ((AppCompatActivity) this.context).findViewById(R.id.btn_results_more_apps_manage);
        appsManageButton.setOnClickListener(onButtonClick);
        daldeTraButton = ((AppCompatActivity) this.context).findViewById(R.id.btn_results_more_phone_cooler);
        daldeTraButton.setOnClickListener(onButtonClick);
        cleanerButton = ((AppCompatActivity) this.context).findViewById(R.id.btn_results_cleaner);
        cleanerButton.setOnClickListener(onButtonClick);
        flashAlertsButton = ((AppCompatActivity) this.context).findViewById(R.id.btn_results_flash_alerts);
        flashAlertsButton.setOnClickListener(onButtonClick);
        congratsAnimLayout = ((AppCompatActivity) this.context).findViewById(R.id.view_anim_congratulations);
        adsLayout = ((AppCompatActivity) this.context).findViewById(R.id.view_ads);
        // The ad container starts hidden even if loadAds ran above; showResults animates it in
        // later when adShown is true.
        adsLayout.setVisibility(View.GONE);
    }

    /**
     * Reads the boolean show_ads_in_app from the package-named preferences, which defaults to true
     * when absent. When it is set, this marks adShown and asks the card_native_ad view to load
     * using the big card layouts, passing requestNewAds through.
     */
    public void loadAds(boolean requestNewAds) {
        if (context == null) {
            // With a null context this branch always ends in an exception.
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        // Mode 0 is MODE_PRIVATE, and the preference file is named after the package.
        SharedPreferences sharedPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        boolean isShowAds = sharedPrefs.getBoolean("show_ads_in_app", true);
        if(isShowAds){
            // This is set before the load is tried, so a failed load, or a missing ad view whose
            // NullPointerException is caught below, still leaves adShown true. The ad container is
            // then still animated in later.
            adShown = true;
            adView = ((AppCompatActivity) context).findViewById(R.id.card_native_ad);
            try {
                // Both card layouts are assigned before loadAds is called, so the loader sees the
                // big variants.
                adView.fbCardLayout = R.layout.native_ads_fb_card_big;
                adView.amCardLayout = R.layout.native_ads_am_card_big;
                adView.loadAds(logTag, true, true, requestNewAds);
            }catch (Exception e){
                // Exceptions are only logged, and the page carries on without the ad.
                Log.i(logTag, "Exception = "+e.getMessage());
            }
        }
    }

    /**
     * Each card's title and description labels get the regular face, and its action label gets the
     * bold one. Every id must exist in the layout, or a NullPointerException is thrown.
     */
    public void applyFonts(FontManager fm) {
        congratsText.setTypeface(fm.regularFont);
        ((TextView) ((AppCompatActivity) this.context).findViewById(R.id.tv_clean_ram_title)).setTypeface(fm.regularFont);
        ((TextView) ((AppCompatActivity) this.context).findViewById(R.id.tv_clean_ram_des)).setTypeface(fm.regularFont);
        ((TextView) ((AppCompatActivity) this.context).findViewById(R.id.tv_clean_ram_action)).setTypeface(fm.boldFont);
        ((TextView) ((AppCompatActivity) this.context).findViewById(R.id.tv_apps_manage_title)).setTypeface(fm.regularFont);
        ((TextView) ((AppCompatActivity) this.context).findViewById(R.id.tv_apps_manage_des)).setTypeface(fm.regularFont);
        ((TextView) ((AppCompatActivity) this.context).findViewById(R.id.tv_apps_manage_action)).setTypeface(fm.boldFont);
        ((TextView) ((AppCompatActivity) this.context).findViewById(R.id.tv_phone_cooler_title)).setTypeface(fm.regularFont);
        ((TextView) ((AppCompatActivity) this.context).findViewById(R.id.tv_phone_cooler_des)).setTypeface(fm.regularFont);
        ((TextView) ((AppCompatActivity) this.context).findViewById(R.id.tv_phone_cooler_action)).setTypeface(fm.boldFont);
        ((TextView) ((AppCompatActivity) this.context).findViewById(R.id.tv_cleaner_title)).setTypeface(fm.regularFont);
        ((TextView) ((AppCompatActivity) this.context).findViewById(R.id.tv_cleaner_des)).setTypeface(fm.regularFont);
        ((TextView) ((AppCompatActivity) this.context).findViewById(R.id.tv_cleaner_action)).setTypeface(fm.boldFont);
        ((TextView) ((AppCompatActivity) this.context).findViewById(R.id.tv_flash_alerts_title)).setTypeface(fm.regularFont);
        ((TextView) ((AppCompatActivity) this.context).findViewById(R.id.tv_flash_alerts_des)).setTypeface(fm.regularFont);
        ((TextView) ((AppCompatActivity) this.context).findViewById(R.id.tv_flash_alerts_action)).setTypeface(fm.boldFont);
    }

    /**
     * Everything here runs at once on the calling thread except the reveal steps, which run at
     * 150, 300, 450, 600, 750 and 900 ms. The message text is set before any of those steps runs.
     */
    public void showResults(String message) {
        // An ad container that is already visible counts as a shown ad. It is hidden here so the
        // first timed step can animate it in again.
        if (adsLayout.getVisibility() == View.VISIBLE) {
            adShown = true;
            adsLayout.setVisibility(View.GONE);
        }

        // Each view gets a fresh Animation from AnimationUtils instead of sharing one instance.
        Animation infoInAnim = AnimationUtils.loadAnimation(context, R.anim.anim_fade_in);
        infoLayout.setVisibility(View.VISIBLE);
        infoLayout.startAnimation(infoInAnim);

        Animation congratulationsAnim = AnimationUtils.loadAnimation(context, R.anim.anim_move_up_long);
        // When this move-up ends, CongratulationsListener reveals the Lottie view and plays it.
        congratulationsAnim.setAnimationListener(new CongratulationsListener(this));
        congratsAnimLayout.setVisibility(View.VISIBLE);
        congratsAnimLayout.startAnimation(congratulationsAnim);
        // Reveal the suggestion cards one after another; the order depends on layoutType and on whether an ad is shown
        Handler handler = new Handler();
        // Handler() binds to the calling thread's Looper, so showResults must be called on a
        // thread that has one, normally the main thread. Step one, at 150 ms, shows the ad slot if
        // adShown is true, otherwise the first button.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(adShown){
                    Animation adAnim = AnimationUtils.loadAnimation(context, R.anim.anim_move_up_long);
                    adsLayout.setVisibility(View.VISIBLE);
                    adsLayout.startAnimation(adAnim);
                }else{
                    // Type 1 starts with apps manage and never shows clean RAM; types 2 to 5 start
                    // with clean RAM.
                    switch (layoutType) {
                        case 1:
                            showAppsManage(ResultsPage.this);
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            Animation cleanRamAnim = AnimationUtils.loadAnimation(context, R.anim.anim_move_up_long);
                            cleanRamButton.setVisibility(View.VISIBLE);
                            cleanRamButton.startAnimation(cleanRamAnim);
                            break;
                    }
                }
            }
        }, 150);

        // Step two, at 300 ms. For all five types, the with-ad branch shows what step one shows
        // without an ad, so the ad pushes the sequence one slot later.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(adShown){
                    switch (layoutType) {
                        case 1:
                            showAppsManage(ResultsPage.this);
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            Animation cleanRamAnim = AnimationUtils.loadAnimation(context, R.anim.anim_move_up_long);
                            cleanRamButton.setVisibility(View.VISIBLE);
                            cleanRamButton.startAnimation(cleanRamAnim);
                            break;
                    }
                }else{
                    switch (layoutType) {
                        case 1:
                            showDaldeTra(ResultsPage.this);
                            break;
                        case 2:
                            showAppsManage(ResultsPage.this);
                            break;
                        case 3:
                            showAppsManage(ResultsPage.this);
                            break;
                        case 4:
                            showAppsManage(ResultsPage.this);
                            break;
                        case 5:
                            showAppsManage(ResultsPage.this);
                            break;
                    }
                }
            }
        }, 300);

        // Step three, at 450 ms. The with-ad branch again matches the no-ad branch of the previous
        // step. Without an ad, types 1 and 2 reach the cleaner here, while types 3 to 5 reach
        // daldeTra.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(adShown){
                    switch (layoutType) {
                        case 1:
                            showDaldeTra(ResultsPage.this);
                            break;
                        case 2:
                            showAppsManage(ResultsPage.this);
                            break;
                        case 3:
                            showAppsManage(ResultsPage.this);
                            break;
                        case 4:
                            showAppsManage(ResultsPage.this);
                            break;
                        case 5:
                            showAppsManage(ResultsPage.this);
                            break;
                    }
                }else{
                    switch (layoutType) {
                        case 1:
                            showCleaner(ResultsPage.this);
                            break;
                        case 2:
                            showCleaner(ResultsPage.this);
                            break;
                        case 3:
                            showDaldeTra(ResultsPage.this);
                            break;
                        case 4:
                            showDaldeTra(ResultsPage.this);
                            break;
                        case 5:
                            showDaldeTra(ResultsPage.this);
                            break;
                    }
                }
            }
        }, 450);

        // Step four, at 600 ms. Without an ad this shows flash alerts, the last button, for types
        // 1 to 3, while types 4 and 5 get the cleaner.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(adShown){
                    switch (layoutType) {
                        case 1:
                            showCleaner(ResultsPage.this);
                            break;
                        case 2:
                            showCleaner(ResultsPage.this);
                            break;
                        case 3:
                            showDaldeTra(ResultsPage.this);
                            break;
                        case 4:
                            showCleaner(ResultsPage.this);
                            break;
                        case 5:
                            showCleaner(ResultsPage.this);
                            break;
                    }
                }else{
                    switch (layoutType) {
                        case 1:
                            showFlashAlerts(ResultsPage.this);
                            break;
                        case 2:
                            showFlashAlerts(ResultsPage.this);
                            break;
                        case 3:
                            showFlashAlerts(ResultsPage.this);
                            break;
                        case 4:
                            showCleaner(ResultsPage.this);
                            break;
                        case 5:
                            showCleaner(ResultsPage.this);
                            break;
                    }
                }
            }
        }, 600);

        // Step five, at 750 ms. Without an ad only type 4 gets a button here, flash alerts, and
        // the other cases do nothing.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(adShown){
                    switch (layoutType) {
                        case 1:
                            showDaldeTra(ResultsPage.this);
                            break;
                        case 2:
                            showFlashAlerts(ResultsPage.this);
                            break;
                        case 3:
                            showFlashAlerts(ResultsPage.this);
                            break;
                        case 4:
                            showDaldeTra(ResultsPage.this);
                            break;
                        case 5:
                            showDaldeTra(ResultsPage.this);
                            break;
                    }
                }else{
                    switch (layoutType) {
                        case 1:
                            break;
                        case 2:
                            break;
                        case 3:
                            break;
                        case 4:
                            showFlashAlerts(ResultsPage.this);
                            break;
                        case 5:
                            break;
                    }
                }
            }
        }, 750);

        // Step six, at 900 ms, acts only when an ad is shown, revealing flash alerts for types 1,
        // 2 and 4. For example, type 4 with an ad gives the ad at 150, clean RAM at 300, apps
        // manage at 450, cleaner at 600, daldeTra at 750 and flash alerts at 900. Type 5 never
        // reaches flash alerts in either branch.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(adShown){
                    switch (layoutType) {
                        case 1:
                            showFlashAlerts(ResultsPage.this);
                            break;
                        case 2:
                            showFlashAlerts(ResultsPage.this);
                            break;
                        case 3:
                            break;
                        case 4:
                            showFlashAlerts(ResultsPage.this);
                            break;
                        case 5:
                            break;
                    }
                }
            }
        }, 900);

        // This runs right after the steps are posted and before any of them runs, because
        // postDelayed does not block.
        congratsText.setText(message);
    }

    /**
     * Each show helper loads its own move-up animation, makes one button VISIBLE and starts the
     * animation on it. A helper only needs a page whose constructor has already run.
     */
    public static void showAppsManage(ResultsPage resultsPage) {
        Animation showAppsManageAnim = AnimationUtils.loadAnimation(resultsPage.context, R.anim.anim_move_up_long);
        resultsPage.appsManageButton.setVisibility(View.VISIBLE);
        resultsPage.appsManageButton.startAnimation(showAppsManageAnim);
    }

    public static void showDaldeTra(ResultsPage resultsPage) {
        Animation showDaldeTraAnim = AnimationUtils.loadAnimation(resultsPage.context, R.anim.anim_move_up_long);
        resultsPage.daldeTraButton.setVisibility(View.VISIBLE);
        resultsPage.daldeTraButton.startAnimation(showDaldeTraAnim);
    }

    public static void showCleaner(ResultsPage resultsPage) {
        Animation showCleanerAnim = AnimationUtils.loadAnimation(resultsPage.context, R.anim.anim_move_up_long);
        resultsPage.cleanerButton.setVisibility(View.VISIBLE);
        resultsPage.cleanerButton.startAnimation(showCleanerAnim);
    }

    public static void showFlashAlerts(ResultsPage resultsPage) {
        Animation showFlashAlertsAnim = AnimationUtils.loadAnimation(resultsPage.context, R.anim.anim_move_up_long);
        resultsPage.flashAlertsButton.setVisibility(View.VISIBLE);
        resultsPage.flashAlertsButton.startAnimation(showFlashAlertsAnim);
    }
}
