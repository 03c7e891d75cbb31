/*
 * Chains animations on one image view. It shows the view when an animation starts, and on end
 * hides it and starts the animation handed to the constructor on the same view.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import daldetra.cpucooler.coolermaster.batterycooler.activity.CoolDownActivity;

public class CoolDownImageHideListener implements Animation.AnimationListener {
    private final CoolDownActivity activity;
    private final ImageView view;
    private final Animation animation;

    public CoolDownImageHideListener(CoolDownActivity activity, ImageView view, Animation animation) {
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
        // This starts the constructor's animation, not the method parameter. Giving the listener
        // the same instance it listens to makes the cycle repeat.
        this.view.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
