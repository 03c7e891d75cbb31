package app.animation;

import android.view.View;

import daldetra.cpucooler.coolermaster.batterycooler.activity.GameBoostActivity;

public class GameBoostUninstallClickListener implements View.OnClickListener {
    public final GameBoostActivity activity;

    public GameBoostUninstallClickListener(GameBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hands off to GameBoostActivity.uninstallSelected with a fixed 0 as the second argument.
        GameBoostActivity.uninstallSelected(activity, 0);
    }
}
