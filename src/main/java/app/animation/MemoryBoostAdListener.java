/*
 * Handles full-screen ad events on the memory boost screen. When the ad is dismissed, it shows the
 * results through activityUiHelper with the string used here; display and Unity-shown events do
 * nothing.
 */
package app.animation;

import ads.FullScreenAds;
import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.MemoryBoostActivity;

public class MemoryBoostAdListener implements FullScreenAds.FullAdEvents {
    private final MemoryBoostActivity activity;

    public MemoryBoostAdListener(MemoryBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDisplayed() {
    }

    @Override
    public void onDismissed() {
        this.activity.activityUiHelper.showResults(this.activity.getString(R.string.crash_app_after_delete_description_below));
    }

    @Override
    public void onUnityShown() {
    }
}
