/*
 * Builds the rows of a two-level junk list: five fixed groups (system cache, APK, ad cache,
 * download, big files), each backed by its own item list and chosen by group position. Per-group
 * selected sizes live in sizeByGroup and group check states in checkedGroups; group and item check
 * clicks change both and flip each item's deletable flag. After every change, updateTotalText sums
 * the selected sizes into totalSize and the clean button, and updateSummaryText then turns
 * totalSize into the activity's summary text. The two apply methods subtract sizes that have been
 * cleaned, and rows offering cleaning pass their positions to JunkCleaner.showCleanDialog.
 */
package app.junk.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rey.material.widget.RelativeLayout;

import app.utils.WindowHelper;
import app.utils.AppUtils;

import app.dialog.CancelClickListener;
import app.dialog.DialogHelper;
import app.dialog.FontManager;
import app.clean.anim.JunkCleaner;
import app.junk.scan.model.JunkItem;
import app.model.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.clean.AdvancedCleaningActivity;

/**
 * Group position picks the backing list, icon, title and child binding, while the group name picks
 * the size key and check behaviour, so groupNames must list its names in the same position order
 * as the five lists.
 */
public class JunkExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Entries must be exactly "system cache", "APK", "Ad Cache", "Download" or "bin"; any other
     * name has no sizeByGroup entry, and getGroupView unboxes that lookup into a double.
     */
    public ArrayList<String> groupNames;
    /**
     * Positions 0 to 4 map to systemCacheItems, apkItems, adCacheItems, downloadItems and
     * bigFileItems in every switch of this adapter.
     */
    public ArrayList<AppInfo> systemCacheItems = new ArrayList<AppInfo>();
    public ArrayList<JunkItem> apkItems = new ArrayList<JunkItem>();
    public ArrayList<JunkItem> adCacheItems = new ArrayList<JunkItem>();
    public ArrayList<JunkItem> downloadItems = new ArrayList<JunkItem>();
    public ArrayList<JunkItem> bigFileItems = new ArrayList<JunkItem>();

    /**
     * Full sizes of each category; a group check click copies the matching one into sizeByGroup,
     * and the apply methods replace them. systemCacheSize is instead recomputed from its items on
     * each group bind.
     */
    public double systemCacheSize = 0.0f;
    public double apkSize = 0.0f;
    public double adCacheSize = 0.0f;
    public double downloadSize = 0.0f;
    public double binSize = 0.0f;
    /**
     * Written only by updateTotalText and read by updateSummaryText, so the summary is only
     * current once the total has been recomputed.
     */
    public double totalSize;

    /**
     * Taken from the parent on each group bind, so the expand/collapse listener can act on the
     * list.
     */
    public ExpandableListView listView;
    public Activity activity;
    /**
     * Selected size per category key; for a group that is not checked, this is the sum of its
     * checked items rather than its full size.
     */
    public HashMap<String, Double> sizeByGroup;
    /**
     * Missing entries fall back to a per-name default: true for APK and Ad Cache, false for
     * Download and bin.
     */
    public SparseBooleanArray checkedGroups;
    public FontManager fonts;
    public JunkCleaner callback;
    /**
     * Cleared after the first group bind, so the clean button and summary texts are filled once
     * before any click.
     */
    public boolean initialized = true;

    /**
     * Keeps the given lists as they are, so item deletable flags changed here are seen by whoever
     * else holds those lists.
     */
    public JunkExpandableAdapter(Activity _activity, JunkCleaner _callback, ArrayList<String> _groupNames,
                                 ArrayList<AppInfo> _systemCacheItems, double _systemCacheSize, ArrayList<JunkItem> _apkItems, double _apkSize,
                                 ArrayList<JunkItem> _adCacheItems, double _adCacheSize, ArrayList<JunkItem> _downloadItems, double _downloadSize,
                                 ArrayList<JunkItem> _bigFileItems, double _binSize) {

        // With a null activity nothing is stored, and sizeByGroup, checkedGroups and fonts stay
        // null.
        if (_activity == null) return;
        activity = _activity;
        callback = _callback;
        groupNames = _groupNames;
        systemCacheItems = _systemCacheItems;
        apkItems = _apkItems;
        adCacheItems = _adCacheItems;
        downloadItems = _downloadItems;
        bigFileItems = _bigFileItems;
        systemCacheSize = _systemCacheSize;
        apkSize = _apkSize;
        adCacheSize = _adCacheSize;
        downloadSize = _downloadSize;
        binSize = _binSize;

        fonts = new FontManager(_activity);

        // Starting sizes match the default check states: APK and Ad Cache begin selected at their
        // full size, Download and bin begin at zero. For example, with APK 120 and ad cache 30,
        // the first total is 150.
        sizeByGroup = new HashMap<String, Double>();
        sizeByGroup.put("APK", _apkSize);
        sizeByGroup.put("Ad Cache", _adCacheSize);
        sizeByGroup.put("Download", 0D);
        sizeByGroup.put("bin", 0D);
        // The size is only an initial capacity; no group has an entry until it is clicked.
        checkedGroups = new SparseBooleanArray(groupNames.size());
    }

    @Override
    public int getGroupCount() {
        // Group count comes from groupNames, so names beyond the fifth get no children, and
        // getGroup returns null for them.
        return groupNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any position outside 0 to 4 has no children.
        switch (groupPosition) {
            case 0:
                return systemCacheItems.size();
            case 1:
                return apkItems.size();
            case 2:
                return adCacheItems.size();
            case 3:
                return downloadItems.size();
            case 4:
                return bigFileItems.size();
            default:
                return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the whole backing list for the group, not its name.
        switch (groupPosition) {
            case 0:
                return systemCacheItems;
            case 1:
                return apkItems;
            case 2:
                return adCacheItems;
            case 3:
                return downloadItems;
            case 4:
                return bigFileItems;
            default:
                return null;
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Throws for a child position outside the list, as ArrayList.get does.
        switch (groupPosition) {
            case 0:
                return systemCacheItems.get(childPosition);
            case 1:
                return apkItems.get(childPosition);
            case 2:
                return adCacheItems.get(childPosition);
            case 3:
                return downloadItems.get(childPosition);
            case 4:
                return bigFileItems.get(childPosition);
            default:
                return null;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; stable ids are turned off, so the list does not depend
        // on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Reuses a recycled row through its GroupViewHolder tag, and then rebinds every field and
     * listener, because a recycled view may have shown a different group.
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View view, final ViewGroup parent) {
        final GroupViewHolder holder;
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {
                view = layoutInflater.inflate(R.layout.group_view_junk_file, parent, false);
            }
            else {
                // Without a LayoutInflater no row can be built, and null is returned.
                return null;
            }
            holder = new GroupViewHolder(view);
            view.setTag(holder);
        }
        else {
            holder = (GroupViewHolder) view.getTag();
        }
        String groupName = groupNames.get(groupPosition);

        listView = (ExpandableListView) parent;

        holder.titleText.setTypeface(fonts.regularFont);
        holder.sizeText.setTypeface(fonts.boldFont);

        // Icon and title are chosen by position; positions past 4 fall back to the system cache
        // icon and an empty title.
        int groupIconID;
        switch (groupPosition) {
            case 0:
                groupIconID = R.drawable.ic_junk_system_cache;
                break;
            case 1:
                groupIconID = R.drawable.ic_junk_apk;
                break;
            case 2:
                groupIconID = R.drawable.ic_junk_ad;
                break;
            case 3:
                groupIconID = R.drawable.ic_junk_download;
                break;
            case 4:
                groupIconID = R.drawable.ic_junk_big_file;
                break;
            default:
                groupIconID = R.drawable.ic_junk_system_cache;
                break;
        }
        holder.groupIcon.setImageResource(groupIconID);
        holder.groupIcon.setBackgroundResource(R.drawable.bg_icon_junk_clean);
        // The white filter tints the icon on the shared background drawable.
        holder.groupIcon.setColorFilter(Color.WHITE);

        if (isExpanded == true) {
            holder.expandIcon.setImageResource(R.drawable.ic_expand_less);
        }
        else {
            holder.expandIcon.setImageResource(R.drawable.ic_expand_more);
        }

        String titleText = "";
        switch (groupPosition) {
            case 0:
                titleText = activity.getString(R.string.system_cache);
                break;
            case 1:
                titleText = activity.getString(R.string.obsolete_apk);
                break;
            case 2:
                titleText = activity.getString(R.string.ad_cache);
                break;
            case 3:
                titleText = activity.getString(R.string.downloaded_file);
                break;
            case 4:
                titleText = activity.getString(R.string.big_files);
                break;
        }
        holder.titleText.setText(titleText);

        // The system cache size is rebuilt from its items on every bind. The junkCacheSize of each
        // entry is summed and shown, the same field getChildView shows per row. This value never
        // goes into sizeByGroup, so it is not part of the clean total.
        if (groupName.equals("system cache")) {
            systemCacheSize = 0D;
            for (AppInfo app : systemCacheItems) {
                systemCacheSize += app.junkCacheSize;
            }
            String format = AppUtils.formatSize(systemCacheSize, activity);
            holder.sizeText.setText(format);
        }
        else {
            // Shows the selected size, not the full size: an unchecked Download group with no
            // checked items shows 0 even when downloadSize is 50.
            double size = sizeByGroup.get(groupName);
            String format = AppUtils.formatSize(size, activity);
            holder.sizeText.setText(format);
        }

        // The position travels as the view tag, so the click listener reads the current group,
        // even when the view is recycled.
        holder.checkBoxLayout.setTag(groupPosition);

        // The system cache group shows a warning icon instead of a check box, and its click opens
        // a notice instead of toggling.
        if (groupName.equals("system cache")) {
            holder.checkIcon.setImageResource(R.drawable.ic_notice_warning);
        }
        else if (groupName.equals("Ad Cache") || groupName.equals("APK")){
            // The default true matches the constructor, which counts APK and Ad Cache as selected
            // before any click.
            if (checkedGroups.get(groupPosition, true) == true) {
                holder.checkIcon.setImageResource(R.drawable.ic_checked);
            }
            else {
                holder.checkIcon.setImageResource(R.drawable.ic_uncheck);
            }
        }
        else {

            if (checkedGroups.get(groupPosition, false) == true) {
                holder.checkIcon.setImageResource(R.drawable.ic_checked);
            }
            else {
                holder.checkIcon.setImageResource(R.drawable.ic_uncheck);
            }
        }

        holder.groupLayout.setTag(groupPosition);
        // The listener is replaced on each bind, so the isExpanded it captures is the state from
        // this group's latest bind.
        holder.groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isExpanded == true) {
                    listView.collapseGroup(Integer.parseInt(v.getTag().toString()));
                } else {
                    listView.expandGroup(Integer.parseInt(v.getTag().toString()));
                }
            }
        });

        // Runs here because the first group bind is when the list first draws; the flag keeps
        // later binds from repeating it.
        if (initialized == true) {
            updateTotalText();
            updateSummaryText();
            initialized = false;
        }

        holder.checkBoxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same tag as set on this bind, autounboxed from the Integer stored earlier.
                int index = (int) v.getTag();
                String groupName = groupNames.get(index);
                switch (groupName) {
                    case "system cache":
                        // Builds a title-less dialog from the notice layout; it closes on an
                        // outside touch or through the CancelClickListener on the OK button.
                        DialogHelper dialogHelper = new DialogHelper(activity);
                        dialogHelper.dialog = new Dialog(dialogHelper.activity);
                        dialogHelper.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // If the dialog has no window, or the inflater is missing, no dialog is
                        // shown and the click only refreshes the texts below.
                        if (dialogHelper.dialog.getWindow() != null) {
                            WindowHelper.setBackgroundColor(0, dialogHelper.dialog.getWindow());
                            LayoutInflater inflater = (LayoutInflater) dialogHelper.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            if (inflater != null) {
                                View dialogView = inflater.inflate(R.layout.dialog_app_cache_clean_notice, null, false);
                                dialogHelper.dialog.setCanceledOnTouchOutside(true);
                                dialogHelper.dialog.setContentView(dialogView);
                                FrameLayout okButton = (FrameLayout) dialogView.findViewById(R.id.btn_ok);
                                dialogView.findViewById(R.id.tv_title).setSelected(true);
                                ((TextView) dialogView.findViewById(R.id.tv_title)).setTypeface(dialogHelper.fonts.boldFont);
                                ((TextView) dialogView.findViewById(R.id.tv_notice)).setTypeface(dialogHelper.fonts.regularFont);
                                ((TextView) dialogView.findViewById(R.id.tv_ok)).setTypeface(dialogHelper.fonts.boldFont);
                                okButton.setOnClickListener(new CancelClickListener(dialogHelper));
                                dialogHelper.dialog.show();
                            }
                        }
                        break;

                    case "APK":
                        // Flips the stored state, reading a missing entry as true. For example, on
                        // the first click an unset APK group becomes false and its size drops to
                        // 0; on the next click it becomes true and is set back to the full
                        // apkSize.
                        checkedGroups.put(index, !checkedGroups.get(index, true));
                        if (checkedGroups.get(index) == true) {
                            sizeByGroup.put("APK", apkSize);
                        }
                        else {
                            sizeByGroup.put("APK", 0D);
                        }
                        // A group click overrides each item's own choice, so all items follow the
                        // new group state.
                        Iterator<JunkItem> apkIterator = apkItems.iterator();
                        while (apkIterator.hasNext()) {
                            JunkItem apk = apkIterator.next();
                            apk.deletable = checkedGroups.get(index);
                        }
                        break;

                    case "Ad Cache":
                        checkedGroups.put(index, !checkedGroups.get(index, true));
                        if (checkedGroups.get(index) == true) {
                            sizeByGroup.put("Ad Cache", adCacheSize);
                        }
                        else {
                            sizeByGroup.put("Ad Cache", 0D);
                        }
                        Iterator<JunkItem> adCacheIterator = adCacheItems.iterator();
                        while (adCacheIterator.hasNext()) {
                            JunkItem item = adCacheIterator.next();
                            item.deletable = checkedGroups.get(index);
                        }
                        break;

                    case "Download":
                        // Download and bin read a missing entry as false, so their first click
                        // turns them on at their full size.
                        checkedGroups.put(index, !checkedGroups.get(index, false));
                        if (checkedGroups.get(index) == true) {
                            sizeByGroup.put("Download", downloadSize);
                        }
                        else {
                            sizeByGroup.put("Download", 0D);
                        }
                        Iterator<JunkItem> downloadIterator = downloadItems.iterator();
                        while (downloadIterator.hasNext()) {
                            JunkItem item = downloadIterator.next();
                            item.deletable = checkedGroups.get(index);
                        }
                        break;

                    case "bin":
                        checkedGroups.put(index, !checkedGroups.get(index, false));
                        if (checkedGroups.get(index) == true) {
                            sizeByGroup.put("bin", binSize);
                        }
                        else {
                            sizeByGroup.put("bin", 0D);
                        }
                        Iterator<JunkItem> binIterator = bigFileItems.iterator();
                        while (binIterator.hasNext()) {
                            JunkItem item = binIterator.next();
                            item.deletable = checkedGroups.get(index);
                        }

                        break;
                }

                // Rebinds rows so group and item check icons show the new states before the totals
                // are redrawn.
                notifyDataSetChanged();

                updateTotalText();
                updateSummaryText();
            }
        });

        return view;
    }

    /**
     * Adds up the selected sizes of the four categories; system cache is not included. For
     * example, 120 + 30 + 0 + 0 = 150.
     */
    public final void updateTotalText() {

        // Adds the four keys in a fixed order; each must be present, as the constructor ensures.
        double withAdCache = sizeByGroup.get("APK") + sizeByGroup.get("Ad Cache");
        double withDownload = withAdCache + sizeByGroup.get("Download");
        double selectedTotal = withDownload + sizeByGroup.get("bin");
        totalSize = selectedTotal;

        // Number and unit are formatted separately and placed into the clean_now_with_size string
        // on the callback's button.
        String cleanNowText = String.format(callback.activity.getString(R.string.clean_now_with_size),
                AppUtils.formatSizeNumber(selectedTotal),
                AppUtils.formatSizeUnit(selectedTotal, callback.activity));

        callback.cleanButton.setText(cleanNowText);
    }

    public final void updateSummaryText() {

        // The callback's activity must be an AdvancedCleaningActivity or this cast throws.
        AdvancedCleaningActivity cleaningActivity = (AdvancedCleaningActivity) callback.activity;

        // Uses totalSize as last stored, which is why every caller runs updateTotalText first.
        String summaryText = String.format(cleaningActivity.getString(R.string.cleared_cache_summary_text),
                AppUtils.formatSizeNumber(totalSize),
                AppUtils.formatSizeUnit(totalSize, cleaningActivity));

        cleaningActivity.cleanTarget = summaryText;
    }

    /**
     * Replaces the full category sizes and takes each cleaned amount off the selected size. For
     * example, an APK selection of 120 with 80 cleaned leaves 40, and a later APK group check uses
     * the new apkSize.
     */
    public void applyCleanedSizes(double apkSize,
                                  double apkCleanedSize,
                                  double adCacheSize,
                                  double adCacheCleanedSize,
                                  double downloadSize,
                                  double downloadCleanedSize,
                                  double binSize,
                                  double binCleanedSize) {

        this.apkSize = apkSize;
        this.adCacheSize = adCacheSize;
        this.downloadSize = downloadSize;
        this.binSize = binSize;

        // Subtracts even from unselected categories, so a category selected at 0 with a nonzero
        // cleaned size goes below zero.
        sizeByGroup.put("APK", sizeByGroup.get("APK") - apkCleanedSize);
        sizeByGroup.put("Ad Cache", sizeByGroup.get("Ad Cache") - adCacheCleanedSize);
        sizeByGroup.put("Download", sizeByGroup.get("Download") - downloadCleanedSize);
        sizeByGroup.put("bin", sizeByGroup.get("bin") - binCleanedSize);

        updateTotalText();
        updateSummaryText();
    }

    // category: 1 = APK, 2 = ad cache, 3 = download, 4 = big files
    public void applyCategoryCleaned(int category,
                                     double cleanedSize,
                                     double apkSize,
                                     double adCacheSize,
                                     double downloadSize,
                                     double binSize) {

        // The full sizes are updated for every category value, including ones the switch ignores.
        this.apkSize = apkSize;
        this.adCacheSize = adCacheSize;
        this.downloadSize = downloadSize;
        this.binSize = binSize;

        // A category outside 1 to 4 changes no selected size, but the texts are still recomputed.
        switch (category) {

            case 1:
                sizeByGroup.put("APK", sizeByGroup.get("APK") - cleanedSize);
                break;

            case 2:
                sizeByGroup.put("Ad Cache", sizeByGroup.get("Ad Cache") - cleanedSize);
                break;

            case 3:
                sizeByGroup.put("Download", sizeByGroup.get("Download") - cleanedSize);
                break;

            case 4:
                sizeByGroup.put("bin", sizeByGroup.get("bin") - cleanedSize);
                break;
        }

        updateTotalText();
        updateSummaryText();
    }

    /**
     * Binds one child row. Any exception while binding is printed and the row view is returned as
     * far as it was bound.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // appItem and junkItem stay null unless their group's case sets them; the icon block and
        // the clean button visibility rely on that.
        ChildViewHolder holder;
        AppInfo appItem = null;
        JunkItem junkItem = null;
        try {
            // A new row inflates item_junk_file and sets its fonts once; a recycled row reuses the
            // holder stored in its tag.
            if (view == null) {
                LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (layoutInflater != null) {
                    view = layoutInflater.inflate(R.layout.item_junk_file, parent, false);
                }
                else {
                    return null;
                }
                holder = new ChildViewHolder(view);

                holder.sizeText.setTypeface(fonts.regularFont);
                holder.nameText.setTypeface(fonts.regularFont);
                view.setTag(holder);
            }
            else {
                holder = (ChildViewHolder) view.getTag();
            }

            switch (groupPosition) {
                case 0:
                    // System cache rows show an app label and junkCacheSize, the same field the
                    // group header adds up.
                    appItem = systemCacheItems.get(childPosition);
                    holder.nameText.setText(appItem.label);
                    String cache = AppUtils.formatSize(appItem.junkCacheSize, activity);
                    holder.sizeText.setText(cache);
                    holder.nameText.setSelected(true);
                    holder.checkBoxLayout.setTag(appItem.label);
                    holder.appIcon.setVisibility(View.VISIBLE);
                    holder.iconLayout.setBackgroundResource(0);
                    holder.fileIcon.setVisibility(View.GONE);
                    // Positions use keyed tags, separate from the plain label tag above, so both
                    // are kept on the same view.
                    holder.checkBoxLayout.setTag(R.id.groupPosition, groupPosition);
                    holder.checkBoxLayout.setTag(R.id.childPosition, childPosition);
                    holder.cleanButton.setTag(R.id.groupPosition, groupPosition);
                    holder.cleanButton.setTag(R.id.childPosition, childPosition);
                    holder.checkIcon.setTag(childPosition);
                    holder.checkIcon.setImageResource(R.drawable.ic_delete);

                    // System cache rows have no check toggle; their check area opens the same
                    // clean dialog as the clean button.
                    holder.checkBoxLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int groupPosition = Integer.parseInt(v.getTag(R.id.groupPosition).toString());
                            int childPosition = Integer.parseInt(v.getTag(R.id.childPosition).toString());
                            callback.showCleanDialog(groupPosition, childPosition);
                        }
                    });
                    break;

                case 1:
                    junkItem = apkItems.get(childPosition);
                    holder.nameText.setText(AppUtils.getJunkDisplayName(activity, junkItem.name));
                    String apkSize = AppUtils.formatSize(junkItem.size, activity);
                    holder.sizeText.setText(apkSize);
                    holder.nameText.setSelected(true);
                    holder.checkBoxLayout.setTag(R.id.groupPosition, groupPosition);
                    holder.checkBoxLayout.setTag(R.id.childPosition, childPosition);
                    holder.appIcon.setVisibility(View.VISIBLE);
                    holder.iconLayout.setBackgroundResource(0);
                    holder.fileIcon.setVisibility(View.GONE);
                    holder.checkBoxLayout.setVisibility(View.VISIBLE);
                    holder.cleanButton.setTag(R.id.groupPosition, groupPosition);
                    holder.cleanButton.setTag(R.id.childPosition, childPosition);

                    // The row icon mirrors the item's deletable flag, which group clicks and the
                    // item listener below both change.
                    if (junkItem.deletable == true) {
                        holder.checkIcon.setImageResource(R.drawable.ic_checked);
                    }
                    else {
                        holder.checkIcon.setImageResource(R.drawable.ic_uncheck);
                    }

                    holder.checkBoxLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int groupPosition = Integer.parseInt(v.getTag(R.id.groupPosition).toString());
                            int childPosition = Integer.parseInt(v.getTag(R.id.childPosition).toString());
                            // The child is looked up again from the stored positions, so a
                            // recycled row acts on the item it shows now.
                            JunkItem item = (JunkItem) getChild(groupPosition, childPosition);
                            item.deletable = !item.deletable;

                            // Checking an item adds its size but leaves the group state unchanged.
                            // For example, with APK selected at 120 and items of 80 and 40,
                            // unchecking the 40 gives 80 and unchecks the group; checking it again
                            // gives 120 with the group still unchecked.
                            if (item.deletable == true) {
                                sizeByGroup.put("APK", sizeByGroup.get("APK") + item.size);
                            }
                            else {
                                // Unchecking any item marks its whole group unchecked, so the next
                                // group click turns the group back on, sets the full size and
                                // checks all its items.
                                checkedGroups.put(groupPosition, false);
                                sizeByGroup.put("APK", sizeByGroup.get("APK") - item.size);
                            }

                            notifyDataSetChanged();

                            updateTotalText();
                            updateSummaryText();
                        }
                    });
                    break;

                case 2:
                    junkItem = adCacheItems.get(childPosition);
                    // Ad cache rows are named from the item's label, while the APK, download and
                    // big file rows use its name.
                    holder.nameText.setText(AppUtils.getJunkDisplayName(activity, junkItem.label));
                    String cacheSize = AppUtils.formatSize(junkItem.size, activity);
                    holder.sizeText.setText(cacheSize);
                    // Ad cache, download and big file rows hide the app icon and show a folder or
                    // file icon.
                    holder.fileIcon.setVisibility(View.VISIBLE);
                    holder.fileIcon.setImageResource(R.drawable.ic_folder);
                    holder.appIcon.setVisibility(View.GONE);
                    holder.iconLayout.setBackgroundResource(0);
                    holder.checkBoxLayout.setTag(R.id.groupPosition, groupPosition);
                    holder.checkBoxLayout.setTag(R.id.childPosition, childPosition);
                    holder.checkBoxLayout.setVisibility(View.VISIBLE);
                    holder.cleanButton.setTag(R.id.groupPosition, groupPosition);
                    holder.cleanButton.setTag(R.id.childPosition, childPosition);
                    holder.checkIcon.setTag(childPosition);

                    if (junkItem.deletable == true) {
                        holder.checkIcon.setImageResource(R.drawable.ic_checked);
                    }
                    else {
                        holder.checkIcon.setImageResource(R.drawable.ic_uncheck);
                    }

                    holder.checkBoxLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int groupPosition = Integer.parseInt(v.getTag(R.id.groupPosition).toString());
                            int childPosition = Integer.parseInt(v.getTag(R.id.childPosition).toString());
                            JunkItem item = (JunkItem) getChild(groupPosition, childPosition);
                            item.deletable = !item.deletable;

                            if (item.deletable == true) {
                                sizeByGroup.put("Ad Cache", sizeByGroup.get("Ad Cache") + item.size);
                            }
                            else {
                                checkedGroups.put(groupPosition, false);
                                sizeByGroup.put("Ad Cache", sizeByGroup.get("Ad Cache") - item.size);
                            }

                            notifyDataSetChanged();

                            updateTotalText();
                            updateSummaryText();
                        }
                    });
                    break;

                case 3:
                    junkItem = downloadItems.get(childPosition);
                    holder.nameText.setText(AppUtils.getJunkDisplayName(activity, junkItem.name));
                    String downloadSize = AppUtils.formatSize(junkItem.size, activity);
                    holder.sizeText.setText(downloadSize);
                    holder.fileIcon.setVisibility(View.VISIBLE);
                    holder.fileIcon.setImageResource(R.drawable.ic_file);
                    holder.appIcon.setVisibility(View.GONE);
                    holder.iconLayout.setBackgroundResource(0);
                    holder.checkBoxLayout.setTag(R.id.groupPosition, groupPosition);
                    holder.checkBoxLayout.setTag(R.id.childPosition, childPosition);
                    holder.checkBoxLayout.setVisibility(View.VISIBLE);
                    holder.cleanButton.setTag(R.id.groupPosition, groupPosition);
                    holder.cleanButton.setTag(R.id.childPosition, childPosition);
                    holder.checkIcon.setTag(childPosition);

                    if (junkItem.deletable == true) {
                        holder.checkIcon.setImageResource(R.drawable.ic_checked);
                    }
                    else {
                        holder.checkIcon.setImageResource(R.drawable.ic_uncheck);
                    }

                    holder.checkBoxLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int groupPosition = Integer.parseInt(v.getTag(R.id.groupPosition).toString());
                            int childPosition = Integer.parseInt(v.getTag(R.id.childPosition).toString());
                            JunkItem item = (JunkItem) getChild(groupPosition, childPosition);
                            item.deletable = !item.deletable;

                            if (item.deletable == true) {
                                sizeByGroup.put("Download", sizeByGroup.get("Download") + item.size);
                            }
                            else {
                                checkedGroups.put(groupPosition, false);
                                sizeByGroup.put("Download", sizeByGroup.get("Download") - item.size);
                            }

                            notifyDataSetChanged();

                            updateTotalText();
                            updateSummaryText();
                        }
                    });
                    break;

                case 4:
                    junkItem = bigFileItems.get(childPosition);
                    holder.nameText.setText(AppUtils.getJunkDisplayName(activity, junkItem.name));
                    String binSize = AppUtils.formatSize(junkItem.size, activity);
                    holder.sizeText.setText(binSize);
                    holder.fileIcon.setVisibility(View.VISIBLE);
                    holder.fileIcon.setImageResource(R.drawable.ic_file);
                    holder.appIcon.setVisibility(View.GONE);
                    holder.iconLayout.setBackgroundResource(0);
                    holder.checkBoxLayout.setTag(R.id.groupPosition, groupPosition);
                    holder.checkBoxLayout.setTag(R.id.childPosition, childPosition);
                    holder.checkBoxLayout.setVisibility(View.VISIBLE);
                    holder.cleanButton.setTag(R.id.groupPosition, groupPosition);
                    holder.cleanButton.setTag(R.id.childPosition, childPosition);
                    holder.checkIcon.setTag(childPosition);

                    if (junkItem.deletable == true) {
                        holder.checkIcon.setImageResource(R.drawable.ic_checked);
                    }
                    else {
                        holder.checkIcon.setImageResource(R.drawable.ic_uncheck);
                    }

                    holder.checkBoxLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int groupPosition = Integer.parseInt(v.getTag(R.id.groupPosition).toString());
                            int childPosition = Integer.parseInt(v.getTag(R.id.childPosition).toString());
                            JunkItem item = (JunkItem) getChild(groupPosition, childPosition);
                            item.deletable = !item.deletable;

                            if (item.deletable == true) {
                                sizeByGroup.put("bin", sizeByGroup.get("bin") + item.size);
                            }
                            else {
                                checkedGroups.put(groupPosition, false);
                                sizeByGroup.put("bin", sizeByGroup.get("bin") - item.size);
                            }

                            notifyDataSetChanged();

                            updateTotalText();
                            updateSummaryText();
                        }
                    });

                    break;

                default:
                    break;
            }

            // Only system cache and APK rows show an app icon, falling back to the launcher icon
            // when the item has none; a failure here is printed without stopping the rest of the
            // bind.
            try {
                if (groupPosition == 0) {

                    if (appItem.icon != null) {
                        holder.appIcon.setImageDrawable(appItem.icon);
                    }
                    else {
                        holder.appIcon.setImageResource(R.drawable.ic_launcher);
                    }
                }
                else if (groupPosition == 1) {

                    if (junkItem.icon != null) {
                        holder.appIcon.setImageDrawable(junkItem.icon);
                    }
                    else {
                        holder.appIcon.setImageResource(R.drawable.ic_launcher);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // A hidden junk item has no clean button; system cache rows always have one.
            if (groupPosition > 0) {
                if (junkItem != null && junkItem.hidden == true) {
                    holder.cleanButton.setVisibility(View.GONE);
                }
                else {
                    holder.cleanButton.setVisibility(View.VISIBLE);
                }
            }
            else {
                holder.cleanButton.setVisibility(View.VISIBLE);
            }
            // Like the check listeners, this reads positions from the view's tags and passes them
            // to showCleanDialog.
            holder.cleanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int groupPosition = Integer.parseInt(v.getTag(R.id.groupPosition).toString());
                    int childPosition = Integer.parseInt(v.getTag(R.id.childPosition).toString());
                    callback.showCleanDialog(groupPosition, childPosition);
                }
            });

            return view;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable, so the list can handle clicks on child rows.
        return true;
    }

    /**
     * Looks up the group row's views once per inflated view; the row stores it as its tag for
     * reuse.
     */
    public class GroupViewHolder {
        public RelativeLayout groupLayout;
        public ImageView expandIcon;
        public ImageView groupIcon;
        public TextView titleText;
        public TextView sizeText;

        public ImageView checkIcon;
        public FrameLayout checkBoxLayout;

        public GroupViewHolder(View _view) {
            // The RelativeLayout here is the com.rey.material type, so the layout must use that
            // class for these ids.
            groupLayout = (RelativeLayout) _view.findViewById(R.id.btn_group_clean_junk);
            expandIcon = (ImageView) _view.findViewById(R.id.btn_img_more);
            groupIcon = (ImageView) _view.findViewById(R.id.img_icon_group);
            titleText = (TextView) _view.findViewById(R.id.tv_name_group);
            sizeText = (TextView) _view.findViewById(R.id.tv_size_group);
            checkIcon = (ImageView) _view.findViewById(R.id.img_cb_group);
            checkBoxLayout = (FrameLayout) _view.findViewById(R.id.cb_group);
        }
    }

    /**
     * Looks up the child row's views once per inflated view; getChildView stores it as the row's
     * tag and reads it back on recycling.
     */
    public class ChildViewHolder {
        public RelativeLayout cleanButton;
        public TextView nameText;
        public TextView sizeText;
        public ImageView fileIcon;

        public ImageView checkIcon;
        public FrameLayout checkBoxLayout;

        public ImageView appIcon;
        public FrameLayout iconLayout;

        /**
         * cleanButton is cast to the com.rey.material RelativeLayout, so item_junk_file must
         * declare that type for btn_item_clean_junk.
         */
        public ChildViewHolder(View _view) {
            cleanButton = (RelativeLayout) _view.findViewById(R.id.btn_item_clean_junk);
            nameText = (TextView) _view.findViewById(R.id.tv_name_name);
            sizeText = (TextView) _view.findViewById(R.id.tv_size_item);
            fileIcon = (ImageView) _view.findViewById(R.id.img_file);
            checkIcon = (ImageView) _view.findViewById(R.id.img_check_box);
            appIcon = (ImageView) _view.findViewById(R.id.img_icon_app);
            iconLayout = (FrameLayout) _view.findViewById(R.id.layout_img);
            checkBoxLayout = (FrameLayout) _view.findViewById(R.id.btn_check_box);
        }
    }
}
