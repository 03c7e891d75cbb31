package app.dialog;

import android.content.DialogInterface;

import daldetra.cpucooler.coolermaster.batterycooler.DaldeTraActivity;

public class ActivityCancelListener implements DialogInterface.OnCancelListener {

    public final DialogHelper holder;

    public ActivityCancelListener(DialogHelper holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only a cancel, such as back or an outside touch, schedules the new-feature prompt; other
        // activities are ignored.
        if (holder.activity instanceof DaldeTraActivity) {
            ((DaldeTraActivity) holder.activity).scheduleNewFeaturePrompt();
        }
    }
}
