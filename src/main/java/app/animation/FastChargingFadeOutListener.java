/*
 * Hides a layout once its animation has ended, so a fade-out finishes with the layout gone.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import daldetra.cpucooler.coolermaster.batterycooler.activity.FastChargingActivity;

public class FastChargingFadeOutListener implements Animation.AnimationListener {
    public final FastChargingActivity activity;
    public final FrameLayout layout;

    public FastChargingFadeOutListener(FastChargingActivity activity, FrameLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A view animation without fill-after snaps back to its start state when done; marking the
        // layout GONE keeps it from reappearing at full opacity.
        layout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
