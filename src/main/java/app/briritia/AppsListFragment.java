package app.briritia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rey.material.widget.FrameLayout;

import app.utils.AppUtils;

import app.manager.adapter.UserSystemAppAdapter;
import app.dialog.FontManager;
import app.dialog.DialogHelper;
import app.model.AppInfo;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.appsmanage.AppsManagerActivity;
import daldetra.cpucooler.coolermaster.batterycooler.ui.CircularLoadingView;

/**
 * Lists installed packages in two groups, user and system. Sizes are filled in per package, and
 * the list can be re-sorted by name or by size.
 */
public class AppsListFragment extends Fragment {

    public Activity activity;
    public UserSystemAppAdapter adapter;
    public CircularLoadingView loadingView;
    public ExpandableListView listView;
    public DialogHelper dialogHelper;
    public boolean isLoading = false;
    public LoadAppsTask loadTask;
    public boolean sortBySize = false;
    public ArrayList<AppInfo> userApps = new ArrayList<>();
    public ArrayList<AppInfo> systemApps = new ArrayList<>();
    public int pendingPosition;
    public View rootView;

    public static AppsListFragment newInstance() {
        Bundle args = new Bundle();
        AppsListFragment fragment = new AppsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sorts both lists by the current sort mode. Callers post this to the UI thread because it
     * touches views. Any exception is printed and ignored, so the list just stays as it was.
     */
    public static void refreshList(AppsListFragment instance) {

        try {

            if (instance.sortBySize) {
                Collections.sort(instance.userApps, instance.new SizeComparator());
                Collections.sort(instance.systemApps, instance.new SizeComparator());
            } else {
                Collections.sort(instance.userApps, instance.new NameComparator());
                Collections.sort(instance.systemApps, instance.new NameComparator());
            }

            // The spinner stays up until at least one package has been loaded. With both lists
            // empty, nothing is revealed.
            if (instance.userApps.size() > 0 || instance.systemApps.size() > 0) {
                instance.loadingView.setVisibility(View.GONE);
                instance.listView.setVisibility(View.VISIBLE);
                View uninstallButton = instance.rootView.findViewById(R.id.layout_bottom);
                uninstallButton.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the package's firstInstallTime as "dd MMM yyyy" in the default locale.
     */
    public static String getInstallDate(AppsListFragment instance, String packageName) {
        PackageManager pm = instance.activity.getPackageManager();

        String date;
        try {

            long time = pm.getPackageInfo(packageName, 0).firstInstallTime;

            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            date = sdf.format(calendar.getTime());

        } catch (PackageManager.NameNotFoundException ex) {
            // For an unknown package this returns the epoch in Date.toString() form, which does
            // not match the format above.
            date = new Date(0).toString();
        }

        return date;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_apps_manager, container, false);

        // The host must be AppsManagerActivity. The cast below installs this fragment's sort
        // listener on it and throws for any other host.
        activity = getActivity();

        ((AppsManagerActivity) activity).appSortListener = new AppsManagerActivity.SortListener() {

            @Override
            public void apply(boolean sortBySize) {
                try {
                    // The mode is stored before the null check, so a later refreshList still uses
                    // it when the lists or adapter aren't ready yet.
                    AppsListFragment.this.sortBySize = sortBySize;
                    if (userApps == null || systemApps == null || adapter == null) {
                        return;
                    }

                    if (AppsListFragment.this.sortBySize) {
                        Collections.sort(userApps, new SizeComparator());
                        Collections.sort(systemApps, new SizeComparator());
                    } else {
                        Collections.sort(userApps, new NameComparator());
                        Collections.sort(systemApps, new NameComparator());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();

            }
        };

        loadingView = (CircularLoadingView) rootView.findViewById(R.id.progress_bar);
        listView = (ExpandableListView) rootView.findViewById(R.id.expandableListView);

        FrameLayout uninstallButton = (FrameLayout) rootView.findViewById(R.id.btn_uninstall);
        uninstallButton.setOnClickListener(uninstallClickListener);
        TextView uninstallLabel = (TextView) rootView.findViewById(R.id.tv_uninstall);

        FontManager.applyBoldFont(activity, uninstallLabel);

        dialogHelper = new DialogHelper(activity);

        adapter = new UserSystemAppAdapter(activity, this, userApps, systemApps);
        listView.setAdapter(adapter);

        listView.expandGroup(0);
        listView.collapseGroup(1);

        // Loading starts only when AppUtils.hasUsageAccess returns true. Otherwise the spinner
        // stays visible.
        if (AppUtils.hasUsageAccess(getContext())) {
            loadTask = new LoadAppsTask();
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The lists are nulled here, which is why the sort listener and setUserVisibleHint check
        // them for null.
        if (userApps != null) {
            userApps.clear();
            userApps = null;
        }

        if (systemApps != null) {
            systemApps.clear();
            systemApps = null;
        }

        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // reloadAppList is consumed once. It clears both lists and reloads them while the spinner
        // shows.
        if (isVisibleToUser && AppsManagerActivity.reloadAppList) {
            AppsManagerActivity.reloadAppList = false;

            loadingView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

            if (userApps != null)
                userApps.clear();

            if (systemApps != null)
                systemApps.clear();

            // A task still running is cancelled, so what it has not yet added is dropped, and a
            // new one lists every package.
            if (isLoading)
                loadTask.cancel(false);
            loadTask = new LoadAppsTask();
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public View.OnClickListener uninstallClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_uninstall) {
                startUninstall(0);
            }
        }
    };

    /**
     * Starts from position and launches the uninstall screen for the first entry whose checked
     * field is set. Only one package is handled per call. The chain continues from
     * onActivityResult.
     */
    public final void startUninstall(int position) {

        for (int i = position; i < userApps.size(); i++) {
            if (userApps.get(i).checked) {
                pendingPosition = i;
                Uri packageUri = Uri.parse("package:" + userApps.get(i).packageName);
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
                // Request code 1 is what onActivityResult uses to continue the chain.
                activity.startActivityForResult(uninstallIntent, 1);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 1004 loads the lists when no load has run or is running; otherwise every
        // package would be added again.
        if (requestCode == 1004 && !isLoading && userApps.isEmpty() && systemApps.isEmpty()) {
            loadTask = new LoadAppsTask();
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        if (requestCode == 1) {
            // When AppUtils.isPackageInstalled returns false for the pending package, the entry is
            // removed and the scan restarts at the same index, because the next entry has shifted
            // into it. Otherwise the scan skips past it. The chain ends when no later entry
            // matches.
            if (pendingPosition < userApps.size() && !AppUtils.isPackageInstalled(userApps.get(pendingPosition).packageName, activity)) {
                AppsManagerActivity.reloadApkList = true;
                userApps.remove(pendingPosition);
                adapter.notifyDataSetChanged();
                startUninstall(pendingPosition);
            } else {
                startUninstall(pendingPosition + 1);
            }
        }

        // Request 2 removes the entry the same way but does not continue any chain.
        if (requestCode == 2) {
            if (pendingPosition < userApps.size() && !AppUtils.isPackageInstalled(userApps.get(pendingPosition).packageName, getActivity())) {
                AppsManagerActivity.reloadApkList = true;
                userApps.remove(pendingPosition);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads every installed package on a thread-pool thread and hands each to the UI thread, which
     * adds it to the fragment's lists.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadAppsTask extends AsyncTask<String, String, String> {

        // Outer fragment, reached by the runnables and the stats observer
        public final AppsListFragment fragment = AppsListFragment.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Set here, on the UI thread, and cleared in onPostExecute. setUserVisibleHint and
            // onActivityResult read it, so a load started just before is seen.
            isLoading = true;
        }

        /**
         * Lists are changed, sorted and drawn on the UI thread alone. Entries of a cancelled load
         * are dropped, and the lists are null once onDestroy() has run.
         */
        public final void addOnUiThread(final boolean user, final AppInfo appInfo) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<AppInfo> apps = user ? userApps : systemApps;
                    if (!isCancelled() && apps != null) {
                        apps.add(appInfo);
                    }
                }
            });
        }

        @Override
        public String doInBackground(String... params) {

            try {
                List<PackageInfo> packageInfoList = activity.getPackageManager().getInstalledPackages(0);
                for (int i = 0; i < packageInfoList.size() && !isCancelled(); i++) {
                    PackageInfo packageInfo = packageInfoList.get(i);

                    PackageManager packageManager = activity.getPackageManager();

                    final AppInfo appInfo = new AppInfo();

                    appInfo.label = packageInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString();
                    appInfo.packageName = packageInfo.packageName;
                    appInfo.versionName = packageInfo.versionName;
                    appInfo.icon = AppUtils.getAppIcon(activity, packageInfo.packageName);

                    appInfo.installDate = getInstallDate(AppsListFragment.this, appInfo.packageName);

                    // Only the last package is marked lastScanned. Only that entry posts a
                    // sort-and-redraw, so the list refreshes near the end of the scan instead of
                    // once per package.
                    if (i == packageInfoList.size() - 1) {
                        appInfo.lastScanned = true;
                    }

                    // Packages without FLAG_SYSTEM go to the user list, and only those get enabled
                    // = true.
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        appInfo.userApp = true;
                        addOnUiThread(true, appInfo);
                    } else {
                        appInfo.userApp = false;
                        addOnUiThread(false, appInfo);
                    }

                    // SDK 26 and above use StorageStatsManager. Older releases go through the
                    // reflective call further down.
                    if (Build.VERSION.SDK_INT > 25) {
                        StorageStatsManager storageStatsManager = (StorageStatsManager) activity.getSystemService(Context.STORAGE_STATS_SERVICE);
                        StorageManager storageManager = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
                        if (storageManager != null) {
                            List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
                            UserHandle user = android.os.Process.myUserHandle();
                            for (StorageVolume storageVolume : storageVolumes) {
                                UUID uuid;
                                String s = storageVolume.getUuid();
                                // A volume with no UUID is the primary one, which
                                // StorageStatsManager addresses as UUID_DEFAULT.
                                if (s == null) {
                                    uuid = StorageManager.UUID_DEFAULT;
                                } else {
                                    try {
                                        uuid = UUID.fromString(s);
                                    } catch (IllegalArgumentException e) {
                                        // removable volumes report a short filesystem id, not a UUID
                                        continue;
                                    }
                                }

                                try {
                                    if (AppUtils.hasUsageAccess(activity) && storageStatsManager != null) {
                                        StorageStats storageStats = storageStatsManager.queryStatsForPackage(uuid, packageInfo.packageName, user);
                                        appInfo.cacheSize = storageStats.getCacheBytes();
                                        appInfo.dataSize = storageStats.getDataBytes();
                                        // The app (code) bytes are stored in codeSize. Each
                                        // volume overwrites the previous volume's values, so the
                                        // last volume queried wins. Example: 2 MB cache + 10 MB
                                        // data + 30 MB app gives totalSize 42 MB.
                                        long codeSize = appInfo.codeSize = storageStats.getAppBytes();

                                        appInfo.totalSize = appInfo.cacheSize + appInfo.dataSize + codeSize;

                                        if (appInfo.lastScanned) {
                                            // For the last package this posts once per volume
                                            // queried.
                                            activity.runOnUiThread(new StatsRefreshRunnable(LoadAppsTask.this));
                                        }

                                    } else {

                                        // Without size stats the list is still sorted and
                                        // revealed, with sizes left at their defaults.
                                        if (appInfo.lastScanned)
                                            activity.runOnUiThread(new StatsUpdateRunnable(LoadAppsTask.this));
                                    }

                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                    // Stats that can't be read leave the sizes at their
                                    // defaults; the list is still revealed.
                                    if (appInfo.lastScanned)
                                        activity.runOnUiThread(new StatsUpdateRunnable(LoadAppsTask.this));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } else {
                        // Before Android O sizes come from the hidden getPackageSizeInfo callback
                        try {
                            // getPackageSizeInfo is not public API, so it is called by reflection.
                            // The result arrives later through PackageStatsObserver. Any failure
                            // leaves the sizes unset.
                            Method mGetSizeInfo = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                            Object[] parameters = new Object[]{packageInfo.packageName, new PackageStatsObserver(LoadAppsTask.this, appInfo)};
                            mGetSizeInfo.invoke(packageManager, parameters);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            } catch (Exception e) {
                // An exception that reaches this point ends the whole scan. Entries already added
                // stay in the lists.
                e.printStackTrace();
            }


            return null;
        }

        @Override
        public void onPostExecute(String unused) {
            super.onPostExecute(unused);
            isLoading = false;
        }
    }

    /**
     * Orders by label, ignoring case.
     */
    public class NameComparator implements Comparator<AppInfo> {
        @Override
        public int compare(AppInfo o1, AppInfo o2) {
            String s1 = o1.label.toString();
            String s2 = o2.label.toString();
            return s1.compareToIgnoreCase(s2);
        }
    }

    public class SizeComparator implements Comparator<AppInfo> {
        @Override
        public int compare(AppInfo o1, AppInfo o2) {

            double s1 = o1.totalSize;
            double s2 = o2.totalSize;
            // The arguments are swapped so the largest totalSize comes first. Example: 50 MB sorts
            // before 10 MB.
            return Double.compare(s2, s1);

        }
    }

}
