/*
 * Makes the fast-charging screen's back button do what the system back action does.
 */
package app.animation;

import android.view.View;

import daldetra.cpucooler.coolermaster.batterycooler.activity.FastChargingActivity;

public class FastChargingBackListener implements View.OnClickListener {
    public final FastChargingActivity activity;

    public FastChargingBackListener(FastChargingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Delegates so any back handling in the activity also applies here.
        activity.onBackPressed();
    }
}
