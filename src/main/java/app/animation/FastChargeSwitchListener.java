/*
 * Persists the fast-charge switch state under a settings key each time the switch changes.
 */
package app.animation;

import android.widget.CompoundButton;

import daldetra.cpucooler.coolermaster.batterycooler.activity.SettingActivity;

public class FastChargeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public FastChargeSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Fires for programmatic setChecked calls as well as user taps, so both are written.
        activity.settingsDatabase.putBooleanValue("COLUMN_ENABLE_FAST_CHARGE", isChecked);
    }
}
