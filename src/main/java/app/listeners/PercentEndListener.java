package app.listeners;

import android.animation.Animator;

import java.util.Locale;

import daldetra.cpucooler.coolermaster.batterycooler.DaldeTraActivity;

/**
 * Sets the storage readout to its final fraction when the animation ends.
 */
public class PercentEndListener implements Animator.AnimatorListener {
    public final DaldeTraActivity activity;
    public final float fraction;

    public PercentEndListener(DaldeTraActivity activity, float fraction) {
        this.activity = activity;
        this.fraction = fraction;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The cast truncates, so 0.456 shows as 45%. The fraction uses the same 0 to 1 scale
        // passed to the bar.
        activity.storageInfoText.setText(String.format(Locale.getDefault(),
                "%d%%", (int) (fraction * 100)));
        activity.storageBar.setProgress(fraction);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
