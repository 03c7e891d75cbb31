/*
 * Click handler that sends every click to the GameBoostActivity it was built with, calling
 * uninstallFrom with index 0.
 */
package app.animation;

import android.view.View;

import daldetra.cpucooler.coolermaster.batterycooler.activity.GameBoostActivity;

public class GameBoostUninstallClickListener implements View.OnClickListener {
    /**
     * The same activity receives every click for the listener's lifetime.
     */
    public final GameBoostActivity activity;

    public GameBoostUninstallClickListener(GameBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Starts the uninstall chain from the first entry.
        activity.uninstallFrom(0);
    }
}
