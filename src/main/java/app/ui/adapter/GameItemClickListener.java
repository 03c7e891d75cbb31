/*
 * Handles a tap on a game cell. In the main grid outside selection mode, it starts the activity's
 * boost animation for the tapped game. Otherwise it toggles that item's checked flag, leaves
 * selection mode and hides the bottom layout once nothing is checked, and refreshes the grid.
 */
package app.ui.adapter;

import android.view.View;

import daldetra.cpucooler.coolermaster.batterycooler.activity.GameBoostActivity;

public class GameItemClickListener implements View.OnClickListener {

    public final GameBoostAdapter adapter;

    public GameItemClickListener(GameBoostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // The position is the tag set in onBindViewHolder.
        int pos = Integer.parseInt(v.getTag().toString());

        // Position 0 always falls through to the toggle. The boost uses the package name from the
        // activity's gameList at the same index, not from adapter.items.
        if (pos > 0) {
            if (adapter.hasAddButton && !adapter.selectionMode) {

                if (adapter.activity instanceof GameBoostActivity) {
                    ((GameBoostActivity) adapter.activity).playBoostAnimation(((GameBoostActivity) adapter.activity).gameList.get(pos).packageName);
                    return;
                }
            }
        }

        adapter.items.get(pos).checked = !adapter.items.get(pos).checked;

        if (adapter.hasAddButton) {
            if (adapter.selectionMode) {
                // Example: in selection mode with one item checked, tapping that item unchecks it,
                // the count drops to 0, selection mode ends and the bottom layout is hidden.
                if (GameBoostAdapter.countSelected(adapter) == 0) {
                    adapter.selectionMode = false;
                    ((GameBoostActivity) adapter.activity).hideBottomLayout();
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

}
