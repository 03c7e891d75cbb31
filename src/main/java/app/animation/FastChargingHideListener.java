/*
 * Hides one image after its animation finishes, so the view does not return to its pre-animation
 * look.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import daldetra.cpucooler.coolermaster.batterycooler.activity.FastChargingActivity;

public class FastChargingHideListener implements Animation.AnimationListener {
    public final FastChargingActivity activity;
    public final ImageView view;

    public FastChargingHideListener(FastChargingActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Without this the image would show again in its original state once the animation ends.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
