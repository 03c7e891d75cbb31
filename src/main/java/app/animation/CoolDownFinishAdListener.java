/*
 * Runs when the cool-down card's fade-out ends and chooses between showing a full-screen ad and
 * showing the cooled-down result message.
 */
package app.animation;

import android.content.Context;
import android.view.animation.Animation;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.CoolDownActivity;

public class CoolDownFinishAdListener implements Animation.AnimationListener {
    private final CoolDownActivity activity;

    public CoolDownFinishAdListener(final CoolDownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        Context context = activity.getApplicationContext();
        // Results are shown directly in three cases: the show_ads_in_app flag in the package-named
        // shared preferences is false (an unset flag counts as true), adController is null, or
        // showAd() returns false. Because the checks short-circuit, showAd() is only attempted
        // when ads are enabled and a controller exists.
        if (!context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean("show_ads_in_app", true) ||
                activity.adController == null ||
                !activity.adController.showAd()) {
            activity.uiHelper.showResults(activity.getString(R.string.excellent_successfully_cooled_down));
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
