/*
 * Keeps a fade cycle going on one image view. The view becomes visible when an animation starts;
 * when it ends, the view is hidden and the stored animation is started on it again.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import daldetra.cpucooler.coolermaster.batterycooler.activity.CoolDownActivity;

public class CoolDownImageFadeListener implements Animation.AnimationListener {
    private final CoolDownActivity activity;
    private final ImageView view;
    private final Animation animation;

    public CoolDownImageFadeListener(CoolDownActivity activity, ImageView view, Animation animation) {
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
        // The field this.animation shadows nothing here. It is the follow-up supplied at
        // construction, distinct from the parameter that has just finished.
        this.view.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
