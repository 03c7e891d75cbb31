package app.animation;

import android.widget.CompoundButton;

import daldetra.cpucooler.coolermaster.batterycooler.activity.SettingActivity;

/**
 * Force stop all background process when screen turn off
 */
public class AutoKillSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingActivity activity;

    public AutoKillSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Save state to database
        activity.settingsDatabase.putBooleanValue("COLUMN_AUTO_KILL_WHEN_SCREEN_OFF", isChecked);
    }
}
