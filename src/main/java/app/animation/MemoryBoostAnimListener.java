/*
 * Plays the memory-boost finish: the done animation moves up and plays, then shows the optimized
 * text with a fade-in. Separately, 1500 ms after the animation this class listens to ends, the
 * info is faded out.
 */
package app.animation;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.MemoryBoostActivity;

public class MemoryBoostAnimListener implements Animation.AnimationListener {
    public final MemoryBoostActivity activity;

    public MemoryBoostAnimListener(MemoryBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Animation animMove = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_move_up_bottom);
        // Made visible before the move starts so it can be drawn while moving.
        activity.coolDownDoneAnimation.setVisibility(View.VISIBLE);
        activity.coolDownDoneAnimation.startAnimation(animMove);
        animMove.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The done animation starts playing as soon as the move begins, so both run
                // together.
                activity.coolDownDoneAnimation.playAnimation();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The optimized text appears only after the move has finished.
                activity.coolDownInfoText.setVisibility(View.VISIBLE);
                activity.coolDownInfoText.setText(activity.getString(R.string.optimized));

                Animation infoInAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_fade_in);
                activity.coolDownInfoText.startAnimation(infoInAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // This timer counts from the outer end, not from the end of the move, so the fade-out runs
        // after 1500 ms however long the move takes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MemoryBoostActivity.fadeOutInfo(activity);
            }
        }, 1500);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
