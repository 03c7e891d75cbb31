/*
 * Refreshes the game list and hides the loading indicator once saved games are loaded.
 */
package app.animation;

import android.view.View;

import daldetra.cpucooler.coolermaster.batterycooler.activity.GameBoostActivity;

public class GameBoostResetRunnable implements Runnable {
    public final GameBoostActivity.SavedGamesLoader owner;

    public GameBoostResetRunnable(GameBoostActivity.SavedGamesLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Both calls touch views, so this runnable must be posted to the UI thread.
        owner.activity.gameAdapter.notifyDataSetChanged();
        owner.activity.animationLoading.setVisibility(View.GONE);
    }
}
