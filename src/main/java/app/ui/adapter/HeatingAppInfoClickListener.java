/*
 * Handles a tap on a heating-app info row. It reads the position from the view's tag, flips that
 * entry's checked flag and redraws the list, then lets the host activity update its check-box
 * state.
 */
package app.ui.adapter;

import android.view.View;

import daldetra.cpucooler.coolermaster.batterycooler.activity.BatteryOptimiseActivity;
import daldetra.cpucooler.coolermaster.batterycooler.activity.CoolDownActivity;

public class HeatingAppInfoClickListener implements View.OnClickListener {

    public final HeatingAppAdapter adapter;

    public HeatingAppInfoClickListener(HeatingAppAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int pos = Integer.parseInt(v.getTag().toString());
        adapter.items.get(pos).checked = !adapter.items.get(pos).checked;
        adapter.notifyDataSetChanged();

        // Only CoolDownActivity and BatteryOptimiseActivity hosts are told to update; any other
        // host just sees the redrawn list.
        if (adapter.activity instanceof CoolDownActivity) {
            ((CoolDownActivity) adapter.activity).updateCheckBoxState();
        } else if (adapter.activity instanceof BatteryOptimiseActivity) {
            ((BatteryOptimiseActivity) adapter.activity).updateCheckBoxState();
        }
    }

}
