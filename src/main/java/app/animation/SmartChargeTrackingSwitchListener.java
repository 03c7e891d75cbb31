/*
 * Persists the smart charge tracking switch under a settings key on every change.
 */
package app.animation;

import android.widget.CompoundButton;

import daldetra.cpucooler.coolermaster.batterycooler.activity.SettingActivity;

public class SmartChargeTrackingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public SmartChargeTrackingSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Also runs for programmatic setChecked calls, so the stored value follows the switch in
        // every case.
        activity.settingsDatabase.putBooleanValue("COLUMN_ENABLE_SMART_CHARGE_TRACKING", isChecked);
    }
}
