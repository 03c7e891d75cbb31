/*
 * Flips the stored "NEW_VALUE_11" flag on each click and shows the radio icon for the new state.
 */
package app.dialog;

import android.view.View;

import daldetra.cpucooler.coolermaster.batterycooler.R;

public class ToggleClickListener implements View.OnClickListener {

    public final DialogHelper holder;

    public ToggleClickListener(DialogHelper holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        boolean checked = holder.preferences.getBooleanValue("NEW_VALUE_11");
        // The icon reflects the value after the flip: a stored true shows the unchecked icon
        // because it is about to become false.
        holder.iconView.setImageResource(checked ? R.drawable.ic_radio_button_uncheck : R.drawable.ic_radio_button_checked);
        holder.preferences.putBooleanValue("NEW_VALUE_11", !checked);
    }

}
