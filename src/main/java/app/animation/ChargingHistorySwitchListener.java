/*
 * Persists the charging-history switch: each check change writes the new state under
 * KEY_ENABLE_CHARGING_HISTORY in the activity's preference store, not its settings database.
 */
package app.animation;

import android.widget.CompoundButton;

import daldetra.cpucooler.coolermaster.batterycooler.activity.SettingActivity;

/**
 * Enable or disable the charging history
 */
public class ChargingHistorySwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingActivity activity;

    public ChargingHistorySwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Called on every toggle, so the stored boolean always matches the last switch state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Save state to preference
        activity.preferenceStore.putBoolean("KEY_ENABLE_CHARGING_HISTORY", isChecked);
    }
}
