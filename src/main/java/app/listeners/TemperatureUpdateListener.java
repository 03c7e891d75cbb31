package app.listeners;

import android.animation.ValueAnimator;

import java.util.Locale;

import daldetra.cpucooler.coolermaster.batterycooler.DaldeTraActivity;
import daldetra.cpucooler.coolermaster.batterycooler.R;

/**
 * Moves the temperature bar with the animation, using the same scaling as the end listener: 100
 * for Celsius, 212 for Fahrenheit.
 */
public class TemperatureUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final DaldeTraActivity activity;

    public TemperatureUpdateListener(DaldeTraActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();

        // Text follows the animation only until an end listener sets batteryTempTextEnabled, but
        // the bar always follows.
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
    }
}
