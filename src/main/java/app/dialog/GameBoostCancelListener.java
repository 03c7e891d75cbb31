/*
 * When the dialog is cancelled in GameBoostActivity, clears the checked flag on every installed
 * app, so picks made before the cancel are dropped instead of being added later by
 * GameBoostConfirmListener; other activities are ignored.
 */
package app.dialog;

import android.content.DialogInterface;

import app.model.AppInfo;
import daldetra.cpucooler.coolermaster.batterycooler.activity.GameBoostActivity;

public class GameBoostCancelListener implements DialogInterface.OnCancelListener {

    public final DialogHelper holder;

    public GameBoostCancelListener(DialogHelper holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (holder.activity instanceof GameBoostActivity) {
            GameBoostActivity activity = (GameBoostActivity) holder.activity;
            for (AppInfo game : activity.installedApps) {
                if (game.checked) {
                    game.checked = false;
                }
            }
        }
    }
}
