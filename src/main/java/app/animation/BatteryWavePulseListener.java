/*
 * Drives a looping wave effect on an image: each end hides the view and restarts the stored
 * animation, and each start makes the view visible again.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import daldetra.cpucooler.coolermaster.batterycooler.activity.BatteryOptimiseActivity;

public class BatteryWavePulseListener implements Animation.AnimationListener {
    public final BatteryOptimiseActivity activity;

    public final ImageView view;
    public final Animation animation;

    public BatteryWavePulseListener(BatteryOptimiseActivity activity, ImageView view, Animation animation) {
        this.activity = activity;
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        // Restarts the constructor's animation, not the callback's argument, so the wave loops on
        // one Animation for as long as the view keeps it.
        view.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
