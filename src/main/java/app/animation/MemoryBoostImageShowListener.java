/*
 * Repeats an animation on one image view. The view turns visible at each start; at each end it is
 * hidden and the animation given to the constructor is started on it again.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import daldetra.cpucooler.coolermaster.batterycooler.activity.MemoryBoostActivity;

public class MemoryBoostImageShowListener implements Animation.AnimationListener {
    private final MemoryBoostActivity activity;
    private final ImageView view;
    private final Animation animation;

    public MemoryBoostImageShowListener(MemoryBoostActivity activity, ImageView view, Animation animation) {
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
        // The animation started here comes from the field set in the constructor, not from the
        // method parameter. The same instance in both places gives an endless loop.
        this.view.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
