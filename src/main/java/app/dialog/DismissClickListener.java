package app.dialog;

import android.view.View;

/**
 * A view on-click listener which dismisses a stored dialog.
 */
public class DismissClickListener implements View.OnClickListener {

    public final DialogHelper holder;

    public DismissClickListener(DialogHelper holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // holder.dialog must be set before any click, or this throws.
        holder.dialog.dismiss();
    }

}
