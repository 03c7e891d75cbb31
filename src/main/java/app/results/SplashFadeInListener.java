/*
 * Chains the splash animations. When the app name's fade-in ends, the name is made visible and the
 * content text starts its own fade-in, which SplashDelayListener handles.
 */
package app.results;

import android.view.View;
import android.view.animation.Animation;

public class SplashFadeInListener implements Animation.AnimationListener {
    public final SplashScreenView owner;

    public SplashFadeInListener(SplashScreenView splashScreenView) {
        this.owner = splashScreenView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.appNameView.setVisibility(View.VISIBLE);
        owner.contentView.startAnimation(owner.fadeInAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
