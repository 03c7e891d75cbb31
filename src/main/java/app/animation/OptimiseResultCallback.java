/*
 * Shows the optimised result once a full-screen ad is closed; the displayed and shown events do
 * nothing.
 */
package app.animation;

import ads.FullScreenAds;
import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.BatteryOptimiseActivity;

public class OptimiseResultCallback implements FullScreenAds.FullAdEvents {
    public final BatteryOptimiseActivity activity;

    public OptimiseResultCallback(BatteryOptimiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        // The result appears only after the dismissal, not while the ad is on screen.
        activity.statusView.showResults(activity.getString(R.string.your_device_has_been_optimised));
    }

    @Override
    public void onDisplayed() {

    }

    @Override
    public void onUnityShown() {

    }
}
