/*
 * When an animation ends, this listener shows the finished state on the cleaning activity. It
 * makes the done animation visible and plays it, shows the storage-cleaned text with a fade-in,
 * then starts the activity's finish timer. It works directly on the activity's fields, so those
 * views and the timer must exist before the watched animation ends.
 */
package app.clean.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.clean.AdvancedCleaningActivity;

public class CleanedAnimationListener implements Animation.AnimationListener {
    public final AdvancedCleaningActivity activity;

    public CleanedAnimationListener(AdvancedCleaningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.doneAnimation.setVisibility(View.VISIBLE);
        activity.doneAnimation.playAnimation();

        activity.completeInfoView.setVisibility(View.VISIBLE);
        activity.completeInfoView.setText(activity.getString(R.string.storage_cleaned));
        Animation fadeIn = AnimationUtils.loadAnimation(
                activity.getApplicationContext(), R.anim.anim_fade_in);
        activity.completeInfoView.startAnimation(fadeIn);
        // The timer is started last, so it begins counting only after the completion views are
        // shown.
        activity.finishTimer.start();

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }


}
