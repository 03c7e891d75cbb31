/*
 * Cycles an animation on one image view for the memory boost screen. The view is shown when an
 * animation starts; when it ends, the view is hidden and the animation from the constructor is
 * started on it.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import daldetra.cpucooler.coolermaster.batterycooler.activity.MemoryBoostActivity;

public class MemoryBoostImageAnimationListener implements Animation.AnimationListener {
    private final MemoryBoostActivity activity;
    private final ImageView view;
    private final Animation animation;

    public MemoryBoostImageAnimationListener(MemoryBoostActivity activity, ImageView view, Animation animation) {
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
        // Note that this.animation is the follow-up saved in the field, not the parameter that has
        // just ended. Passing the same instance in makes the view loop.
        this.view.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
