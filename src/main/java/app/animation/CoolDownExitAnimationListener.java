/*
 * Hands over from the scan results to the cool-down sequence once the results' exit animation
 * ends. It calls the activity's static startCoolDownAnim, then hides the bottom layout and the
 * scan-done view so they do not remain visible underneath.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;

import daldetra.cpucooler.coolermaster.batterycooler.activity.CoolDownActivity;

public class CoolDownExitAnimationListener implements Animation.AnimationListener {
    private final CoolDownActivity activity;

    public CoolDownExitAnimationListener(CoolDownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        CoolDownActivity.startCoolDownAnim(activity);
        activity.bottomLayout.setVisibility(View.GONE);
        activity.scanDoneView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
