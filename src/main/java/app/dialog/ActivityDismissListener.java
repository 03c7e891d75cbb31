package app.dialog;

import android.content.DialogInterface;

import daldetra.cpucooler.coolermaster.batterycooler.DaldeTraActivity;

public class ActivityDismissListener implements DialogInterface.OnDismissListener {

    public final DialogHelper holder;

    public ActivityDismissListener(DialogHelper holder) {
        this.holder = holder;
    }

    /**
     * Assumes holder.activity is a DaldeTraActivity; any other activity throws on dismiss.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ((DaldeTraActivity) holder.activity).showDialogs();
    }
}
