/*
 * Lists apps in item_heating_app rows, binding each AppInfo's label, icon and checked state. The
 * check-box frame and the info row both carry the position as a tag. Each gets a click listener
 * that flips that entry's checked flag, refreshes the list and asks a CoolDownActivity or
 * BatteryOptimiseActivity host to update its check-box state. The adapter holds the list reference
 * it was given, so the flips are visible to any other holder of that list.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.rey.material.widget.FrameLayout;
import com.rey.material.widget.RelativeLayout;

import app.dialog.FontManager;
import app.model.AppInfo;

import java.util.ArrayList;

import daldetra.cpucooler.coolermaster.batterycooler.R;

public class HeatingAppAdapter extends RecyclerView.Adapter {

    // Store array data of app info
    public ArrayList<AppInfo>                items;

    public AppCompatActivity                          activity;

    public FontManager                       fontHelper;

    public class HeatingAppViewHolder extends RecyclerView.ViewHolder {

        public TextView       nameText;

        public ImageView      iconView;

        public ImageView      checkBox;

        public RelativeLayout  infoButton;

        public FrameLayout     checkBoxButton;

        public HeatingAppViewHolder(final View view, HeatingAppToggleClickListener listener) {

            super(view);

            this.infoButton = (RelativeLayout) view.findViewById(R.id.btn_item_info_app);

            this.checkBoxButton = (FrameLayout) view.findViewById(R.id.btn_check_box);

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

    public HeatingAppAdapter(AppCompatActivity activity, ArrayList<AppInfo> items) {
        this.items = items;
        this.activity = activity;
        this.fontHelper = new FontManager(activity);
    }

    // Bind data to item
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int pos) {
        HeatingAppViewHolder holder = (HeatingAppViewHolder) vHolder;
        if (this.items != null && this.items.size() != 0) {

            // Set app name of item
            holder.nameText.setText(this.items.get(pos).label);

            // Set app icon of item
            holder.iconView.setImageDrawable(this.items.get(pos).icon);

            // Set check box on
            if (items.get(pos).checked) {

                // The icon is set on every bind in both branches, so a recycled row never keeps
                // the state of its previous position.
                holder.checkBox.setImageResource(R.drawable.ic_checked);

            } else {
                holder.checkBox.setImageResource(R.drawable.ic_uncheck);
            }

            holder.nameText.setTypeface(fontHelper.regularFont);

            // Set position tag of item
            holder.checkBoxButton.setTag(pos);

            // Each bind creates fresh listeners, and they read the position back from the tag
            // rather than capturing pos.
            holder.checkBoxButton.setOnClickListener(new HeatingAppToggleClickListener(this));

            holder.infoButton.setTag(pos);

            // The info row uses a different listener class, but a tap has the same effect as
            // tapping the check box: toggle, refresh and notify the host.
            holder.infoButton.setOnClickListener(new HeatingAppInfoClickListener(this));
        }
    }

    // Initial view holders
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_heating_app, parent, false);
        // Inflating with parent and attachToRoot false gives the row the RecyclerView's layout
        // params without adding it to the parent here.
        return new HeatingAppViewHolder(view, null);
    }
}
