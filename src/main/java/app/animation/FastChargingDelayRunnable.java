/*
 * Runs after a delay on behalf of the app scan task and hides the fast-charging scanning view.
 */
package app.animation;

import daldetra.cpucooler.coolermaster.batterycooler.activity.FastChargingActivity;

public class FastChargingDelayRunnable implements Runnable {
    public final FastChargingActivity.ScanAppsTask owner;

    public FastChargingDelayRunnable(FastChargingActivity.ScanAppsTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reads the activity through the task that owns this runnable.
        FastChargingActivity.hideScanningView(owner.activity);
    }
}
