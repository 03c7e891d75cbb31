/*
 * Blinks one highlight view on the setting activity and then fades it out. run loads the blink
 * animation and attaches a listener that, when the blink ends, loads a fade-out animation and
 * applies it to the same row. The row comes from the activity's settingHighlight: 0 picks the
 * smart-charging highlight and 1 picks the charging-history highlight. Any other value shows
 * nothing, because neither switch has a default case.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.SettingActivity;

/**
 * Display highlight animation on the setting chosen by the activity's highlight type
 */
public class SettingEntryRunnable implements Runnable {

    public final SettingActivity settingActivity;

    public SettingEntryRunnable(SettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public void run() {

        // The listener is attached before the switch below starts the blink, so the end callback
        // is in place for the first and only pass.
        Animation blinkAnimation = AnimationUtils.loadAnimation(settingActivity.getApplicationContext(), R.anim.anim_highlight);
        blinkAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {

                // Create fade out animation
                Animation fadeOutAnimation = AnimationUtils.loadAnimation(settingActivity.getApplicationContext(), R.anim.anim_fade_out);

                // Check highlight type
                switch (settingActivity.settingHighlight) {
                    // Case 0 clears the animations on both highlight views but hides and fades
                    // only the smart-charging view.
                    case 0:
                        // Clear on going animation
                        settingActivity.highlightSmartCharging.clearAnimation();
                        settingActivity.highlightChargingHistory.clearAnimation();

                        // Disable highlight view
                        settingActivity.highlightSmartCharging.setVisibility(View.INVISIBLE);

                        // Start the fade out animation
                        settingActivity.highlightSmartCharging.startAnimation(fadeOutAnimation);
                        break;
                    // Case 1 touches only the charging-history view.
                    case 1:
                        // Clear on going animation
                        settingActivity.highlightChargingHistory.clearAnimation();

                        // Disable highlight view
                        settingActivity.highlightChargingHistory.setVisibility(View.INVISIBLE);

                        // Start the fade out animation
                        settingActivity.highlightChargingHistory.startAnimation(fadeOutAnimation);
                        break;
                }
            }
        });

        // Show corresponding item based on the highlight type
        switch (settingActivity.settingHighlight) {
            // settingHighlight is read here and again when the blink ends. If its value changes in
            // between, the fade-out would go to a different row from the one that blinked.
            case 0:
                settingActivity.highlightSmartCharging.setVisibility(View.VISIBLE);
                settingActivity.highlightSmartCharging.startAnimation(blinkAnimation);
                break;
            case 1:
                settingActivity.highlightChargingHistory.setVisibility(View.VISIBLE);
                settingActivity.highlightChargingHistory.startAnimation(blinkAnimation);
                break;
        }
    }
}
