/*
 * Counts apps stopped during battery optimisation: each icon animation that ends hides its icon,
 * adds one to stoppedAppCount and shows the new total.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.util.Locale;

import daldetra.cpucooler.coolermaster.batterycooler.activity.BatteryOptimiseActivity;

public class OptimiseCountAnimListener implements Animation.AnimationListener {
    public final BatteryOptimiseActivity activity;
    public final ImageView view;

    public OptimiseCountAnimListener(BatteryOptimiseActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        // One increment per finished animation; five finished icons give a count of 5, shown with
        // the default locale.
        activity.stoppedAppCount++;
        activity.appStoppedCountText.setText(String.format(Locale.getDefault(), "%d", activity.stoppedAppCount));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
