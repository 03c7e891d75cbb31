/*
 * Loops an animation on one image: onAnimationStart makes the view visible, and onAnimationEnd
 * hides it and starts the same stored Animation on it again, so each run restarts from the
 * beginning. The repeat callback does nothing.
 */
package app.clean.anim;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

public class AnimationRestartListener implements Animation.AnimationListener {
    public final ImageView view;
    public final Animation animation;

    public AnimationRestartListener(JunkScanViews junkScan, ImageView imageView, Animation animation) {
        this.view = imageView;
        this.animation = animation;
    }


    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        // hide the view and play the animation again
        view.setVisibility(View.GONE);
        view.startAnimation(this.animation);
    }


    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
