/*
 * Shows an image while an animation plays and hides it when that animation ends, then starts the
 * stored animation on the same view again, giving a repeating show-and-hide cycle.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import daldetra.cpucooler.coolermaster.batterycooler.activity.FastChargingActivity;

public class ImageFadeListenerAlt implements Animation.AnimationListener {

    public final FastChargingActivity activity;

    public final ImageView view;

    public final Animation animation;

    public ImageFadeListenerAlt(FastChargingActivity activity, ImageView view, Animation animation) {
        this.activity = activity;
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding the view and then restarting the stored animation chains a new pass. If the
        // stored animation is the one this listener is attached to, the loop continues until the
        // view's animation is cleared.
        this.view.setVisibility(View.GONE);
        this.view.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
