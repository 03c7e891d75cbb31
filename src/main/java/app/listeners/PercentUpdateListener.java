package app.listeners;

import android.animation.ValueAnimator;

import java.util.Locale;

import daldetra.cpucooler.coolermaster.batterycooler.DaldeTraActivity;

public class PercentUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final DaldeTraActivity activity;

    public PercentUpdateListener(DaldeTraActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast throws ClassCastException. The
        // percent is truncated as in the end listener.
        float fraction = (Float) animation.getAnimatedValue();
        activity.storageInfoText.setText(String.format(Locale.getDefault(),
                "%d%%", (int) (fraction * 100)));
        activity.storageBar.setProgress(fraction);
    }
}
