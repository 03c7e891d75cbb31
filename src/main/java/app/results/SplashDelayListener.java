/*
 * Runs after the splash content's fade-in ends. It shows that text, waits owner.adDelay
 * milliseconds, then shows the full-screen ad if it can, or finishes the splash with a fade.
 */
package app.results;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

public class SplashDelayListener implements Animation.AnimationListener {
    public final SplashScreenView owner;

    public SplashDelayListener(SplashScreenView splashScreenView) {
        this.owner = splashScreenView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.contentView.setVisibility(View.VISIBLE);
        // adDelay is 500 ms by default. loadAds raises it to 4000 ms once its network and
        // preference checks pass.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Show the ad if one is ready, otherwise hide the splash layout
                if (owner.activity.getSharedPreferences(owner.activity.getPackageName(), 0).getBoolean("show_ads_in_app", true)) {
                    if (owner.adManager != null) {
                        // When the ad is shown, the splash is finished later by the dismissal
                        // callback set up in SplashScreenView.loadAds.
                        if (owner.adManager.showAd()) return;
                    }
                }

                SplashScreenView.finishSplash(owner, true);
            }
        }, owner.adDelay);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
