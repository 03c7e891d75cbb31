/*
 * Closes the game-boost screen when the attached view is clicked.
 */
package app.animation;

import android.view.View;

import daldetra.cpucooler.coolermaster.batterycooler.activity.GameBoostActivity;

public class GameBoostFinishListener implements View.OnClickListener {
    public final GameBoostActivity activity;

    public GameBoostFinishListener(GameBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ends the activity directly, not through back handling.
        activity.finish();
    }
}
