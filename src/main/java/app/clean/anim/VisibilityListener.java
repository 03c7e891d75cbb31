/*
 * Chains animations on one ImageView: the view is shown when the watched animation starts, and
 * when it ends the view is set to GONE and the stored follow-up animation is started on it.
 */
package app.clean.anim;

import android.view.animation.Animation;
import android.widget.ImageView;

public class VisibilityListener implements Animation.AnimationListener {

    public final Animation animation;
    public final ImageView view;

    public VisibilityListener(JunkScanViews junkScanViews, final ImageView view, final Animation animation) {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation paramAnimation) {
        view.setVisibility(android.view.View.GONE);
        view.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public void onAnimationStart(Animation paramAnimation) {
        view.setVisibility(android.view.View.VISIBLE);
    }
}
