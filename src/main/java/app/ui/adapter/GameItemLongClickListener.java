/*
 * A long press on a game cell toggles its checked flag and puts the adapter into selection mode.
 * In the main grid it also shows the activity's bottom layout when at least one item is then
 * checked, and it refreshes the grid in every case.
 */
package app.ui.adapter;

import android.view.View;

import daldetra.cpucooler.coolermaster.batterycooler.activity.GameBoostActivity;

public class GameItemLongClickListener implements View.OnLongClickListener {

    public final GameBoostAdapter adapter;

    public GameItemLongClickListener(GameBoostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {

        int pos = Integer.parseInt(v.getTag().toString());
        adapter.items.get(pos).checked = !adapter.items.get(pos).checked;

        adapter.selectionMode = true;

        if (adapter.hasAddButton) {
            // Unchecking the last item by a long press leaves selection mode on and does not hide
            // the layout.
            if (GameBoostAdapter.countSelected(adapter) > 0) {
                ((GameBoostActivity) adapter.activity).layoutBottom.setVisibility(View.VISIBLE);
            }
        }

        adapter.notifyDataSetChanged();

        // Returning true consumes the long press, so a regular click is not delivered as well.
        return true;
    }

}
