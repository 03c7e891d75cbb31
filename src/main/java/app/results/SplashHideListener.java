/*
 * Completes the splash fade-out. When the animation ends, the splash root is set to GONE and its
 * animation is cleared, so the view no longer holds the finished animation.
 */
package app.results;

import android.view.View;
import android.view.animation.Animation;

public class SplashHideListener implements Animation.AnimationListener {
    public final SplashScreenView owner;

    public SplashHideListener(SplashScreenView splashScreenView) {
        this.owner = splashScreenView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.rootView.setVisibility(View.GONE);
        owner.rootView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
