/*
 * Repeats an animation on one image view. The view turns visible when an animation starts; at its
 * end the view is hidden and the animation saved at construction is started on it.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import daldetra.cpucooler.coolermaster.batterycooler.activity.CoolDownActivity;

public class CoolDownImageShowListener implements Animation.AnimationListener {
    private final CoolDownActivity activity;
    private final Animation animation;
    private final ImageView view;

    public CoolDownImageShowListener(CoolDownActivity activity, ImageView view, Animation animation) {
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
        // this.animation refers to the follow-up stored in the field. The parameter that just
        // ended is not restarted unless the same instance was passed in.
        this.view.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
