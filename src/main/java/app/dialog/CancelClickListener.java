package app.dialog;

import android.view.View;

/**
 * A view on-click listener which dismisses a stored dialog.
 */
public class CancelClickListener implements View.OnClickListener {

    public final DialogHelper holder;

    public CancelClickListener(DialogHelper holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Uses dismiss() rather than cancel(), so any OnCancelListener on the dialog does not run.
        holder.dialog.dismiss();
    }

}
