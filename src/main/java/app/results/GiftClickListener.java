/*
 * Starts the gift sequence on each click. The gift panel is made visible and faded in, and
 * GiftAnimationListener takes over when the fade ends.
 */
package app.results;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import daldetra.cpucooler.coolermaster.batterycooler.R;

public class GiftClickListener implements View.OnClickListener {
    public final SplashScreenView owner;

    public GiftClickListener(SplashScreenView splashScreenView) {
        this.owner = splashScreenView;
    }

    @Override
    public void onClick(View v) {
        // A new animation and listener are created per click, so every tap restarts the sequence
        // from the fade-in.
        Animation anim = AnimationUtils.loadAnimation(owner.activity, R.anim.anim_fade_in);
        anim.setAnimationListener(new GiftAnimationListener(owner));
        owner.giftMainView.setVisibility(View.VISIBLE);
        owner.giftMainView.startAnimation(anim);
    }
}
