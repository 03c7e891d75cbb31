package app.dialog;

import android.view.View;

public class HideClickListener implements View.OnClickListener {

    public final DialogHelper holder;

    public HideClickListener(DialogHelper holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Only closes the dialog; no activity state changes.
        holder.dialog.dismiss();
    }
}
