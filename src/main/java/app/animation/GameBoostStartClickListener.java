/*
 * Starts the boost animation when clicked, passing an empty package name instead of a game's.
 */
package app.animation;

import android.view.View;

import daldetra.cpucooler.coolermaster.batterycooler.activity.GameBoostActivity;

public class GameBoostStartClickListener implements View.OnClickListener {
    public final GameBoostActivity activity;

    public GameBoostStartClickListener(GameBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The empty string means no specific game is named.
        activity.playBoostAnimation("");
    }
}
