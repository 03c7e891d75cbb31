/*
 * Shows the optimized result on the battery screen: the done animation plays and the optimized
 * text fades in. After 2000 ms the cool-down card fades out, and OptimiseDoneAdsListener takes the
 * next step once that fade ends.
 */
package app.animation;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.BatteryOptimiseActivity;

public class OptimiseCompleteAnimListener implements Animation.AnimationListener {
    public final BatteryOptimiseActivity activity;

    public OptimiseCompleteAnimListener(BatteryOptimiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Visible first so the animation is drawn while it plays.
        activity.doneAnimationView.setVisibility(View.VISIBLE);
        activity.doneAnimationView.playAnimation();

        activity.coolDownInfoText.setVisibility(View.VISIBLE);
        activity.coolDownInfoText.setText(activity.getString(R.string.optimized));

        Animation infoInAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_fade_in);
        activity.coolDownInfoText.startAnimation(infoInAnim);

        // A Handler without a Looper uses the UI thread here; the 2000 ms count from this end
        // callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                activity.cardViewCoolDown.setVisibility(View.GONE);
                Animation cardOutAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_fade_out_300);
                activity.cardViewCoolDown.startAnimation(cardOutAnim);
                // The listener is set after startAnimation, within the same callback.
                cardOutAnim.setAnimationListener(new OptimiseDoneAdsListener(activity));

            }
        }, 2000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
