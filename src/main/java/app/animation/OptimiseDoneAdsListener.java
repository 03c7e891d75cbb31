/*
 * Decides what follows the fade-out of the cool-down card: an in-app ad when allowed and
 * available, otherwise the optimised result right away.
 */
package app.animation;

import android.content.Context;
import android.view.animation.Animation;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.BatteryOptimiseActivity;

public class OptimiseDoneAdsListener implements Animation.AnimationListener {
    public final BatteryOptimiseActivity activity;

    public OptimiseDoneAdsListener(BatteryOptimiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        boolean adShown = false;

        // The result is shown here only when no in-app ad was shown
        Context context = activity.getApplicationContext();
        // Reads preferences named after the package; if the key is missing the default of true
        // allows an ad.
        if (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean("show_ads_in_app", true)) {
            // With no ad helper, adShown stays false, so the result is shown.
            if (activity.adHelper != null) {
                adShown = activity.adHelper.showAd();
            }
        }

        // Example: with the preference set to false, no ad is tried and this branch shows the
        // result.
        if (!adShown) {
            activity.statusView.showResults(activity.getString(R.string.your_device_has_been_optimised));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
