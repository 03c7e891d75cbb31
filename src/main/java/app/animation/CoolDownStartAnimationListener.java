/*
 * Finishes the cool-down effect once the listened animation ends, along two independent paths. In
 * one, the done animation view moves up and plays, and then the info text fades in with the
 * optimized message. In the other, two seconds after the first end, the cool-down card fades out
 * and CoolDownFinishAdListener picks between an ad and the results.
 */
package app.animation;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.CoolDownActivity;

public class CoolDownStartAnimationListener implements Animation.AnimationListener {
    private final CoolDownActivity activity;

    public CoolDownStartAnimationListener(final CoolDownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        Animation moveUp = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_move_up);
        activity.doneAnimView.setVisibility(View.VISIBLE);
        activity.doneAnimView.startAnimation(moveUp);

        // The listener is set just after startAnimation. That still takes effect, because view
        // animation callbacks are dispatched from later drawing frames, not from startAnimation
        // itself.
        moveUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                activity.doneAnimView.playAnimation();
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                activity.coolDownInfoText.setVisibility(View.VISIBLE);
                activity.coolDownInfoText.setText(activity.getString(R.string.optimized));
                Animation fadeIn = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_fade_in);
                activity.coolDownInfoText.startAnimation(fadeIn);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }
        });

        // The 2000 ms delay counts from this end callback, not from the move-up chain, so the card
        // fades out whether or not the info text has finished fading in.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.cardViewCoolDown.setVisibility(View.GONE);
                Animation fadeOut = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_fade_out_300);
                activity.cardViewCoolDown.startAnimation(fadeOut);
                fadeOut.setAnimationListener(new CoolDownFinishAdListener(activity));
            }
        }, 2000);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
