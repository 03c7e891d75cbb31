/*
 * Reacts to full-screen ad events on the cool-down screen. Only dismissal does anything: it shows
 * the cooled-down result message through the activity's uiHelper. Display and Unity-shown events
 * are ignored.
 */
package app.animation;

import ads.FullScreenAds;
import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.CoolDownActivity;

public class CoolDownAdListener implements FullScreenAds.FullAdEvents {
    private final CoolDownActivity activity;

    public CoolDownAdListener(final CoolDownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDisplayed() {

    }

    @Override
    public void onDismissed() {
        // Results appear only once the ad has closed, so they are never drawn under it.
        activity.uiHelper.showResults(activity.getString(R.string.excellent_successfully_cooled_down));
    }

    @Override
    public void onUnityShown() {

    }
}
