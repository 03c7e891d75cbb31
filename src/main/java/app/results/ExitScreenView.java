/*
 * Drives the app's exit screen. The constructor binds the goodbye views and applies a font. When
 * the device is online and ads are enabled, it also prepares a full-screen ad whose dismissal
 * starts the exit animation through ExitAdListener. showExit tries the ad first and falls back to
 * the animation directly. The animation reveals the layout, staggers the text and Lottie fade-ins,
 * and closes the activity about two seconds later. The views and the ad manager are fields shared
 * between these steps and with the listener.
 */
package app.results;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import app.utils.AppUtils;

import ads.AdsUtils;
import ads.FullScreenAds;

import daldetra.cpucooler.coolermaster.batterycooler.R;

public class ExitScreenView {
    public String tag = "BS_ViewExitScreen";
    public FullScreenAds adManager;
    public RelativeLayout rootView;
    public Activity activity;
    public TextView goodbyeTitle, goodbyeContent;
    public LottieAnimationView lottieBye;

    public ExitScreenView(Activity activity, AdsUtils adUtils) {
        this.activity = activity;
        rootView = activity.findViewById(R.id.view_exit_screen);

        goodbyeTitle = activity.findViewById(R.id.tv_goodbye);
        goodbyeContent = activity.findViewById(R.id.tv_goodbye_content);
        lottieBye = activity.findViewById(R.id.lottie_bye);

        Typeface regular = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Product-Sans-Regular.ttf");
        Typeface bold = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Product-Sans-Bold.ttf");

        goodbyeTitle.setTypeface(regular);
        goodbyeContent.setTypeface(regular);
        // Ad setup failures, including missing or unverifiable ad classes, are only logged.
        // adManager then stays null, so showExit goes straight to the animation.
        try {
            if (AppUtils.isNetworkConnected(this.activity)) {
                if (this.activity.getSharedPreferences(this.activity.getPackageName(), 0).getBoolean("show_ads_in_app", true)) {
                    adManager = new FullScreenAds(activity, adUtils, false, false, false, false, tag);
                    // The listener holds this view so that a dismissed ad can call
                    // startExitAnimation(false).
                    adManager.eventListener = new ExitAdListener(this);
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

    /**
     * showExit passes true, so the slide-in plays when no ad was shown. ExitAdListener passes
     * false after an ad is dismissed, so the layout just appears.
     */
    public final void startExitAnimation(boolean animate) {
        Animation slideInAnim = AnimationUtils.loadAnimation(activity, R.anim.animation_slide_in_left);

        rootView.setVisibility(View.VISIBLE);

        if (animate) {
            rootView.startAnimation(slideInAnim);
        }

        // Two instances of the same animation are loaded because the content and the title each
        // run their own. animUp starts on the title only when animUp1 ends on the content.
        final Animation animUp = AnimationUtils.loadAnimation(activity, R.anim.animation_move_up_fade_in);
        final Animation animUp1 = AnimationUtils.loadAnimation(activity, R.anim.animation_move_up_fade_in);

        animUp1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                goodbyeTitle.setVisibility(View.VISIBLE);
                goodbyeTitle.startAnimation(animUp);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Timeline: at 300 ms the Lottie plays at 0.85 speed and the content fades up, and the
        // title follows when that fade ends. At 2300 ms the activity finishes whether or not the
        // animations are done.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lottieBye.setSpeed(0.85f);
                lottieBye.playAnimation();
                goodbyeContent.setVisibility(View.VISIBLE);
                goodbyeContent.startAnimation(animUp1);
            }
        }, 300);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        }, 2300);
    }

    /**
     * If the ad is shown, this returns at once and leaves the animation to ExitAdListener on
     * dismissal. Otherwise the animation starts here with the slide-in.
     */
    public void showExit() {
        try {
            if (activity.getSharedPreferences(activity.getPackageName(), 0).getBoolean("show_ads_in_app", true)) {
                if (adManager != null) {
                    if (adManager.showAd()) return;
                }
            }

            startExitAnimation(true);
        } catch (Exception e) {
            // On any exception the activity is still finished, so leaving the app is not blocked
            // by an ad or animation error.
            e.printStackTrace();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
