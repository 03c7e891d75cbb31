/*
 * Moves from the scan results to the cool-down animations once the results' exit animation ends.
 * It calls MemoryBoostActivity's static startCoolDownAnimations, then hides the bottom layout and
 * scan-done layout so they are not left on screen.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;

import daldetra.cpucooler.coolermaster.batterycooler.activity.MemoryBoostActivity;

public class MemoryBoostExitAnimationListener implements Animation.AnimationListener {
    private final MemoryBoostActivity activity;

    public MemoryBoostExitAnimationListener(MemoryBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        MemoryBoostActivity.startCoolDownAnimations(activity);
        activity.bottomLayout.setVisibility(View.GONE);
        activity.scanDoneLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
