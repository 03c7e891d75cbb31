/*
 * Keeps a fade going on one image view. The view is made visible on each start; on each end it is
 * hidden and the animation stored at construction is started on the same view.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import daldetra.cpucooler.coolermaster.batterycooler.activity.MemoryBoostActivity;

public class MemoryBoostImageFadeListener implements Animation.AnimationListener {
    private final MemoryBoostActivity activity;
    private final ImageView view;
    private final Animation animation;

    public MemoryBoostImageFadeListener(MemoryBoostActivity activity, ImageView view, Animation animation) {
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
        // The follow-up started here comes from the field, not from the ended parameter. Giving
        // the listener its own animation repeats the fade indefinitely.
        this.view.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
