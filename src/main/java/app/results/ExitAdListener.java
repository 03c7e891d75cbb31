/*
 * Relays full-screen ad events to an ExitScreenView. Once the ad is dismissed, the exit animation
 * runs without its slide-in. Display and Unity-shown events do nothing.
 */
package app.results;

import ads.FullScreenAds;

public class ExitAdListener implements FullScreenAds.FullAdEvents {
    public final ExitScreenView owner;

    public ExitAdListener(ExitScreenView exitScreenView) {
        this.owner = exitScreenView;
    }

    @Override
    public void onDisplayed() {

    }

    @Override
    public void onDismissed() {
        owner.startExitAnimation(false);
    }

    @Override
    public void onUnityShown() {

    }
}
