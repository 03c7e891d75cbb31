/*
 * Binds an ExpandableListView of APK entries split into two groups, installed and not installed,
 * with each row showing an icon, a name, a version, a size and a check mark. getGroupView and
 * getChildView inflate or recycle rows through small view holders, and they tag each clickable
 * view with its position. The click listeners parse that tag back and act on the hosting
 * ApkFileFragment's own lists, counter and dialog helper, not on this adapter's fields. So the
 * fragment passed in must be an ApkFileFragment.
 */
package app.manager.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.briritia.ApkFileFragment;
import app.ui.item.ItemInfo;
import app.dialog.FontManager;

import java.util.ArrayList;
import java.util.Locale;

import daldetra.cpucooler.coolermaster.batterycooler.R;

/**
 * two fixed groups: position 0 lists installed APKs and every other position lists not installed
 * ones; click handlers index the fragment's installedApps/otherApps with positions from
 * this adapter's lists, so both must hold the same items in the same order
 */
public class ApkListAdapter extends
        BaseExpandableListAdapter {

    /**
     * Both lists are kept by reference as passed in. getChild, getChildrenCount and the group
     * headers read them, so changes to the same list objects show after the next
     * notifyDataSetChanged.
     */
    public ArrayList<ItemInfo> installedApps;
    public ArrayList<ItemInfo> notInstalledApps;
    public Context context;
    /**
     * Set from the parent on every getGroupView call and used by the header click listeners to
     * expand or collapse a group. It stays null until the first header is drawn.
     */
    public ExpandableListView listView;
    /**
     * Held as a plain Fragment, but each child click listener casts it to ApkFileFragment.
     */
    public Fragment fragment;
    /**
     * Created once per adapter; its regularFont and boldFont are applied to the text views on each
     * bind.
     */
    public FontManager typefaces;

    public ApkListAdapter(Context context, Fragment fragment,
                          ArrayList<ItemInfo> installedApps, ArrayList<ItemInfo> notInstalledApps) {
        this.context = context;
        this.fragment = fragment;
        this.installedApps = installedApps;
        this.notInstalledApps = notInstalledApps;
        typefaces = new FontManager(context);
    }

    /**
     * Group 0 reads from installedApps and any other group position reads from notInstalledApps. A
     * childPosition outside the list makes ArrayList.get throw IndexOutOfBoundsException.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ArrayList<ItemInfo> apps;
        if (groupPosition == 0) {
            apps = installedApps;
        } else {
            apps = notInstalledApps;
        }
        return apps.get(childPosition);
    }

    /**
     * Child ids are just the index inside the group, so ids repeat across groups; for example, the
     * fourth row of each group gets id 3. hasStableIds reports false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * convertView is reused when the list hands one back, so every visible field and listener is
     * set again on each call; otherwise the previous item's values would stay on the row.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        ArrayList<ItemInfo> listApps;
        ItemInfo itemInfo = null;
        try {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Without an inflater no row can be built, and null is returned to the list.
                if (inflater == null) {
                    return null;
                }
                // attachToRoot is false because the ExpandableListView adds the row itself; parent
                // is passed only so the layout params resolve.
                convertView = inflater.inflate(R.layout.item_app_manager, parent, false);
                viewHolder = new ItemViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) convertView.getTag();
            }

            viewHolder.nameText.setTypeface(typefaces.regularFont);
            viewHolder.sizeText.setTypeface(typefaces.boldFont);
            viewHolder.detailText.setTypeface(typefaces.regularFont);

            // Picks the list by group and sets the check mark from the item's selected flag. Both
            // images are set explicitly because a recycled row may still show the previous item's
            // mark.
            if (groupPosition == 0) {
                listApps = installedApps;
                itemInfo = listApps.get(childPosition);
                if (itemInfo.selected) {
                    viewHolder.checkImage.setImageResource(R.drawable.ic_checked);
                } else {
                    viewHolder.checkImage.setImageResource(R.drawable.ic_uncheck);
                }

            } else {
                listApps = notInstalledApps;
                itemInfo = listApps.get(childPosition);
                if (itemInfo.selected) {
                    viewHolder.checkImage.setImageResource(R.drawable.ic_checked);
                } else {
                    viewHolder.checkImage.setImageResource(R.drawable.ic_uncheck);
                }
            }
            // Icon binding has its own catch, so a failure there still lets the name, version and
            // size be filled in. A null icon falls back to the launcher drawable.
            try {
                if (itemInfo.icon != null) {
                    viewHolder.icon.setImageDrawable(itemInfo.icon);
                } else {
                    viewHolder.icon.setImageResource(R.drawable.ic_launcher);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // the label takes priority; the package name is shown only when the label is null
            if (itemInfo.label != null) {
                viewHolder.nameText.setText(itemInfo.label);
            } else {
                viewHolder.nameText.setText(itemInfo.packageName);
            }
            // Builds the text from the localized version label, a space and versionName; with Java
            // string concatenation, a null versionName appears as the text null.
            viewHolder.detailText.setText(context.getString(R.string.app_version) + " " + itemInfo.versionName);

            // formatFileSize takes the byte count as a long and returns a short readable string
            // with a unit suited to its size.
            viewHolder.sizeText.setText(Formatter.formatFileSize(context, (long) itemInfo.size));

            // Each row stores its index in both clickable views. The listeners read the tag back
            // through toString and parseInt, so tag 4 becomes "4" and then 4, and the index
            // follows the row even when the view is recycled.
            viewHolder.checkButton.setTag(childPosition);
            viewHolder.itemLayout.setTag(childPosition);
            // Listeners are replaced on every bind so a recycled row never acts on its previous
            // group. Group 0 wires them to the fragment's installedApps.
            if (groupPosition == 0) {
                viewHolder.checkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ApkFileFragment apkFragment = (ApkFileFragment) fragment;
                        int position = Integer.parseInt(v.getTag().toString());
                        try {
                            // toggle the selection and keep the selected count in step
                            apkFragment.installedApps.get(position).selected = !apkFragment.installedApps.get(position).selected;
                            // Redraws the rows so the check mark follows the flag just flipped.
                            apkFragment.adapter.notifyDataSetChanged();
                            // the flag is already flipped here, so a now-selected item adds one
                            // and a cleared item removes one; selectedCount matches the number of
                            // selected items only while every toggle goes through these handlers
                            if (apkFragment.installedApps.get(position).selected) {
                                apkFragment.selectedCount++;
                            } else {
                                apkFragment.selectedCount--;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // A tap on the row body stores the index, and the fact that it came from the
                // installed list, on the fragment. It then opens the detail dialog for that item,
                // passing true for installed.
                viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ApkFileFragment apkFragment = (ApkFileFragment) fragment;
                        // The chained assignment stores the parsed tag in selectedPosition and
                        // also keeps it in the local position.
                        int position = apkFragment.selectedPosition = Integer.parseInt(v.getTag().toString());
                        apkFragment.selectedInstalled = true;
                        apkFragment.dialogHelper.showAppDetail(apkFragment, apkFragment.installedApps.get(position), true);
                    }
                });
            } else {
                // The same toggle as in group 0, applied to the fragment's otherApps, with the
                // same change to selectedCount.
                viewHolder.checkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ApkFileFragment apkFragment = (ApkFileFragment) fragment;
                        int position = Integer.parseInt(view.getTag().toString());
                        try {
                            apkFragment.otherApps.get(position).selected = !apkFragment.otherApps.get(position).selected;
                            apkFragment.adapter.notifyDataSetChanged();
                            if (apkFragment.otherApps.get(position).selected) {
                                apkFragment.selectedCount++;
                            } else {
                                apkFragment.selectedCount--;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Stores the index with selectedInstalled set to false and opens the detail dialog
                // with false, so the item is treated as not installed.
                viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ApkFileFragment apkFragment = (ApkFileFragment) fragment;
                        int position = apkFragment.selectedPosition = Integer.parseInt(v.getTag().toString());
                        apkFragment.selectedInstalled = false;
                        apkFragment.dialogHelper.showAppDetail(apkFragment, apkFragment.otherApps.get(position), false);
                    }
                });
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Group 0 counts installedApps, and position 1, the only other one, counts notInstalledApps.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition == 0) {
            return installedApps.size();
        }

        return notInstalledApps.size();
    }

    /**
     * Returns the whole list behind the group rather than a single item.
     */
    @Override
    public Object getGroup(int groupPosition) {
        if (groupPosition == 0) {
            return installedApps;
        }

        return notInstalledApps;
    }

    /**
     * Always two groups, so the group positions are 0 and 1.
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
        // The parent is the ExpandableListView itself, so this reference is refreshed for the
        // click listener below.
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

        // The arrow shows whether the group is currently open or closed.
        if (isExpanded) {
            viewHolder.moreIcon.setImageResource(R.drawable.ic_expand_less);
        } else {
            viewHolder.moreIcon.setImageResource(R.drawable.ic_expand_more);
        }
        // Counts are formatted with the default locale, so the digits follow the device language;
        // for example, 12 installed APKs show 12 beside the installed title.
        if (groupPosition == 0) {
            viewHolder.nameText.setText(R.string.apk_installed);
            viewHolder.sizeText.setText(String.format(Locale.getDefault(), "%d", installedApps.size()));
        } else {
            viewHolder.nameText.setText(R.string.apk_not_installed);
            viewHolder.sizeText.setText(String.format(Locale.getDefault(), "%d", notInstalledApps.size()));
        }

        viewHolder.groupLayout.setTag(groupPosition);
        // isExpanded is captured from this bind. Tapping a closed header calls expandGroup with
        // the tagged position; once the header is drawn again it is bound with the new state, so
        // the next tap collapses it.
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
     * Ids come from positions and change whenever the lists change.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every child reports as selectable, whatever its group or position.
     */
    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    /**
     * Looks up the row's widgets once when the row is inflated, so recycled rows skip
     * findViewById. The casts need the layout's views to be of these types.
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
     * Holds the header widgets, found once per inflated header view.
     */
    public class GroupViewHolder {

        public ImageView moreIcon;
        public TextView nameText;
        public TextView sizeText;
        public RelativeLayout groupLayout;

        public GroupViewHolder(View view) {
            moreIcon = (ImageView) view.findViewById(R.id.btn_img_more);
            nameText = (TextView) view.findViewById(R.id.tv_name_group);
            sizeText = (TextView) view.findViewById(R.id.tv_size_group);
            groupLayout = (RelativeLayout) view.findViewById(R.id.btn_group_list_view);
        }
    }

}
