/*
 * Stores the toolbar-notification switch and broadcasts the change: turning it on sends update
 * mode 0 and opens NotificationToolbarActivity, while turning it off sends mode 1 and opens
 * nothing.
 */
package app.animation;

import android.content.Intent;
import android.widget.CompoundButton;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.NotificationToolbarActivity;
import daldetra.cpucooler.coolermaster.batterycooler.activity.SettingActivity;

public class NotifyToolbarSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public NotifyToolbarSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Saved before the broadcast, so any receiver that reads the setting sees the new value.
        activity.settingsDatabase.putBooleanValue("COLUMN_ENABLE_NOTIFY_TOOLBAR", isChecked);
        if (isChecked) {
            Intent updateIntent = new Intent();
            // An intent with only an action reaches any receiver registered for that action
            // string; the extra carries the mode.
            updateIntent.setAction("SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE");
            updateIntent.putExtra("SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE_MODE", 0);
            activity.sendBroadcast(updateIntent);

            Intent intent = new Intent(activity.getApplicationContext(), NotificationToolbarActivity.class);
            activity.startActivity(intent);
            // Must come directly after startActivity to apply to this launch.
            activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_fade_out);
        } else {
            Intent updateIntent = new Intent();
            updateIntent.setAction("SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE");
            updateIntent.putExtra("SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE_MODE", 1);
            activity.sendBroadcast(updateIntent);
        }
    }
}
