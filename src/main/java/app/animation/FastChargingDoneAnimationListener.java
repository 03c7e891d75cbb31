/*
 * Runs when the fast-charging done animation ends and chooses between showing a full-screen ad and
 * showing the boosted-charge result through the activity's controller.
 */
package app.animation;

import android.content.Context;
import android.view.animation.Animation;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.FastChargingActivity;

public class FastChargingDoneAnimationListener implements Animation.AnimationListener {
    private final FastChargingActivity activity;

    public FastChargingDoneAnimationListener(FastChargingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        Context context = activity.getApplicationContext();
        // Falls back to the result message when the show_ads_in_app preference is false (a missing
        // preference counts as true), when adManager is null, or when showAd() returns false.
        // Short-circuiting means showAd() runs only when both earlier checks pass.
        if(!context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean("show_ads_in_app", true) || activity.adManager == null || !activity.adManager.showAd()) {
            activity.controller.showResults(activity.getString(R.string.fast_charge_boosted));
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
