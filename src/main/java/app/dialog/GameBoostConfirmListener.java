/*
 * Commits the games picked in the dialog. Each checked installed app is inserted into gameList and
 * stored as a row in the game table. It is then removed from installedApps. All checked flags in
 * gameList are cleared before the adapter is refreshed.
 */
package app.dialog;

import android.content.ContentValues;
import android.view.View;

import app.model.AppInfo;
import daldetra.cpucooler.coolermaster.batterycooler.activity.GameBoostActivity;

public class GameBoostConfirmListener implements View.OnClickListener {

    public final DialogHelper holder;

    public GameBoostConfirmListener(DialogHelper holder) {
        this.holder = holder;
    }

    /**
     * Apps flagged `checked` are the ones picked in the dialog; they are moved from installedApps
     * into gameList and the game table.
     */
    @Override
    public void onClick(View v) {
        holder.dialog.dismiss();
        if (holder.activity instanceof GameBoostActivity) {
            GameBoostActivity activity = (GameBoostActivity) holder.activity;
            for (AppInfo game : activity.installedApps) {
                if (game.checked) {
                    // Each pick goes to index 1, so gameList must already hold one entry or add
                    // throws; picks A then B end up as [first, B, A, ...].
                    activity.gameList.add(1, game);
                    ContentValues values = new ContentValues();
                    values.put("COLUMN_GAME_PKG", game.packageName);
                    activity.dbHelper.database.insert("LIST_GAME_BOOST_TABLE", null, values);
                }
            }
            // Walking backwards keeps the indexes of unvisited items stable while removing;
            // removing inside a for-each loop would throw ConcurrentModificationException.
            for (int i = activity.installedApps.size() - 1; i >= 0; i--) {
                if (activity.installedApps.get(i).checked) {
                    activity.installedApps.remove(i);
                }
            }
            // Moved apps keep checked true until here; afterwards every app in both lists is
            // unchecked, since checked ones were removed from installedApps.
            for (AppInfo app : activity.gameList) {
                app.checked = false;
            }
            activity.gameAdapter.notifyDataSetChanged();
        }
    }
}
