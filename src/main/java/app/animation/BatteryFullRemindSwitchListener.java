/*
 * Persists the battery-full reminder switch: each check change writes the new state under
 * COLUMN_BATTERY_FULL_REMIND in the setting activity's settings database.
 */
package app.animation;

import android.widget.CompoundButton;

import daldetra.cpucooler.coolermaster.batterycooler.activity.SettingActivity;

/**
 * Alert when battery full
 */
public class BatteryFullRemindSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingActivity activity;

    public BatteryFullRemindSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * The value is saved on every change, so the stored flag follows the switch with no separate
     * save step.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Save state to database
        activity.settingsDatabase.putBooleanValue("COLUMN_BATTERY_FULL_REMIND", isChecked);
    }
}
