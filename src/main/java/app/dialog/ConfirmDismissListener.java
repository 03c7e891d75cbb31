/*
 * Click handler that dismisses the helper's dialog and, when built with finishOnClick true, also
 * finishes the owning activity.
 */
package app.dialog;

import android.view.View;

public class ConfirmDismissListener implements View.OnClickListener {

    public final DialogHelper holder;
    public final boolean finishOnClick;

    public ConfirmDismissListener(DialogHelper holder, boolean finishOnClick) {
        this.holder = holder;
        this.finishOnClick = finishOnClick;
    }

    @Override
    public void onClick(View v) {
        // An exception from dismiss or finish is only logged, so the click handler itself does not
        // propagate it.
        try {
            if (finishOnClick) {
                holder.dialog.dismiss();
                holder.activity.finish();
            } else {
                holder.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
