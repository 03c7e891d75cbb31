/*
 * Receives one package's sizes from the getPackageSizeInfo callback that LoadAppsTask invokes
 * before Android O and stores them on that package's AppInfo. For the last scanned package only,
 * it also posts a sort and redraw of the fragment's lists to the UI thread.
 */
package app.briritia;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import app.model.AppInfo;

public class PackageStatsObserver extends IPackageStatsObserver.Stub {

    public final AppInfo appInfo;
    public final AppsListFragment.LoadAppsTask task;

    public PackageStatsObserver(AppsListFragment.LoadAppsTask task, AppInfo appInfo) {
        this.task = task;
        this.appInfo = appInfo;
    }

    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
        try {
            appInfo.cacheSize = pStats.cacheSize;
            appInfo.dataSize = pStats.dataSize;
            appInfo.codeSize = pStats.codeSize;
            // Example: 1 MB cache + 4 MB data + 20 MB code gives totalSize 25 MB.
            appInfo.totalSize = pStats.cacheSize + pStats.dataSize + pStats.codeSize;

            // Only the entry marked lastScanned triggers a refresh, so the lists are sorted and
            // redrawn once rather than once per package.
            if (appInfo.lastScanned)
                task.fragment.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        AppsListFragment.refreshList(task.fragment);
                        task.fragment.adapter.notifyDataSetChanged();
                    }
                });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
