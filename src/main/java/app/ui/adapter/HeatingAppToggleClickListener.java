/*
 * Handles a tap on a heating-app check box. It reads the position from the tag, flips that entry's
 * checked flag, redraws the list and then asks the host activity to update its check-box state.
 */
package app.ui.adapter;

import android.view.View;

import daldetra.cpucooler.coolermaster.batterycooler.activity.BatteryOptimiseActivity;
import daldetra.cpucooler.coolermaster.batterycooler.activity.CoolDownActivity;

public class HeatingAppToggleClickListener implements View.OnClickListener {

    public final HeatingAppAdapter adapter;

    public HeatingAppToggleClickListener(HeatingAppAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int pos = Integer.parseInt(v.getTag().toString());
        this.adapter.items.get(pos).checked = !this.adapter.items.get(pos).checked;
        // The list is refreshed before the host is notified, so the row icon follows the flag even
        // when the host is neither of the two checked types.
        this.adapter.notifyDataSetChanged();

        if (adapter.activity instanceof CoolDownActivity) {
            ((CoolDownActivity) this.adapter.activity).updateCheckBoxState();
        } else if (this.adapter.activity instanceof BatteryOptimiseActivity) {
            ((BatteryOptimiseActivity) this.adapter.activity).updateCheckBoxState();
        }
    }

}
