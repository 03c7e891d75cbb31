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
        // Starts the uninstall chain from the first entry.
        activity.uninstallFrom(0);
    }
}
