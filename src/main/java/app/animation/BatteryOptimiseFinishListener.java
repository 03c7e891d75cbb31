/*
 * Ends the scan-results stage: once the listened animation finishes, the cool-down animation is
 * started through the activity's static helper and the bottom panel and scan-done layout are
 * hidden.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;

import daldetra.cpucooler.coolermaster.batterycooler.activity.BatteryOptimiseActivity;

public class BatteryOptimiseFinishListener implements Animation.AnimationListener {
    public final BatteryOptimiseActivity activity;

    public BatteryOptimiseFinishListener(BatteryOptimiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The cool-down is started before the two layouts are hidden, both in the same callback.
        BatteryOptimiseActivity.startCoolDownAnimation(activity);
        activity.bottomLayout.setVisibility(View.GONE);
        activity.scanDoneLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
