/*
 * Finds APK and XAPK files on the device's storage, splits them into entries whose package is
 * installed and all others, and lets the user delete one after confirming. onCreateView builds an
 * expandable list over the two lists the fragment owns and, when write-storage permission is held,
 * starts a ScanTask. The task walks storage on a worker thread and hands each entry to the UI
 * thread through addOnUiThread, then sorts both lists by path or size and shows the list or the
 * empty text. reloadApps clears both lists and starts a scan, or flags a rescan while one is
 * running; the host activity's sort listener re-sorts the same lists in place.
 */
package app.briritia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rey.material.widget.FrameLayout;

import app.utils.WindowHelper;
import app.utils.AppUtils;

import app.manager.adapter.ApkListAdapter;
import app.ui.item.ItemInfo;
import app.dialog.DialogHelper;
import app.dialog.FontManager;
import app.dialog.FragmentApplyListener;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.appsmanage.AppsManagerActivity;
import daldetra.cpucooler.coolermaster.batterycooler.ui.CircularLoadingView;

public class ApkFileFragment extends Fragment {
    /**
     * Set in onCreateView when the activity is present; scanDirectory needs it to parse archives
     * and load icons and labels.
     */
    public PackageManager packageManager;
    public Activity activity;
    /**
     * Entries whose package is installed on the device. The adapter holds these same list objects,
     * so any change here must be followed by notifyDataSetChanged. onDestroy sets the field to
     * null.
     */
    public ArrayList<ItemInfo> installedApps;
    public ArrayList<ItemInfo> otherApps;
    /**
     * Chooses which list selectedPosition indexes in deleteSelectedItem, and whether onResume
     * moves newly installed entries.
     */
    public boolean selectedInstalled = true;
    public int selectedPosition;
    public View rootView;
    /**
     * Flag used to check if a thread of scanning apk files is running or not
     */
    public boolean isScanning = false;
    /**
     * Set when a reload comes while a scan is running; that scan then starts a new one when it ends
     */
    public boolean rescan = false;
    public CircularLoadingView progressBar;
    /**
     * Chosen through the activity's sort listener; false means the lists are ordered by path.
     */
    public boolean sortBySize = false;
    public TextView emptyView;
    public DialogHelper dialogHelper;
    public FrameLayout cleanButton;
    /**
     * Each tap builds a new dialog and stores it in dialogHelper.dialog, replacing the one stored
     * before.
     */
    public View.OnClickListener cleanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialogHelper.dialog = new Dialog(dialogHelper.activity);
            // The feature must be requested before setContentView.
            dialogHelper.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // With no window, nothing is inflated and no dialog is shown.
            if (dialogHelper.dialog.getWindow() != null) {
                WindowHelper.setBackgroundColor(Color.TRANSPARENT, dialogHelper.dialog.getWindow());
                LayoutInflater layoutInflater = (LayoutInflater) dialogHelper.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (layoutInflater != null) {
                    View view = layoutInflater.inflate(R.layout.dialog_delete_apk_file, null, false);
                    dialogHelper.dialog.setCanceledOnTouchOutside(true);
                    dialogHelper.dialog.setContentView(view);
                    view.findViewById(R.id.tv_title).setSelected(true);
                    ((TextView) view.findViewById(R.id.tv_title)).setTypeface(dialogHelper.fonts.boldFont);
                    ((TextView) view.findViewById(R.id.tv_clean)).setTypeface(dialogHelper.fonts.regularFont);
                    ((TextView) view.findViewById(R.id.tv_ok)).setTypeface(dialogHelper.fonts.boldFont);
                    ((TextView) view.findViewById(R.id.tv_clean)).setText(String.format(dialogHelper.activity.getResources().getString(R.string.do_you_want_to_delete_the_selected_apk), selectedCount));
                    // The confirm button is handled by FragmentApplyListener, which receives both
                    // the helper and this fragment.
                    view.findViewById(R.id.btn_ok).setOnClickListener(new FragmentApplyListener(dialogHelper, ApkFileFragment.this));
                    dialogHelper.dialog.show();
                }
            }
        }
    };
    public ExpandableListView listView;
    public ApkListAdapter adapter;

    /**
     * Returns the path of the first removable storage volume, looked up via reflection, or null.
     */
    public static String getSdCardPath(Context context) {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (storageManager != null) {
            try {
                // StorageVolume and getVolumeList are looked up by reflection, so a failed lookup
                // or call falls into the catches below and the method returns null.
                Class<?> volumeClass = Class.forName("android.os.storage.StorageVolume");
                Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
                Method getPath = volumeClass.getMethod("getPath");
                Method isRemovable = volumeClass.getMethod("isRemovable");
                Object volumes = getVolumeList.invoke(storageManager);
                int length = Array.getLength(volumes);
                // Each volume's path is read before its removable flag is checked. For volumes
                // [internal, removable card], the loop returns the card's path at index 1. With no
                // removable volume it falls through to null.
                for (int i = 0; i < length; i++) {
                    Object volume = Array.get(volumes, i);
                    String path = (String) getPath.invoke(volume);
                    if ((Boolean) isRemovable.invoke(volume)) {
                        return path;
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The arguments bundle is empty; the fragment reads nothing from it.
     */
    public static ApkFileFragment newInstance() {
        Bundle bundle = new Bundle();
        ApkFileFragment fragment = new ApkFileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public ApkFileFragment() {
        // Both lists are created once here. The adapter built in onCreateView keeps references to
        // these objects, so later code clears and refills them instead of replacing them.
        installedApps = new ArrayList<>();
        otherApps = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_apps_apk_file, viewGroup, false);
        activity = getActivity();
        ((AppsManagerActivity) this.activity).apkSortListener = new AppsManagerActivity.SortListener() {
            @Override
            public void apply(boolean sortBySize) {
                ApkFileFragment.this.sortBySize = sortBySize;
                // The lists are null after onDestroy(), and the adapter is null until onCreateView has
                // built it.
                if (ApkFileFragment.this.installedApps != null && ApkFileFragment.this.otherApps != null && ApkFileFragment.this.adapter != null) {
                    // Both lists are sorted in place with the same comparator, then the adapter is
                    // told to redraw.
                    if (sortBySize) {
                        Collections.sort(ApkFileFragment.this.installedApps, new SizeComparator());
                        Collections.sort(ApkFileFragment.this.otherApps, new SizeComparator());
                    } else {
                        Collections.sort(ApkFileFragment.this.installedApps, new NameComparator());
                        Collections.sort(ApkFileFragment.this.otherApps, new NameComparator());
                    }
                    ApkFileFragment.this.adapter.notifyDataSetChanged();
                }
            }
        };
        if (this.activity != null) {
            this.packageManager = this.activity.getPackageManager();
        }
        this.dialogHelper = new DialogHelper(getActivity());
        this.cleanButton = rootView.findViewById(R.id.btn_clean);
        this.cleanButton.setOnClickListener(this.cleanClickListener);
        this.progressBar = rootView.findViewById(R.id.progress_bar);
        this.listView = rootView.findViewById(R.id.expandableListView);
        this.emptyView = rootView.findViewById(R.id.tv_no_item);
        FontManager.applyRegularFont(this.activity, this.emptyView);
        FontManager.applyBoldFont(this.activity, (TextView) rootView.findViewById(R.id.tv_clean));

        this.adapter = new ApkListAdapter(getActivity(), this, this.installedApps, this.otherApps);
        this.listView.setAdapter(this.adapter);
        // Both groups start expanded.
        this.listView.expandGroup(0);
        this.listView.expandGroup(1);
        // Without the permission no scan starts here; onRequestPermissionsResult later calls
        // reloadApps.
        if (AppUtils.hasWriteStoragePermission(getContext()))
            new ScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Nulling the lists makes pending addOnUiThread posts from a still-running scan drop their
        // entries.
        if (installedApps != null) {
            installedApps.clear();
            installedApps = null;
        }
        if (otherApps != null) {
            otherApps.clear();
            otherApps = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reloads whatever the request code or grant results, so a list already found is not
        // added twice.
        reloadApps();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.requestCode == 101 && !this.selectedInstalled) {
            // Only runs after an activity result with request code 101 while the selected item
            // is from the other-apps list.
            for (int i = 0; i < this.otherApps.size(); i++) {
                // Moves each entry of the other list whose package is now installed to the
                // installed list, and sets the activity's static reloadAppList flag.
                if (AppUtils.isPackageInstalled(this.otherApps.get(i).packageName, this.activity)) {
                    AppsManagerActivity.reloadAppList = true;
                    this.installedApps.add(this.otherApps.get(i));
                    this.otherApps.remove(i);
                    // Removing at i shifts the next entry into slot i, so i is stepped back to
                    // check it. With [A, B] and A installed, A moves, B becomes index 0, and i
                    // returns to 0 for B.
                    i--;
                }
            }
            // Only the installed list gains entries, so it alone is re-sorted. Removal keeps the
            // other list's order.
            if (this.sortBySize) {
                Collections.sort(this.installedApps, new SizeComparator());
            } else {
                Collections.sort(this.installedApps, new NameComparator());
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The static flag is consumed the first time the page becomes visible while it is set, so
        // one request causes one reload.
        if (isVisibleToUser && AppsManagerActivity.reloadApkList) {
            AppsManagerActivity.reloadApkList = false;
            // INVISIBLE, so the space stays taken while the scan runs.
            this.emptyView.setVisibility(View.INVISIBLE);
            reloadApps();
        }
    }

    /**
     * Returns the result of File.delete; a null path returns false without touching storage.
     */
    public final boolean deleteFile(String path) {
        if (path != null) {
            return new File(path).delete();
        }
        return false;
    }

    /**
     * Shown in the confirm dialog's message.
     */
    public int selectedCount = 0;

    public void deleteSelectedItem() {
        if (this.selectedInstalled) {
            // The entry is dropped only if the file was actually deleted. selectedPosition must be
            // a valid index into the list that selectedInstalled picks.
            if (deleteFile(this.installedApps.get(this.selectedPosition).absolutePath)) {
                this.installedApps.remove(this.selectedPosition);
                this.adapter.notifyDataSetChanged();
            }
        } else if (deleteFile(this.otherApps.get(this.selectedPosition).absolutePath)) {
            this.otherApps.remove(this.selectedPosition);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Depth-first walk from path. listFiles returns null for a null-free path that is not a
     * readable directory, and then nothing happens. A null path also does nothing.
     */
    public final void scanDirectory(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.listFiles() != null) {
                for (File child : file.listFiles()) {
                    if (child != null) {
                        // Hidden directories are not entered. Hidden files are still checked by
                        // name.
                        if (child.isDirectory() && !child.isHidden()) {
                            scanDirectory(child.toString());
                        } else if (child.getName().endsWith(".apk") || child.getName().endsWith(".xapk")) {
                            // Returns null when the file cannot be parsed as a package; such files
                            // go to the else branch below.
                            PackageInfo packageArchiveInfo = this.packageManager.getPackageArchiveInfo(child.getAbsolutePath(), 0);
                            if (packageArchiveInfo != null) {
                                // Pointing both source paths at the archive lets loadIcon and
                                // loadLabel read resources from the file itself.
                                packageArchiveInfo.applicationInfo.sourceDir = child.getAbsolutePath();
                                packageArchiveInfo.applicationInfo.publicSourceDir = child.getAbsolutePath();
                                // Grouping checks only whether the package name is installed;
                                // versions are not compared.
                                if (AppUtils.isPackageInstalled(packageArchiveInfo.packageName, this.activity)) {
                                    addOnUiThread(true, new ItemInfo(packageArchiveInfo.applicationInfo.loadIcon(this.packageManager), packageArchiveInfo.packageName, packageArchiveInfo.applicationInfo.loadLabel(this.packageManager), child.getPath(), child.getAbsolutePath(), child.length(), packageArchiveInfo.versionName));
                                } else {
                                    addOnUiThread(false, new ItemInfo(packageArchiveInfo.applicationInfo.loadIcon(this.packageManager), packageArchiveInfo.packageName, packageArchiveInfo.applicationInfo.loadLabel(this.packageManager), child.getPath(), child.getAbsolutePath(), child.length(), packageArchiveInfo.versionName));
                                }
                            } else {
                                // Unparsed files get no icon, an empty package name, and the last
                                // path segment as label. For example,
                                // "/storage/emulated/0/Download/pack.xapk" gives "pack.xapk". They
                                // always join the other list.
                                String[] split = child.getPath().split("/");
                                addOnUiThread(false, new ItemInfo(null, "", split[split.length - 1], child.getPath(), child.getAbsolutePath(), child.length(), ""));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The scan runs on a worker thread, so each entry it finds is handed to the UI thread, which
     * alone changes, sorts and draws the lists. The lists are null once onDestroy() has run.
     */
    public final void addOnUiThread(final boolean installed, final ItemInfo item) {
        // Additions are posted in order to the UI thread's queue, ahead of onPostExecute, which is
        // posted when doInBackground returns.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ItemInfo> list = installed ? installedApps : otherApps;
                if (list != null) {
                    list.add(item);
                }
            }
        });
    }

    /**
     * Must run on the UI thread because it touches views and the shared lists.
     */
    public void reloadApps() {
        // The spinner stays and the list stays hidden until onPostExecute of the scan that
        // finishes without a pending rescan.
        this.progressBar.setVisibility(View.VISIBLE);
        this.listView.setVisibility(View.GONE);
        if (this.installedApps != null) {
            this.installedApps.clear();
        }
        if (this.otherApps != null) {
            this.otherApps.clear();
        }
        // A scan already running would miss what it found before the clear, so it starts a new
        // one when it ends; two scans never run at once.
        if (!this.isScanning) {
            new ScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            this.rescan = true;
        }
    }

    /**
     * Code of the last activity result, 0 until one arrives.
     */
    public int requestCode = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Kept until the next result; onResume() checks it for 101.
        this.requestCode = requestCode;
    }

    /**
     * Runs on the thread-pool executor. As an inner class it reaches the fragment's fields
     * directly.
     */
    @SuppressLint("StaticFieldLeak")
    public class ScanTask extends AsyncTask<Void, String, HashMap<String, Integer>> {


        @Override
        public HashMap<String, Integer> doInBackground(Void[] voids) {
            try {
                // Scans the removable volume first, if found, then the primary external storage
                // directory. A null card path makes the first call do nothing.
                scanDirectory(getSdCardPath(activity));
                String file = Environment.getExternalStorageDirectory().toString();
                scanDirectory(file);
                publishProgress("");
                // Holds the worker for 500 ms before the result is delivered to onPostExecute.
                SystemClock.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is always null; onPostExecute does not use it.
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Set here, on the UI thread, so a reload right after this scan is started sees it.
            isScanning = true;
        }

        @Override
        public void onProgressUpdate(String[] values) {
        }

        @Override
        public void onPostExecute(HashMap<String, Integer> result) {
            super.onPostExecute(result);
            // Cleared before the rescan check so reloadApps below starts a new task instead of
            // setting rescan again.
            isScanning = false;
            if (rescan) {
                rescan = false;
                reloadApps();
                // Returning here skips sorting and showing the list; the new scan's onPostExecute
                // does that.
                return;
            }
            // If onDestroy() has nulled the lists, the resulting exception is caught here.
            try {
                if (sortBySize) {
                    Collections.sort(installedApps, new SizeComparator());
                    Collections.sort(otherApps, new SizeComparator());
                } else {
                    Collections.sort(installedApps, new NameComparator());
                    Collections.sort(otherApps, new NameComparator());
                }
                // The bottom layout is made visible only when at least one entry exists. Otherwise
                // the empty text replaces the spinner.
                if (installedApps.size() > 0 || otherApps.size() > 0) {
                    progressBar.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares full paths, not labels, so files in the same folder sort next to each other.
     */
    public class NameComparator implements Comparator<ItemInfo> {
        @Override
        public int compare(ItemInfo first, ItemInfo second) {
            // Orders by the file path ignoring case, so "alpha" and "Alpha" compare equal.
            return first.path.compareToIgnoreCase(second.path);
        }
    }

    /**
     * Collections.sort is stable, so files of equal size keep their previous relative order.
     */
    public class SizeComparator implements Comparator<ItemInfo> {
        @Override
        public int compare(ItemInfo first, ItemInfo second) {
            // Arguments are compared in reverse, so the largest file comes first: 3,000,000 bytes
            // sorts before 1,000,000.
            return Double.compare(second.size, first.size);
        }
    }
}
