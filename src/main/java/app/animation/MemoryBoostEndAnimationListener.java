/*
 * Ends the memory boost sequence. The done animation plays when the listened animation starts and
 * is hidden when it ends. Then, 200 ms later, the cool-down card is hidden and either a
 * full-screen ad is shown or the results appear.
 */
package app.animation;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.MemoryBoostActivity;

public class MemoryBoostEndAnimationListener implements Animation.AnimationListener {
    private final MemoryBoostActivity activity;

    public MemoryBoostEndAnimationListener(final MemoryBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        activity.coolDownDoneAnimation.playAnimation();
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        activity.coolDownDoneAnimation.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.coolDownCard.setVisibility(View.GONE);
                Context context = activity.getApplicationContext();
                // This is the inverted form of the ad check: it returns early only if ads are
                // enabled (default true), adLoader is non-null and showAd() succeeds. Every other
                // case falls through to showResults.
                if (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                        .getBoolean("show_ads_in_app", true)
                        && activity.adLoader != null && activity.adLoader.showAd()) {
                    return;
                }
                activity.activityUiHelper.showResults(activity.getString(R.string.crash_app_after_delete_description_below));
            }
        }, 200);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
