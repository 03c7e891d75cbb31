/*
 * Receives one package's size stats and adds its cache plus external cache bytes to the scanner's
 * running total, recording the app as a checked list entry when that sum is positive. Each
 * callback counts down the shared latch, so a waiting scanner task can tell when every requested
 * package has reported. Once the scanner is cancelled the callback does nothing, including no
 * countdown.
 */
package app.junk.scan;

import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;

import app.utils.AppUtils;

import app.model.AppInfo;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CacheStatsObserver extends IPackageStatsObserver.Stub {
    public final JunkScanner.AppCacheTask statsTask;
    public final CountDownLatch latch;

    public CacheStatsObserver(JunkScanner.AppCacheTask statsTask, CountDownLatch latch) {
        this.statsTask = statsTask;
        this.latch = latch;
    }


    @Override // android.content.pm.IPackageStatsObserver
    public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) {
        JunkScanner scanner = this.statsTask.scanner;
        if (!scanner.cancelled) {
            double previousSize = scanner.appCacheSize;
            List<AppInfo> appCacheItems = this.statsTask.scanner.appCacheItems;
            long cacheSize = packageStats.cacheSize + packageStats.externalCacheSize;
            // A failed query or a zero or negative sum counts as 0 bytes and adds no entry.
            if (!succeeded || cacheSize <= 0) {
                cacheSize = 0;
            } else {
                try {
                    PackageManager packageManager = this.statsTask.scanner.activity.getPackageManager();
                    // If the package is gone, the list entry is skipped but its size is still
                    // added to the total.
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(packageStats.packageName, PackageManager.GET_META_DATA);
                    AppInfo app = new AppInfo();
                    app.packageName = packageStats.packageName;
                    app.label = packageManager.getApplicationLabel(appInfo).toString();
                    app.checked = true;
                    // Sizes above Integer.MAX_VALUE do not fit this int field; the total below
                    // uses the full long value.
                    app.junkCacheSize = (int) cacheSize;
                    app.icon = AppUtils.getAppIcon(this.statsTask.scanner.activity, app.packageName);
                    appCacheItems.add(app);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Example: a previous total of 1,000 bytes plus 250 cache and 50 external cache gives
            // 1,300.
            this.statsTask.scanner.appCacheSize = previousSize + cacheSize;
            synchronized (this.latch) {
                // Once the count reaches zero, any thread waiting on the latch is released.
                this.latch.countDown();
            }
        }
    }

}
