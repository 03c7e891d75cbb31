/*
 * Backs the game-boost grids. It binds each AppInfo's label, icon and checked state into an
 * item_game_boost cell and attaches click, long-click and add-game listeners; those listeners
 * change this adapter's list and flags and then refresh it. With hasAddButton true, position 0 is
 * drawn as the add tile, and check boxes show only while selectionMode is on. With hasAddButton
 * false, every cell is a game with a visible check box. countSelected gives the listeners the
 * checked count they use to leave selection mode or show the bottom layout.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.rey.material.widget.RelativeLayout;

import app.dialog.FontManager;
import app.model.AppInfo;

import java.util.ArrayList;

import daldetra.cpucooler.coolermaster.batterycooler.R;

public class GameBoostAdapter extends RecyclerView.Adapter {

	// Store array data of app info
	public ArrayList<AppInfo>	items;

	public AppCompatActivity					activity;

	public FontManager			fontHelper;
	/**
	 * When true, whatever entry sits at index 0 of items is never shown as a game.
	 */
	public boolean				hasAddButton;
	/**
	 * Starts false. A long press sets it, and a tap that leaves nothing checked clears it.
	 */
	public boolean				selectionMode;

	public class GameBoostViewHolder extends RecyclerView.ViewHolder {

		public TextView			nameText;
		public ImageView			iconView;
		public ImageView			checkBox;
		public RelativeLayout		itemButton;
		public RelativeLayout		addGameButton;

		public GameBoostViewHolder(final View view, GameItemClickListener listener) {

			super(view);

			this.addGameButton = (RelativeLayout) view.findViewById(R.id.btn_add_game);
			this.itemButton = (RelativeLayout) view.findViewById(R.id.btn_item_game);

			this.nameText = (TextView) view.findViewById(R.id.tv_name_name);

			this.checkBox = (ImageView) view.findViewById(R.id.img_check_box);

			this.iconView = (ImageView) view.findViewById(R.id.img_icon_app);
		}
	}

	// Check if array have something or empty
	@Override
    public int getItemCount() {
		// A null list counts as empty, so nothing is bound.
		if (this.items != null) {
			return this.items.size();
		}

		return 0;
	}

	public GameBoostAdapter(AppCompatActivity activity, ArrayList<AppInfo> items, boolean hasAddButton) {
		this.items = items;
		this.activity = activity;
		this.fontHelper = new FontManager(activity);
		this.hasAddButton = hasAddButton;
	}

	// Bind data to item
	@Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int pos) {
		GameBoostViewHolder holder = (GameBoostViewHolder) vHolder;
		if (this.items != null && this.items.size() != 0) {

			// Example: with hasAddButton true and 4 items, position 0 shows the add tile and
			// positions 1 to 3 show games. For the add tile, only the item button is hidden, and
			// its game fields are left as they were.
			if (this.hasAddButton && pos == 0) {
				holder.itemButton.setVisibility(View.INVISIBLE);
				holder.addGameButton.setVisibility(View.VISIBLE);
			} else {
				holder.itemButton.setVisibility(View.VISIBLE);
				holder.addGameButton.setVisibility(View.GONE);

				// Set app name of item
				holder.nameText.setText(this.items.get(pos).label);

				// Set app icon of item
				holder.iconView.setImageDrawable(this.items.get(pos).icon);

				// Set check box on
				if (this.items.get(pos).checked) {

					holder.checkBox.setImageResource(R.drawable.ic_checked);

				} else {
					holder.checkBox.setImageResource(R.drawable.ic_uncheck);
				}

				holder.nameText.setTypeface(this.fontHelper.regularFont);
			}

			// Check-box visibility depends only on the two flags, not on the position, so it is
			// also set on the add tile.
			if (this.hasAddButton && !this.selectionMode) {
				holder.checkBox.setVisibility(View.GONE);
			} else {
				holder.checkBox.setVisibility(View.VISIBLE);
			}

			// Set position tag of item
			holder.itemButton.setTag(pos);

			// The tag above carries the position to the listeners, which parse it back with
			// Integer.parseInt. New listener objects are made on every bind.
			holder.itemButton.setOnClickListener(new GameItemClickListener(this));

			holder.itemButton.setOnLongClickListener(new GameItemLongClickListener(this));

			// The add-game listener is attached to every cell, including game cells where
			// addGameButton is gone.
			holder.addGameButton.setOnClickListener(new AddGameClickListener(this));
		}
	}

	// Initial view holders
	@Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_boost, parent, false);
		// Every cell inflates the same layout, which holds both the game item and the add tile;
		// binding decides which one is visible.
		return new GameBoostViewHolder(view, null);
	}

	// Count the checked items of the adapter
	public static int countSelected(GameBoostAdapter adapter) {
		// Counts over the whole list, including index 0 when an add tile is used. Example: three
		// checked entries return 3.
		int sel = 0;
		for (AppInfo info : adapter.items) {
			if (info.checked) {
				sel++;
			}
		}

		return sel;
	}
}
