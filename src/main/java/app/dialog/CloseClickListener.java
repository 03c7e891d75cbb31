/*
 * Click handler that only dismisses the dialog held by its DialogHelper, with no other side
 * effect.
 */
package app.dialog;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {

    public final DialogHelper holder;

    public CloseClickListener(DialogHelper holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.dialog.dismiss();
    }
}
