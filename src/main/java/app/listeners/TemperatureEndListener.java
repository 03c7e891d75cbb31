package app.listeners;

import android.animation.Animator;

import java.util.Locale;

import daldetra.cpucooler.coolermaster.batterycooler.DaldeTraActivity;
import daldetra.cpucooler.coolermaster.batterycooler.R;

/**
 * Sets the final temperature readout and bar when the animation ends.
 */
public class TemperatureEndListener implements Animator.AnimatorListener {
    public final DaldeTraActivity activity;
    public final float fraction;

    public TemperatureEndListener(DaldeTraActivity activity, float fraction) {
        this.activity = activity;
        this.fraction = fraction;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The fraction is scaled to 100 in Celsius and 212 in Fahrenheit, so 0.5 shows as 50.0 or
        // 106.0. The format string must take a floating value.
        if (activity.isCelsius) {
            if (!activity.batteryTempTextEnabled) {
                activity.batteryTempText.setText(String.format(
                        Locale.getDefault(), activity.getString(R.string.temperature_c), (double) (fraction * 100)));
            }
            activity.batteryTempBar.setProgress(fraction);
        } else {
            if (!activity.batteryTempTextEnabled) {
                activity.batteryTempText.setText(String.format(
                        Locale.getDefault(), activity.getString(R.string.temperature_f), (double) (fraction * 212)));
            }
            activity.batteryTempBar.setProgress(fraction);
        }
        // From here on the text stays fixed, and later updates and end calls only move the bar.
        activity.batteryTempTextEnabled = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
