/*
 * Cycles an animation on one image view. Each start makes the view visible; each end hides the
 * view and starts the animation that was stored at construction on the same view.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import daldetra.cpucooler.coolermaster.batterycooler.activity.CoolDownActivity;

public class CoolDownImageAnimationListener implements Animation.AnimationListener {
    private final CoolDownActivity activity;
    private final Animation animation;
    private final ImageView view;

    public CoolDownImageAnimationListener(CoolDownActivity activity, ImageView view, Animation animation) {
        this.activity = activity;
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        this.view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        this.view.setVisibility(View.GONE);
        // this.animation is the follow-up given to the constructor, not the parameter that just
        // ended; passing the same instance makes the view loop.
        this.view.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
