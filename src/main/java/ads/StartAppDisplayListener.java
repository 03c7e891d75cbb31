/*
 * Relays StartApp full-screen display events to the owning FullScreenAds: a display is reported as
 * displayed, and both hiding and failing to display clear owner.startAppAd, so refresh loads a new
 * one, and report a dismissal.
 */
package ads;

import android.util.Log;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppDisplayListener implements AdDisplayListener {

    public final FullScreenAds owner;

    public StartAppDisplayListener(FullScreenAds fullScreenAds) {
        owner = fullScreenAds;
    }

    @Override
    public void adClicked(Ad ad) {
        Log.i(owner.logTag, "showStartAppAds adClicked");
    }

    @Override
    public void adDisplayed(Ad ad) {
        Log.i(owner.logTag, "showStartAppAds adDisplayed");
        FullScreenAds.notifyDisplayed(owner);
    }

    @Override
    public void adHidden(Ad ad) {
        owner.startAppAd = null;
        FullScreenAds.notifyDismissed(owner);
        Log.i(owner.logTag, "showStartAppAds adHidden");
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        // An ad that was never shown is reported to eventListener the same way as a normal close.
        owner.startAppAd = null;
        FullScreenAds.notifyDismissed(owner);
        Log.i(owner.logTag, "showStartAppAds adNotDisplayed");
    }
}
