/*
 * Runs the splash screen of DaldeTraActivity and then hands control to the main screen. The
 * constructor first sets up the full-screen ad. It then chains the animations: app-name fade-in,
 * content fade-in, and a delay, after which the ad is shown or finishSplash runs. finishSplash
 * hides the splash, enables the exit prompt, shows the activity's dialogs and registers the
 * battery receiver. It then either builds the overlay permission dialog or schedules the
 * new-feature prompt. A gift button plays a separate Lottie sequence, and all state lives in
 * public fields shared with the listener classes.
 */
package app.results;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import app.utils.WindowHelper;
import app.utils.AppUtils;

import ads.AdsUtils;
import ads.FullScreenAds;
import app.dialog.ActivityCancelListener;
import app.dialog.DialogHelper;
import app.dialog.FontManager;
import app.dialog.PermissionClickListener;
import app.dialog.ToggleClickListener;

import daldetra.cpucooler.coolermaster.batterycooler.DaldeTraActivity;
import daldetra.cpucooler.coolermaster.batterycooler.R;

/**
 * Splash Screen View
 *
 */

public class SplashScreenView {
    /**
     * Milliseconds SplashDelayListener waits before showing the ad or finishing the splash.
     * loadAds sets it to 4000 when the network and preference checks pass.
     */
    public long adDelay = 500;
    public DaldeTraActivity activity;
    public String tag = "PC_SplashScreenView";

    public FullScreenAds adManager;
    public RelativeLayout rootView;
    public TextView appNameView, contentView;
    /**
     * Set by finishSplash, so a later ad dismissal only refreshes the ad instead of finishing the
     * splash a second time.
     */
    public boolean finished = false;


    public FrameLayout giftButton;
    public RelativeLayout giftMainView;
    /**
     * Looked up by GiftAnimationListener when the gift panel's fade ends, and set back to null
     * when its Lottie finishes.
     */
    public LottieAnimationView giftLottie;

    public Animation fadeInAnimation;

    public SplashScreenView(DaldeTraActivity act) {
        activity = act;
        // loadAds uses only the activity and the ad fields, so it can run before the views are
        // bound. This way the ad manager exists before any animation listener checks it.
        loadAds(false);
        rootView = activity.findViewById(R.id.view_splash);

        appNameView = activity.findViewById(R.id.app_name);
        contentView = activity.findViewById(R.id.tv_app_content);

        // Two instances of the same animation are needed because each carries its own listener.
        // The name's fade feeds SplashFadeInListener, and the content's fade feeds
        // SplashDelayListener.
        Animation nameFadeInAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_splash_fade_in);
        fadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_splash_fade_in);
        nameFadeInAnim.setAnimationListener(new SplashFadeInListener(this));
        fadeInAnimation.setAnimationListener(new SplashDelayListener(this));

        appNameView.startAnimation(nameFadeInAnim);

        giftButton = activity.findViewById(R.id.btn_gift);
        giftMainView = activity.findViewById(R.id.view_gift_main);
        giftButton.setOnClickListener(new GiftClickListener(this));
    }

    /**
     * fade is true on the delay path when no ad was shown. It is false from an ad dismissal, where
     * the splash is hidden at once, with no fade-out.
     */
    public static void finishSplash(SplashScreenView owner, boolean fade) {
        if (owner.adManager != null) {
            owner.adManager.refresh();
        }
        owner.finished = true;

        if (fade) {
            Animation fadeOutAnim = AnimationUtils.loadAnimation(owner.activity, R.anim.anim_fade_out);
            // The root is set to GONE before the fade-out starts. SplashHideListener sets GONE
            // again and clears the animation when the fade-out ends.
            owner.rootView.setVisibility(View.GONE);
            owner.rootView.startAnimation(fadeOutAnim);
            fadeOutAnim.setAnimationListener(new SplashHideListener(owner));
        } else {
            owner.rootView.setVisibility(View.GONE);
        }

        owner.rootView.setClickable(false);

        owner.activity.exitPromptEnabled = true;

        owner.activity.showDialogs();

        // Registering for the sticky ACTION_BATTERY_CHANGED broadcast delivers the current battery
        // state to the receiver right away, so it starts only after the splash is over.
        owner.activity.registerReceiver(owner.activity.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        boolean canDrawOverlays = AppUtils.canDrawOverlays(owner.activity);
        boolean doNotShowAgain = owner.activity.prefs.getBooleanValue("NEW_VALUE_11");

        // The overlay permission dialog is built only when AppUtils.canDrawOverlays returns false
        // and NEW_VALUE_11 is not set. Otherwise the new-feature prompt is scheduled instead.
        if ((!canDrawOverlays) && (!doNotShowAgain)) {
            // A new DialogHelper is created each time this branch runs and stored on the activity.
            // The click and cancel listeners below all receive this same helper.
            owner.activity.dialogHelper = new DialogHelper(owner.activity);

            owner.activity.dialogHelper.dialog = new Dialog(owner.activity.dialogHelper.activity);
            owner.activity.dialogHelper.preferences = owner.activity.prefs;
            owner.activity.dialogHelper.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            Window window = owner.activity.dialogHelper.dialog.getWindow();

            // Without a window, or without an inflater, no dialog is shown and no new-feature
            // prompt is scheduled either.
            if (window != null) {
                WindowHelper.setBackgroundColor(Color.TRANSPARENT, window);
                LayoutInflater inflater = (LayoutInflater) owner.activity.dialogHelper.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // dialogLayout is null exactly when the inflater is null, so the next check also
                // guards every use of dialogLayout.
                View dialogLayout = (inflater != null) ? inflater.inflate(R.layout.dialog_overlay_permission_request, null, false) : null;
                if (inflater != null) {
                    owner.activity.dialogHelper.dialog.setCanceledOnTouchOutside(false);
                    owner.activity.dialogHelper.dialog.setContentView(dialogLayout);

                    // Fonts come from the helper's FontManager: bold for the title and the OK
                    // label, regular for the other texts.
                    FontManager fonts = owner.activity.dialogHelper.fonts;
                    ((TextView) dialogLayout.findViewById(R.id.tv_title)).setTypeface(fonts.boldFont);
                    ((TextView) dialogLayout.findViewById(R.id.tv_permission_1)).setTypeface(fonts.regularFont);
                    ((TextView) dialogLayout.findViewById(R.id.tv_permission_des_1)).setTypeface(fonts.regularFont);
                    ((TextView) dialogLayout.findViewById(R.id.tv_set_1)).setTypeface(fonts.regularFont);
                    ((TextView) dialogLayout.findViewById(R.id.tv_do_not_show_again)).setTypeface(fonts.regularFont);
                    ((TextView) dialogLayout.findViewById(R.id.tv_ok)).setTypeface(fonts.boldFont);

                    // btn_ok and button_set_1 share one PermissionClickListener. btn_ask is
                    // handled by ToggleClickListener, and the img_check icon it toggles is stored
                    // on the helper.
                    FrameLayout positiveBtn = dialogLayout.findViewById(R.id.btn_ok);
                    FrameLayout permissionBtn = dialogLayout.findViewById(R.id.button_set_1);
                    FrameLayout checkBtn = dialogLayout.findViewById(R.id.btn_ask);
                    owner.activity.dialogHelper.iconView = dialogLayout.findViewById(R.id.img_check);

                    PermissionClickListener listener = new PermissionClickListener(owner.activity.dialogHelper);
                    checkBtn.setOnClickListener(new ToggleClickListener(owner.activity.dialogHelper));
                    positiveBtn.setOnClickListener(listener);
                    permissionBtn.setOnClickListener(listener);

                    // Cancelling the dialog is routed to ActivityCancelListener with the same
                    // helper.
                    owner.activity.dialogHelper.dialog.setOnCancelListener(new ActivityCancelListener(owner.activity.dialogHelper));
                    owner.activity.dialogHelper.dialog.show();
                }

            }
        } else {
            owner.activity.scheduleNewFeaturePrompt();
        }
    }

    /**
     * Creates the full-screen ad only when AppUtils.isNetworkConnected returns true and
     * show_ads_in_app (default true) is set. Otherwise adManager and adDelay keep their values.
     * extra selects the second constructor flag set.
     */
    public final void loadAds(boolean extra) {
        try {
            if (AppUtils.isNetworkConnected(activity)) {
                if (activity.getSharedPreferences(activity.getPackageName(), 0).getBoolean("show_ads_in_app", true)) {
                    // adDelay is raised before the ad object is built, so it stays 4000 even if
                    // construction below throws.
                    adDelay = 4000;

                    // A new AdsUtils is created on every call, including each call from the gift
                    // path.
                    AdsUtils adUtils = new AdsUtils(activity);
                    if (extra) {
                        adManager = new FullScreenAds(activity, adUtils, false, true, true, true, tag);
                    } else {
                        adManager = new FullScreenAds(activity, adUtils, false, false, false, false, tag);
                    }
                    // A dismissal before finishSplash has run finishes the splash without a fade.
                    // A dismissal afterwards, such as after a gift ad, only refreshes the ad
                    // manager.
                    adManager.eventListener = new FullScreenAds.FullAdEvents() {
                        @Override
                        public void onDisplayed() {

                        }

                        @Override
                        public void onDismissed() {
                            if (!finished) {
                                finishSplash(SplashScreenView.this, false);
                            } else {
                                adManager.refresh();
                            }
                        }

                        @Override
                        public void onUnityShown() {
                            // A Unity-shown event only refreshes the ad manager; onDisplayed does
                            // nothing.
                            adManager.refresh();
                        }
                    };
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (VerifyError e) {
            e.printStackTrace();
        }
    }
}
