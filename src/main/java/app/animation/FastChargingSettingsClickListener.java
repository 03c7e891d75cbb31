/*
 * Opens the settings screen from the fast-charging screen with a highlight extra of 0 and a
 * slide-in transition.
 */
package app.animation;

import android.content.Intent;
import android.view.View;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.FastChargingActivity;
import daldetra.cpucooler.coolermaster.batterycooler.activity.SettingActivity;

public class FastChargingSettingsClickListener implements View.OnClickListener {
    public final FastChargingActivity activity;

    public FastChargingSettingsClickListener(FastChargingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before the launch, so it is already true when this activity pauses and later
        // resumes.
        activity.resumePending = true;
        Intent intent = new Intent(activity.getApplicationContext(), SettingActivity.class);
        intent.putExtra("EXTRA_SETTING_HIGHLIGHT", 0);
        activity.startActivity(intent);
        // The transition must follow startActivity directly to apply to this launch.
        activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_fade_out);
    }
}
