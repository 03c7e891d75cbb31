/*
 * Binds an ExpandableListView of apps in two groups: user apps at position 0 and system apps at
 * any other position. Each row shows an icon, a name, an install date and a cache size. Rows and
 * headers are inflated or recycled through view holders, and each clickable view carries its index
 * as a tag. The click listeners parse that tag to reach the host AppsListFragment's userApps or
 * systemApps, its dialog helper and its activity. User rows toggle a checked flag; system rows
 * show an info mark that opens the app's system settings page.
 */
package app.manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rey.material.widget.RelativeLayout;

import app.utils.AppUtils;

import app.briritia.AppsListFragment;
import app.model.AppInfo;
import app.dialog.DialogHelper;
import app.dialog.FontManager;

import java.util.ArrayList;
import java.util.Locale;

import daldetra.cpucooler.coolermaster.batterycooler.R;

public class UserSystemAppAdapter extends
        BaseExpandableListAdapter {

    /**
     * Kept by reference as passed in. Counts, headers and bound rows read these fields, while the
     * click listeners read the fragment's lists of the same names.
     */
    public ArrayList<AppInfo> userApps;
    public ArrayList<AppInfo> systemApps;
    public Context context;
    /**
     * Refreshed from the parent in each getGroupView call and used by the header listeners; it is
     * null until a header has been drawn.
     */
    public ExpandableListView listView;
    /**
     * Each row listener casts it to AppsListFragment.
     */
    public Fragment fragment;
    public FontManager typefaces;

    public UserSystemAppAdapter(Context context, Fragment fragment,
                                ArrayList<AppInfo> userApps, ArrayList<AppInfo> systemApps) {
        this.context = context;
        this.fragment = fragment;
        this.userApps = userApps;
        this.systemApps = systemApps;
        typefaces = new FontManager(context);
    }

    /**
     * Group 0 maps to userApps and any other position to systemApps; ArrayList.get throws for an
     * index outside the list.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ArrayList<AppInfo> apps;
        if (groupPosition == 0) {
            apps = userApps;
        } else {
            apps = systemApps;
        }
        return apps.get(childPosition);
    }

    /**
     * Ids are the index within a group, so the same id appears in both groups; for example, the
     * first user app and the first system app both get 0.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Every visible field and listener is set on each call, so a recycled row shows and acts only
     * on the item at childPosition. No catch surrounds this binding, so exceptions such as a bad
     * holder cast reach the caller.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        ArrayList<AppInfo> listApps;
        AppInfo itemInfo;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) {
                // No row can be built without an inflater, so null goes back to the list.
                return null;
            }
            // Both groups share this row layout; attachToRoot is false because the list attaches
            // the row itself.
            convertView = inflater.inflate(R.layout.item_app_manager, parent, false);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        viewHolder.nameText.setTypeface(typefaces.regularFont);
        viewHolder.sizeText.setTypeface(typefaces.boldFont);
        viewHolder.detailText.setTypeface(typefaces.regularFont);

        if (groupPosition == 0) {
            listApps = userApps;
            itemInfo = listApps.get(childPosition);
            // the mark on user apps follows their checked flag, which the check button flips; both
            // states are set because rows are recycled
            if (itemInfo.checked) {
                viewHolder.checkImage.setImageResource(R.drawable.ic_checked);
            } else {
                viewHolder.checkImage.setImageResource(R.drawable.ic_uncheck);
            }

        } else {
            // System rows carry no check state. The same button shows an info mark and, further
            // down, opens the settings page instead of toggling.
            listApps = systemApps;
            itemInfo = listApps.get(childPosition);
            viewHolder.checkImage.setImageResource(R.drawable.ic_info);
        }

        // A null icon falls back to the launcher drawable. The icon is set in both cases, so a
        // recycled row drops its old icon.
        if (itemInfo.icon != null) {
            viewHolder.icon.setImageDrawable(itemInfo.icon);
        } else {
            viewHolder.icon.setImageResource(R.drawable.ic_launcher);
        }

        if (itemInfo.label != null) {
            viewHolder.nameText.setText(itemInfo.label);
        } else {
            viewHolder.nameText.setText(itemInfo.packageName);
        }
        // shows the install date, and an empty line when it is null
        viewHolder.detailText.setText(itemInfo.installDate);

        // the size column shows cacheSize, passed with the context to AppUtils.formatSize
        viewHolder.sizeText.setText(AppUtils.formatSize(itemInfo.cacheSize, context));
        // The index is stored as an Integer tag and read back with toString and parseInt, so 2
        // becomes "2" and then 2.
        viewHolder.checkButton.setTag(childPosition);
        viewHolder.itemLayout.setTag(childPosition);
        // Listeners are set again on every bind, so a row that recycling moves between groups
        // takes on the behavior of its current group.
        if (groupPosition == 0) {
            viewHolder.checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppsListFragment listFragment = (AppsListFragment) fragment;
                    int position = Integer.parseInt(v.getTag().toString());
                    try {
                        // Flips checked on the fragment's item and redraws the rows so the mark
                        // set above follows it.
                        listFragment.userApps.get(position).checked = !listFragment.userApps.get(position).checked;
                        listFragment.adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppsListFragment listFragment = (AppsListFragment) fragment;
                    // only user-app taps record pendingPosition and reuse the fragment's
                    // dialogHelper
                    int position = listFragment.pendingPosition = Integer.parseInt(v.getTag().toString());
                    // Opens the detail dialog for the user app at the tapped index.
                    listFragment.dialogHelper.showAppsManagerDetail(listFragment.userApps.get(position));
                }
            });
        } else {
            viewHolder.checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppsListFragment listFragment = (AppsListFragment) fragment;
                    int position = Integer.parseInt(view.getTag().toString());
                    try {
                        // open the system settings page of the app
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The settings action takes a package URI; for example, package name a.b
                        // gives package:a.b.
                        intent.setData(Uri.parse("package:" + listFragment.systemApps.get(position).packageName));
                        // Started through the fragment's activity. ActivityNotFoundException is a
                        // RuntimeException, so the generic catch below takes it if no screen
                        // handles the intent.
                        listFragment.activity.startActivity(intent);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppsListFragment listFragment = (AppsListFragment) fragment;
                    int position = Integer.parseInt(v.getTag().toString());
                    // system-app taps build a new DialogHelper each time and leave
                    // pendingPosition unchanged
                    new DialogHelper(listFragment.activity).showAppsManagerDetail(listFragment.systemApps.get(position));
                }
            });
        }
        return convertView;
    }

    /**
     * Group 0 counts userApps, and position 1, the only other one, counts systemApps.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition == 0) {
            return userApps.size();
        }

        return systemApps.size();
    }

    /**
     * Returns the whole list behind the group, not a single app.
     */
    @Override
    public Object getGroup(int groupPosition) {
        if (groupPosition == 0) {
            return userApps;
        }

        return systemApps;
    }

    /**
     * Fixed at two, so the group positions are 0 and 1.
     */
    @Override
    public int getGroupCount() {
        return 2;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        // The parent is the ExpandableListView, kept for the header listener's expand and collapse
        // calls.
        listView = (ExpandableListView) parent;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) {
                return null;
            }
            convertView = inflater.inflate(R.layout.group_view_app_manager, parent, false);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        viewHolder.nameText.setTypeface(typefaces.boldFont);
        viewHolder.sizeText.setTypeface(typefaces.boldFont);

        // The arrow reflects the open or closed state passed in for this bind.
        if (isExpanded) {
            viewHolder.moreIcon.setImageResource(R.drawable.ic_expand_less);
        } else {
            viewHolder.moreIcon.setImageResource(R.drawable.ic_expand_more);
        }
        // The count uses the default locale, so its digits follow the device language.
        if (groupPosition == 0) {
            viewHolder.nameText.setText(R.string.user_app);
            viewHolder.sizeText.setText(String.format(Locale.getDefault(), "%d", userApps.size()));
        } else {
            viewHolder.nameText.setText(R.string.system_app);
            viewHolder.sizeText.setText(String.format(Locale.getDefault(), "%d", systemApps.size()));
        }

        viewHolder.groupLayout.setTag(groupPosition);
        // Acts on isExpanded as captured at bind time. A closed header expands the tagged group,
        // and the header redrawn after that carries the opposite action.
        viewHolder.groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded) {
                    listView.collapseGroup(Integer.parseInt(v.getTag().toString()));
                } else {
                    listView.expandGroup(Integer.parseInt(v.getTag().toString()));
                }
            }
        });

        return convertView;
    }

    /**
     * Ids are positions, which shift when the lists change.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * All children report as selectable.
     */
    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    /**
     * Finds the row widgets once per inflated row. itemLayout and checkButton use the material
     * RelativeLayout imported above, so the layout must use that type for these casts to hold.
     */
    public class ItemViewHolder {

        public ImageView icon;
        public RelativeLayout itemLayout;
        public TextView nameText;
        public TextView detailText;
        public TextView sizeText;
        public RelativeLayout checkButton;
        public ImageView checkImage;

        public ItemViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.img_icon);
            itemLayout = (RelativeLayout) view.findViewById(R.id.btn_app_manager_item);
            nameText = (TextView) view.findViewById(R.id.tv_app_name);
            detailText = (TextView) view.findViewById(R.id.tv_app_detail);
            sizeText = (TextView) view.findViewById(R.id.tv_app_size);
            checkButton = (RelativeLayout) view.findViewById(R.id.btn_check);
            checkImage = (ImageView) view.findViewById(R.id.img_check);
        }
    }

    /**
     * Finds the header widgets once per inflated header; groupLayout is cast to the material
     * RelativeLayout type.
     */
    public class GroupViewHolder {

        public RelativeLayout groupLayout;
        public ImageView moreIcon;
        public TextView nameText;
        public TextView sizeText;

        public GroupViewHolder(View view) {
            groupLayout = (RelativeLayout) view.findViewById(R.id.btn_group_list_view);
            moreIcon = (ImageView) view.findViewById(R.id.btn_img_more);
            nameText = (TextView) view.findViewById(R.id.tv_name_group);
            sizeText = (TextView) view.findViewById(R.id.tv_size_group);
        }
    }

}
