/*
 * Removes every checked game from the boosted list, saving the removal, returning it unchecked to
 * the front of installedApps and then leaving selection mode.
 */
package app.animation;

import android.view.View;

import daldetra.cpucooler.coolermaster.batterycooler.activity.GameBoostActivity;

public class GameBoostClearClickListener implements View.OnClickListener {
    public final GameBoostActivity activity;

    public GameBoostClearClickListener(GameBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Walks backwards so remove(i) never shifts an index not yet visited; with [A checked, B,
        // C checked], C moves first, then A, leaving installedApps starting A, C.
        for (int i = activity.gameList.size() - 1; i >= 0; i--) {
            if (activity.gameList.get(i).checked) {
                activity.dbHelper.removeBoostedGame(activity.gameList.get(i).packageName);
                activity.gameList.get(i).checked = false;
                activity.installedApps.add(0, activity.gameList.get(i));
                activity.gameList.remove(i);
            }
        }
        // Selection mode ends and the list refreshes even when nothing was checked.
        activity.gameAdapter.selectionMode = false;
        activity.gameAdapter.notifyDataSetChanged();
        activity.hideBottomLayout();
    }
}
