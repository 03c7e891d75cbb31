/*
 * Runs five background scans in parallel to measure reclaimable storage. They cover per-app
 * caches, APK archives, files in named cache folders plus log, temp and thumbnail files and empty
 * folders, files in Download folders, and files of 10 MB or more. Each scan fills its own list and
 * running total on this object. The scan methods run on pool threads and publish progress through
 * the stored task fields, so the UI thread refreshes the size texts through bindViews and
 * updateTotals. When a task finishes it sets its scanned flag, sorts its list and swaps its loader
 * for a done icon. Once all five flags are true, updateTotals shows the grand total and hands
 * every list and total to a JunkCleaner on the listener's activity. Constructing the object starts
 * all five scans, and setting cancelled makes the walks stop early.
 */
package app.junk.scan;

import android.annotation.SuppressLint;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.utils.AppUtils;

import app.clean.anim.FadeRunnable;
import app.clean.anim.JunkCleaner;
import app.clean.anim.JunkScanViews;
import app.database.CoolerDbHelper;
import app.dialog.CacheSizeComparator;
import app.dialog.JunkSizeComparator;
import app.junk.scan.model.JunkItem;
import app.model.AppInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.clean.AdvancedCleaningActivity;
import daldetra.cpucooler.coolermaster.batterycooler.clean.AdvancedCleaningActivity.ScanCallback;
import daldetra.cpucooler.coolermaster.batterycooler.ui.CircularLoadingView;

/**
 * Shared state for the five scan tasks. Lists and totals are written from pool threads and read on
 * the UI thread, and the view fields stay null until bindViews first runs.
 */
public class JunkScanner {
    public FrameLayout finishLayout;
    public TextView totalText;
    public AppCompatActivity activity;
    public ArrayList<AppInfo> appCacheItems;
    /**
     * One of five completion flags. Each task clears its flag when its work starts and sets it in
     * onPostExecute, and updateTotals finishes the scan only when all five are true.
     */
    public boolean appCacheScanned;
    /**
     * Sum of cache bytes over every package queried in AppCacheTask.
     */
    public double appCacheSize;
    public ArrayList<JunkItem> apkItems;
    public double apkSize;
    public CircularLoadingView cacheLoader;
    public ImageView cacheIcon;
    public ImageView appCacheIcon;
    public ImageView apkIcon;
    public ImageView largeIcon;
    public ImageView otherIcon;
    public ImageView  cacheDone;
    public   ImageView appCacheDone;
    public   ImageView  apkDone;

    public   ImageView  largeDone;
    public   ImageView  otherDone;

    /**
     * Every scan loop checks this flag and returns or breaks as soon as it is true, and progress
     * updates are ignored while it is set.
     */
    public boolean cancelled;
    /**
     * Must hold the running CacheScanTask, because scanJunkDirs casts it to publish progress. The
     * same cast rule applies to apkTask, largeTask and otherTask for their scan methods.
     */
    public AsyncTask cacheTask;
    public TextView  appCacheText;
    public  AsyncTask appCacheTask;
    public Animation  appCacheAnim;
    public   CircularLoadingView  appCacheLoader;
    public PackageManager packageManager;
    public TextView apkText;
    public CoolerDbHelper prefs;
    public TextView junkText;
    public FrameLayout scanningLayout;
    /**
     * Read from the SECONDARY_STORAGE environment variable, so it is null when that variable is
     * unset. In that case scanApkFiles, scanJunkDirs and scanLargeFiles return at once for this
     * root.
     */
    public String secondaryStorage = System.getenv("SECONDARY_STORAGE");
    /**
     * Must be a non-null ScanCallback by the time all five scans are done, because updateTotals
     * casts it and throws when it is null.
     */
    public ScanListener listener;
    public AsyncTask apkTask;
    public Animation apkAnim;
    public Animation cacheAnim;
    public CircularLoadingView apkLoader;
    public TextView otherText;
    /**
     * Absolute paths of empty folders, plus the parents whose entries were all empty folders.
     */
    public ArrayList<String> emptyFolders;
    public Animation otherAnim;

    public   CircularLoadingView otherLoader;
    public ArrayList<String> facebookFiles;
    public ArrayList<String> gameCacheFiles;
    public ArrayList<String> imsdkFiles;
    public ArrayList<String> internetCacheFiles;
    /**
     * One JunkItem per non-empty cache category, built only after the cache walk ends.
     */
    public ArrayList<JunkItem> junkItems;
    public boolean apkScanned;
    public boolean otherScanned;
    public boolean largeScanned;
    public ArrayList<JunkItem> largeItems;
    public AsyncTask largeTask;
    public double largeSize;
    public TextView largeText;
    public CircularLoadingView largeLoader;
    public Animation largeAnim;
    public double otherSize;
    public AsyncTask otherTask;
    public ArrayList<JunkItem> otherItems;
    public double shareSdkSize;
    public ArrayList<String> shareSdkFiles;
    public JunkScanViews views;
    /**
     * The getPackageSizeInfo method, found by reflection on the package manager's runtime class.
     * It is used only on the pre-API-26 path.
     */
    public Method sizeInfoMethod;
    public double tmpSize;
    public ArrayList<String> unityFiles;

    public double webCacheSize;

    public boolean cacheScanned;
    /**
     * Recomputed on every updateTotals call as the sum of the five category totals.
     */
    public double totalSize;

    /**
     * Measures the cache of each installed app. On API 26 and later it asks StorageStatsManager
     * for every package on every storage volume. On older releases it invokes getPackageSizeInfo
     * with one CacheStatsObserver per package and then waits on the latch.
     */
    @SuppressLint("StaticFieldLeak")
    public class AppCacheTask extends AsyncTask<Void, String, HashMap<String, String>> {

        // Outer scanner, reached by the CacheStatsObserver
        public final JunkScanner scanner = JunkScanner.this;

        /**
         * Runs on a pool thread. The result map is always null, and onPostExecute runs either way.
         */
        public HashMap<String, String> doInBackground(Void... params) {

            appCacheScanned =false;

            try
            {
                // If the method is absent, the exception is only printed and sizeInfoMethod stays
                // null, which matters only on the older-release branch below.
                sizeInfoMethod =  activity.getPackageManager().getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            }
            catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            }
            List<ApplicationInfo> packages = activity.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

            // Sized to the number of installed packages, and awaited before the final progress
            // update.
            CountDownLatch latch = new CountDownLatch(packages.size());

            try {
                // N_MR1 is API 25, so this branch runs on API 26 and up, where StorageStatsManager
                // exists.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {

                    // create a storage stats manager (requires API level 26)
                    StorageStatsManager storageStatsManager = (StorageStatsManager) activity.getSystemService(Context.STORAGE_STATS_SERVICE);
                    StorageManager storageManager = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);

                    // Returning here skips the await and the final progress update, but
                    // onPostExecute still marks this scan done with whatever was gathered.
                    if(storageStatsManager == null || storageManager == null) {
                        return null;
                    }

                    // get all available storage volumes (e.g. "primary external storage" and potential SD-card)
                    List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();

                    // Stats are queried for the user running this process.
                    UserHandle u = android.os.Process.myUserHandle();

                    // iterate over every volume
                    for (StorageVolume storageVolume : storageVolumes) {
                        String primaryAppUuidString = storageVolume.getUuid();

                        // A volume that reports no UUID is looked up under
                        // StorageManager.UUID_DEFAULT, and any other volume under its parsed UUID.
                        UUID appsUUID = primaryAppUuidString == null
                                ? StorageManager.UUID_DEFAULT
                                : UUID.fromString(primaryAppUuidString);

                        for (Iterator<ApplicationInfo> iterator = packages.iterator(); iterator.hasNext(); ) {
                            ApplicationInfo ai = iterator.next();
                            if (cancelled) {
                                break;
                            }
                            // A package whose stats can't be read is left out, but still counted
                            // down, so the wait below ends.
                            try {
                                long queryUsedSize = 0;
                                // Stats are queried only when AppUtils.hasUsageAccess(activity)
                                // returns true. Otherwise the package is still listed, with 0
                                // bytes.
                                if (AppUtils.hasUsageAccess(activity)) {
                                    // get storage stats for application on that storage volume
                                    StorageStats storageStats = storageStatsManager.queryStatsForPackage(appsUUID, ai.packageName, u);

                                    // retrieve storage data from system
                                    queryUsedSize = storageStats.getCacheBytes();
                                }
                                // Added before the label lookup, so a package whose label can't be
                                // read still counts toward the total.
                                appCacheSize += queryUsedSize;

                                PackageManager packageManager = activity.getPackageManager();
                                try {
                                    // Looked up again by package name to get an ApplicationInfo
                                    // for the label. A NameNotFoundException drops only this
                                    // package's list entry.
                                    ApplicationInfo appInfo = packageManager.getApplicationInfo(ai.packageName, PackageManager.GET_META_DATA);
                                    AppInfo app = new AppInfo();
                                    app.packageName = ai.packageName;
                                    app.label = packageManager.getApplicationLabel(appInfo).toString();
                                    app.checked = true;
                                    // junkCacheSize is assigned this package's cache byte count. The
                                    // int cast wraps for caches of 2 GiB or more.
                                    app.junkCacheSize = (int) queryUsedSize;
                                    // The icon is fetched here on the pool thread, so the list
                                    // entry is complete before any view reads it.
                                    app.icon = AppUtils.getAppIcon(activity, app.packageName);
                                    appCacheItems.add(app);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            synchronized (latch) {
                                latch.countDown();
                            }
                        }
                    }
                }
                else {
                    for (Iterator<ApplicationInfo> iterator = packages.iterator(); iterator.hasNext(); ) {
                        ApplicationInfo ai = iterator.next();
                        if (cancelled) {
                            break;
                        }

                        // Each observer is given the shared latch. An InvocationTargetException or
                        // IllegalAccessException from invoke leaves the loop and is caught below.
                        sizeInfoMethod.invoke(activity.getPackageManager(), ai.packageName, new CacheStatsObserver(this, latch));
                    }
                }
                // Blocks this pool thread until the count reaches zero. On the API 26+ branch the
                // countdowns happen in the loop above.
                latch.await();
                // The empty string is only a trigger: onProgressUpdate binds the views and redraws
                // the totals on the UI thread.
                publishProgress("");
                // Holds the task in its scanning state for half a second before onPostExecute
                // swaps in the done icon.
                SystemClock.sleep(500);
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }



        /**
         * Runs on the UI thread after doInBackground returns, including after the early null
         * return.
         */
        public void onPostExecute(HashMap<String, String> result) {
            super.onPostExecute(result);
            try {
                appCacheScanned =true;

                // Stores the sum of the APK, cache-folder, app-cache and download totals as a
                // float. The large-file total is left out. Each finishing task writes the key
                // again, so the last writer's value stands.
                prefs.putFloatValue("COLUMN_JUNK_FOUND_NOTIFY", (float) (apkSize + junkSize +  appCacheSize + otherSize));
                Collections.sort(appCacheItems, new CacheSizeComparator());

                // Called after the flag is set, so if this task is the last of the five to finish,
                // this call completes the whole scan.
                updateTotals(JunkScanner.this);

                appCacheIcon.setColorFilter(Color.WHITE);
                appCacheLoader.setVisibility(View.GONE);
                appCacheDone.setVisibility(View.VISIBLE);
                appCacheDone.startAnimation(appCacheAnim);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onPreExecute() {
            super.onPreExecute();
        }


        /**
         * Runs on the UI thread for each publishProgress call. Binding views each time makes sure
         * the fields are set before updateTotals writes to them.
         */
        public void onProgressUpdate(String... values) {
            if (!cancelled) {
                bindViews(JunkScanner.this);
                updateTotals(JunkScanner.this);
            }
        }
    }

    /**
     * Total of the cache-folder scan. Every size scanJunkDirs adds to a category is added here
     * too.
     */
    public double junkSize;

    /**
     * Finds .apk and .xapk files under the secondary root first and then under primary external
     * storage.
     */
    @SuppressLint("StaticFieldLeak")
    public class ApkScanTask extends AsyncTask<Void, String, HashMap<String, String>> {
        /**
         * Lets the outer scan methods trigger publishProgress, which AsyncTask keeps protected,
         * through a cast of the stored task field.
         */
        public static void notifyProgress(ApkScanTask asyncTask) {
            asyncTask.publishProgress("");
        }

        public HashMap<String, String> doInBackground(Void... params) {
            apkScanned =false;
            try {
                scanApkFiles(secondaryStorage);
                scanApkFiles(Environment.getExternalStorageDirectory().toString());
                publishProgress("");
                SystemClock.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public void onPreExecute() {
            super.onPreExecute();
            // Stored before doInBackground can start, because scanApkFiles may publish progress
            // through apkTask before the constructor's own assignment happens.
            apkTask = this;
        }


        public void onProgressUpdate(String... values) {
            if (!cancelled) {
                bindViews(JunkScanner.this);
                updateTotals(JunkScanner.this);
            }
        }

        public void onPostExecute(HashMap<String, String> result) {
            super.onPostExecute(result);
            try {
                apkScanned =true;
                // Recomputed from the current totals, so any scan still running contributes its
                // partial total.
                prefs.putFloatValue("COLUMN_JUNK_FOUND_NOTIFY", (float) (apkSize + junkSize +  appCacheSize +  otherSize));
                // Sorted on the UI thread only after the walk has ended, so no pool thread is
                // still adding to the list.
                Collections.sort(apkItems, new JunkSizeComparator());

                updateTotals(JunkScanner.this);
                apkIcon.setColorFilter(Color.WHITE);
                apkLoader.setVisibility(View.GONE);
                apkDone.setVisibility(View.VISIBLE);
                apkDone.startAnimation(apkAnim);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects files of 10 MB or more from primary external storage first and then from the
     * secondary root. Unlike the other file tasks, it writes nothing to prefs when it finishes.
     */
    @SuppressLint("StaticFieldLeak")
    public class LargeFilesTask extends AsyncTask<Void, String, HashMap<String, String>> {
        public static void notifyProgress(LargeFilesTask asyncTask) {
            asyncTask.publishProgress("");
        }

        public HashMap<String, String> doInBackground(Void... params) {
            largeScanned =false;
            try {
                // Primary storage is walked first here, the reverse of the APK and cache scans.
                scanLargeFiles(Environment.getExternalStorageDirectory().toString());
                scanLargeFiles(secondaryStorage);
                publishProgress("");
                SystemClock.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public void onPreExecute() {
            super.onPreExecute();
            largeTask = this;
        }


        public void onProgressUpdate(String... values) {
            if (!cancelled) {
                bindViews(JunkScanner.this);
                updateTotals(JunkScanner.this);
            }
        }

        public void onPostExecute(HashMap<String, String> result) {
            super.onPostExecute(result);
            try {
                // Sorted before the flag is set, so the list is already in order if this call
                // completes the scan.
                Collections.sort(largeItems, new JunkSizeComparator());

                largeScanned =true;
                updateTotals(JunkScanner.this);

                largeIcon.setColorFilter(Color.WHITE);
                largeLoader.setVisibility(View.GONE);
                largeDone.setVisibility(View.VISIBLE);
                largeDone.startAnimation(largeAnim);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks both roots for cache-folder contents, loose log, temp and thumbnail files, and empty
     * folders. Once the walk ends, it packs each non-empty category into a JunkItem.
     */
    @SuppressLint("StaticFieldLeak")
    public class CacheScanTask extends  AsyncTask<Void, String, HashMap<String, String>> {
        public static void notifyProgress(CacheScanTask asyncTask) {
            asyncTask.publishProgress("");
        }

        public HashMap<String, String> doInBackground(Void... params) {
            cacheScanned = false;
            try {
                // The secondary root is walked before primary external storage.
                scanJunkDirs(secondaryStorage);
                scanJunkDirs(Environment.getExternalStorageDirectory().toString());
                publishProgress("");
                SystemClock.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public void onPreExecute() {
            super.onPreExecute();
            cacheTask = this;
        }


        public void onProgressUpdate(String... values) {
            if (!cancelled) {
                bindViews(JunkScanner.this);
                updateTotals(JunkScanner.this);
            }
        }

        public void onPostExecute(HashMap<String, String> result) {
            super.onPostExecute(result);
            try {
                cacheScanned =true;

                // Each category becomes a JunkItem only when it found at least one path. The item
                // carries the path list, the category's byte total and true as its last argument.
                if (imsdkFiles.size() > 0)
                    junkItems.add(new JunkItem("Im SDK", imsdkFiles, imsdkSize, true));
                if (unityFiles.size() > 0)
                    junkItems.add(new JunkItem("UnityAdsCache", unityFiles, unityCacheSize, true));
                if (facebookFiles.size() > 0)
                    junkItems.add(new JunkItem("Face detection cache", facebookFiles, facebookCacheSize, true));
                if (internetCacheFiles.size() > 0)
                    junkItems.add(new JunkItem("Ali's Webcache", internetCacheFiles, webCacheSize, true));
                if (gameCacheFiles.size() > 0)
                    junkItems.add(new JunkItem("Game cache", gameCacheFiles, gameCacheSize, true));
                if (shareSdkFiles.size() > 0)
                    junkItems.add(new JunkItem("ShareSDK's ads", shareSdkFiles, shareSdkSize, true));
                if (thumbnailFiles.size() > 0)
                    junkItems.add(new JunkItem("thumbnails", thumbnailFiles, thumbnailSize, true));
                if (emptyFolders.size() > 0)
                    junkItems.add(new JunkItem("Empty folders", emptyFolders, emptyFolderSize, true));
                if (logFiles.size() > 0)
                    junkItems.add(new JunkItem("Log", logFiles, logSize, true));
                if (tempFiles.size() > 0)
                    junkItems.add(new JunkItem("temp files", tempFiles, tmpSize, true));

                // Written after the categories are packed, using the same four-total sum as the
                // other tasks.
                prefs.putFloatValue("COLUMN_JUNK_FOUND_NOTIFY", (float) (apkSize + junkSize +  appCacheSize + otherSize));
                // JunkSizeComparator orders the category items, not individual files.
                Collections.sort(junkItems, new JunkSizeComparator());

                updateTotals(JunkScanner.this);

                cacheIcon.setColorFilter(Color.WHITE);
                cacheLoader.setVisibility(View.GONE);
                cacheDone.setVisibility(View.VISIBLE);
                cacheDone.startAnimation(cacheAnim);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lists the files in the Download folders of the primary and secondary roots.
     */
    @SuppressLint("StaticFieldLeak")
    public class OtherFilesTask extends  AsyncTask<Void, String, HashMap<String, String>>{
        public static void notifyProgress(OtherFilesTask asyncTask) {
            asyncTask.publishProgress("");
        }

        public HashMap<String, String> doInBackground(Void... params) {
            otherScanned = false;
            try {
                // Unlike the other tasks, this one calls a static helper with the scanner rather
                // than a scan method directly.
                scanDownloadFolders(JunkScanner.this);
                publishProgress("");
                SystemClock.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public void onPreExecute() {
            super.onPreExecute();
            otherTask = this;
        }


        public void onProgressUpdate(String... values) {
            if (!cancelled) {
                bindViews(JunkScanner.this);
                updateTotals(JunkScanner.this);
            }
        }

        public void onPostExecute(HashMap<String, String> result) {
            super.onPostExecute(result);
            try {
                otherScanned =true;

                // Sorted on the UI thread after the walk has ended.
                Collections.sort(otherItems, new JunkSizeComparator());

                updateTotals(JunkScanner.this);
                otherIcon.setColorFilter(Color.WHITE);
                otherLoader.setVisibility(View.GONE);
                otherDone.setVisibility(View.VISIBLE);
                otherDone.startAnimation(otherAnim);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks scanPath depth first, skipping hidden directories. Each file whose name ends in .apk
     * or .xapk is added to apkItems, and its length is added to apkSize.
     */
    public final void scanApkFiles(String scanPath) {
        if (scanPath == null) {
            return;
        }

        File scanDir = new File(scanPath);

        // listFiles returns null when the path is not a readable directory, so a missing root such
        // as an unmounted secondary volume is skipped.
        if (scanDir.listFiles() == null) {
            return;
        }

        for (File f : scanDir.listFiles()) {
            if (cancelled) {
                return;
            }

            if (f == null) {
                continue;
            }

            if (f.isDirectory() && !f.isHidden()) {
                scanApkFiles(f.toString());
            } else if (f.getName().endsWith(".apk") || f.getName().endsWith(".xapk")) {
                JunkItem info = new JunkItem();
                info.name = f.getAbsolutePath();
                info.size = f.length();
                info.deletable = true;
                // Counted whether or not the archive can be parsed below.
                apkSize += f.length();

                // Returns null when the file can't be read as a package. The item is then kept
                // without an icon.
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(f.getAbsolutePath(), 0);
                if (packageInfo != null) {
                    // point the archive's info at the file so its icon can be loaded
                    packageInfo.applicationInfo.sourceDir = f.getAbsolutePath();
                    packageInfo.applicationInfo.publicSourceDir = f.getAbsolutePath();

                    info.icon = packageInfo.applicationInfo.loadIcon(packageManager);
                }

                apkItems.add(info);
                // The cast requires apkTask to be the running ApkScanTask, which its onPreExecute
                // ensures.
                ApkScanTask.notifyProgress((ApkScanTask) apkTask);
            }
        }
    }

    /**
     * Per-category byte totals filled by scanJunkDirs and passed into the JunkItems built in
     * CacheScanTask.onPostExecute. Together they sum to junkSize.
     */
    public double facebookCacheSize;
    public double imsdkSize;
    public double unityCacheSize;
    public double gameCacheSize;
    public double logSize;
    public double thumbnailSize;
    public double emptyFolderSize;
    public ArrayList<String> logFiles;

    public ArrayList<String> tempFiles;
    public ArrayList<String> thumbnailFiles;


    /**
     * Walks path recursively. Folders with the listed names contribute their direct children to a
     * category. Other non-empty folders are recursed, empty ones are counted, and folders that
     * can't be listed are skipped.
     * Loose files are matched by suffix at any depth. Every size goes into both junkSize and its
     * category total. Each recursion level has its own catch, so an exception ends only the
     * directory it occurred in.
     */
    public final void scanJunkDirs(String path) {
        if (path == null) {
            return ;
        }

        try {
            File rootDir = new File(path);
            if (rootDir.listFiles() == null) {
                return ;
            }
            File[] files = rootDir.listFiles();
            // Counts the empty subfolders seen so far in this directory. It feeds the check that
            // also marks this directory as empty.
            int emptyDirSize = 0;
            for (File f : files) {
                if (cancelled) {
                    return ;
                }

                if (f == null) {
                    continue;
                }

                if (f.isDirectory()) {
                    // A folder that can't be listed is skipped, and the rest of this one goes on.
                    if (f.listFiles() == null) {
                        continue;
                    }
                    String name = f.getName();
                    // This name is matched by suffix, and the folder names after it are matched
                    // exactly. Only the direct children of a matched folder are listed, so a
                    // subfolder is added as a single path and its contents are not walked.
                    if (name.endsWith(".face")) {
                        for (File scanFile : new File(f.toString()).listFiles()) {
                            if (cancelled) {
                                return;
                            }
                            if (scanFile == null) {
                                continue;
                            }
                            facebookFiles.add(scanFile.getAbsolutePath());
                            junkSize += scanFile.length();
                            facebookCacheSize += scanFile.length();
                            CacheScanTask.notifyProgress((CacheScanTask) cacheTask);
                        }
                    } else if (name.equals("im_sdk")) {
                        for (File scanFile : new File(f.toString()).listFiles()) {
                            if (cancelled) {
                                return;
                            }
                            if (scanFile == null) {
                                continue;
                            }
                            imsdkFiles.add(scanFile.getAbsolutePath());
                            junkSize += scanFile.length();
                            imsdkSize += scanFile.length();
                            CacheScanTask.notifyProgress((CacheScanTask) cacheTask);
                        }
                    } else if (name.equals("UnityAdsVideoCache")) {
                        for (File scanFile : new File(f.toString()).listFiles()) {
                            if (cancelled) {
                                return;
                            }
                            if (scanFile == null) {
                                continue;
                            }
                            unityFiles.add(scanFile.getAbsolutePath());
                            junkSize += scanFile.length();
                            unityCacheSize += scanFile.length();
                            CacheScanTask.notifyProgress((CacheScanTask) cacheTask);
                        }
                    } else if (name.equals(".SystemConfig")) {
                        for (File scanFile : new File(f.toString()).listFiles()) {
                            if (cancelled) {
                                return;
                            }
                            if (scanFile == null) {
                                continue;
                            }
                            internetCacheFiles.add(scanFile.getAbsolutePath());
                            junkSize += scanFile.length();
                            webCacheSize += scanFile.length();
                            CacheScanTask.notifyProgress((CacheScanTask) cacheTask);
                        }
                    } else if (name.equals(".EveryplayCache")) {
                        for (File scanFile : new File(f.toString()).listFiles()) {
                            if (cancelled) {
                                return;
                            }
                            if (scanFile == null) {
                                continue;
                            }
                            gameCacheFiles.add(scanFile.getAbsolutePath());
                            junkSize += scanFile.length();
                            gameCacheSize += scanFile.length();
                            CacheScanTask.notifyProgress((CacheScanTask) cacheTask);
                        }
                    } else if (name.equals("ShareSDK")) {
                        for (File scanFile : new File(f.toString()).listFiles()) {
                            if (cancelled) {
                                return;
                            }
                            if (scanFile == null) {
                                continue;
                            }
                            shareSdkFiles.add(scanFile.getAbsolutePath());
                            junkSize += scanFile.length();
                            shareSdkSize += scanFile.length();
                            CacheScanTask.notifyProgress((CacheScanTask) cacheTask);
                        }
                    } else if (f.listFiles() == null || f.listFiles().length != 0) {
                        scanJunkDirs(f.toString());
                    } else {
                        // an empty folder counts as one 4 KB block; its parent too once all its entries are empty
                        emptyDirSize++;
                        emptyFolders.add(f.getAbsolutePath());
                        junkSize += 4096.0d;
                        emptyFolderSize += 4096.0d;
                        if (f.getParentFile().listFiles().length - emptyDirSize == 0) {
                            emptyFolders.add(f.getParentFile().getAbsolutePath());
                            junkSize += 4096.0d;
                            emptyFolderSize += 4096.0d;
                        }
                        CacheScanTask.notifyProgress((CacheScanTask) cacheTask);
                    }
                } else if (f.getName().endsWith(".log")) {
                    logFiles.add(f.getAbsolutePath());
                    junkSize += f.length();
                    logSize += f.length();
                    CacheScanTask.notifyProgress((CacheScanTask) cacheTask);
                } else if (f.getName().endsWith(".tmp")) {
                    tempFiles.add(f.getAbsolutePath());
                    junkSize += f.length();
                    tmpSize += f.length();
                    CacheScanTask.notifyProgress((CacheScanTask) cacheTask);
                } else if (f.getName().endsWith(".thumbnails")) {
                    thumbnailFiles.add(f.getAbsolutePath());
                    junkSize += f.length();
                    thumbnailSize += f.length();
                    CacheScanTask.notifyProgress((CacheScanTask) cacheTask);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies view references from views. Calling it again is harmless, and it is called on every
     * progress update. scanningLayout is the layout that updateTotals animates and then hides.
     */
    public static void bindViews(final JunkScanner s) {
        s.scanningLayout = s.views.scanningLayout;
        s.finishLayout = s.views.finishLayout;

        s.totalText = s.views.totalSizeText;
        s.appCacheText = s.views.systemCacheSizeText;
        s.apkText = s.views.apkSizeText;
        // The cache-folder total is shown in the ad-cache text view, and the download total in the
        // download view.
        s.junkText = s.views.adCacheSizeText;
        s.otherText = s.views.downloadSizeText;

        s.largeText = s.views.binSizeText;

        s.appCacheLoader = s.views.systemCacheProgress;
        s.apkLoader = s.views.apkProgress;
        s.cacheLoader = s.views.adCacheProgress;
        s.otherLoader = s.views.downloadProgress;
        s.largeLoader = s.views.binProgress;

        s.appCacheIcon = s.views.systemCacheIcon;
        s.apkIcon = s.views.apkIcon;
        s.cacheIcon = s.views.adCacheIcon;
        s.otherIcon = s.views.downloadIcon;
        s.largeIcon = s.views.binIcon;

        s.appCacheDone = s.views.scannedSystemCacheIcon;
        s.apkDone = s.views.scannedApkIcon;
        s.cacheDone = s.views.scannedAdCacheIcon;
        s.otherDone = s.views.scannedDownloadIcon;
        s.largeDone = s.views.scannedBinIcon;
    }

    /**
     * Runs on the UI thread from each task's progress update and completion. It refreshes the five
     * category texts, and when every scan is done it starts the handoff to the cleaning screen.
     */
    public static void updateTotals(final JunkScanner s) {

        // Summed from all five totals, including largeSize, which the stored notification value
        // leaves out.
        s.totalSize = s.apkSize + s.junkSize + s.otherSize + s.largeSize + s.appCacheSize;
        // The text views are null until bindViews runs, so a failure here is printed and the
        // completion check below still runs.
        try {
            s.appCacheText.setText(AppUtils.formatSize(s.appCacheSize , s.activity));
            s.apkText.setText(AppUtils.formatSize(s.apkSize , s.activity));
            s.junkText.setText(AppUtils.formatSize(s.junkSize, s.activity));
            s.otherText.setText(AppUtils.formatSize(s.otherSize , s.activity));
            s.largeText.setText(AppUtils.formatSize(s.largeSize , s.activity));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every onPostExecute sets its flag before calling here, so this block runs in the call
        // made by the last task to finish.
        if (s.appCacheScanned&& s.apkScanned  && s.cacheScanned && s.otherScanned && s.largeScanned) {
            s.totalText.setText(AppUtils.formatSize(s.totalSize , s.activity));

            // apply the exit animation
            Animation animation = AnimationUtils.loadAnimation(s.activity, R.anim.anim_zoom_out);
            s.scanningLayout.startAnimation(animation);

            // after the animation the scan-finish view takes the scanning view's place
            animation.setAnimationListener(new ZoomInEndListener(s));

            // all five scans are done: hand the results to the cleaning screen
            ScanCallback callback = (ScanCallback) s.listener;
            // The exception reaches the calling onPostExecute, whose catch prints it, so neither
            // the cleaner nor the fade is created.
            if (callback == null) {
                throw new NullPointerException();
            }
            try {
                AdvancedCleaningActivity cleaningActivity = callback.activity;
                // The cleaner receives the lists themselves along with each category's total and
                // the grand total, in the order app cache, APK, cache folders, downloads, large
                // files.
                cleaningActivity.cleaner = new JunkCleaner(callback.activity, s.appCacheItems, s.appCacheSize, s.apkItems, s.apkSize, s.junkItems, s.junkSize, s.otherItems, s.otherSize, s.largeItems, s.largeSize, s.totalSize);
                // new Handler() binds to the looper of the calling UI thread, so FadeRunnable runs
                // there 1.5 seconds later.
                new Handler().postDelayed(new FadeRunnable(callback), 1500L);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every list and total is set up before the tasks start, because the tasks read and write them
     * from pool threads. executeOnExecutor with THREAD_POOL_EXECUTOR runs the five scans in
     * parallel instead of one after another. The scan methods report progress through the task
     * fields, so each task also sets its own field in onPreExecute, before its work starts.
     */
    public JunkScanner(AppCompatActivity activity, JunkScanViews views) {
        this.totalSize = 0.0d;
        this.appCacheSize = 0.0d;
        this.appCacheItems = new ArrayList<>();
        this.apkSize = 0.0d;
        this.apkItems = new ArrayList<>();
        this.otherSize = 0.0d;
        this.largeSize = 0.0d;
        this.junkSize = 0.0d;

        this.junkItems = new ArrayList<>();
        this.otherItems = new ArrayList<>();
        this.largeItems = new ArrayList<>();

        this.webCacheSize = 0.0d;
        this.facebookCacheSize = 0.0d;
        this.imsdkSize = 0.0d;
        this.unityCacheSize = 0.0d;
        this.gameCacheSize = 0.0d;
        this.shareSdkSize = 0.0d;
        this.logSize = 0.0d;
        this.tmpSize = 0.0d;
        this.thumbnailSize = 0.0d;
        this.emptyFolderSize = 0.0d;

        this.logFiles = new ArrayList<>();
        this.tempFiles = new ArrayList<>();
        this.thumbnailFiles = new ArrayList<>();
        this.emptyFolders = new ArrayList<>();
        this.internetCacheFiles = new ArrayList<>();
        this.facebookFiles = new ArrayList<>();
        this.imsdkFiles = new ArrayList<>();
        this.unityFiles = new ArrayList<>();
        this.gameCacheFiles = new ArrayList<>();
        this.shareSdkFiles = new ArrayList<>();

        this.activity = activity;
        this.views = views;
        this.appCacheScanned =false;
        this.apkScanned =false;
        this.cacheScanned = false;
        this.otherScanned = false;
        this.largeScanned =false;
        this.cancelled = false;

        // Used by scanApkFiles to read archive icons.
        this.packageManager = activity.getPackageManager();
        this.prefs = new CoolerDbHelper(activity.getApplicationContext());

        // Each done icon gets its own Animation object, so the five finish animations can start
        // independently.
        this.appCacheAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_zoom_in);
        this.apkAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_zoom_in);
        this.cacheAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_zoom_in);
        this.otherAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_zoom_in);
        this.largeAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_zoom_in);

        try  {
             // executeOnExecutor returns the task itself, so each field ends up holding the same
             // object its onPreExecute already stored.
             this.appCacheTask = new AppCacheTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
             this.apkTask = new ApkScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
             this.cacheTask = new CacheScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
             this.otherTask = new OtherFilesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
             this.largeTask= new LargeFilesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks scanPath depth first, hidden directories included, and records files of at least 10 MB
     * in largeItems and largeSize. It leaves out files that the other scans count.
     */
    public final void scanLargeFiles(String scanPath) {
        if (scanPath == null) {
            return;
        }
        File scanDir = new File(scanPath);
            if (scanDir.listFiles() != null) {
                for (File f : scanDir.listFiles()) {
                    if (!this.cancelled) {
                        if (f != null) {
                            // Any directory named "Download", at any depth, is not walked. The
                            // files under the scanned Download folders go to otherItems instead,
                            // and log, temp, thumbnail and cache-folder files to the cache scan,
                            // so no file lands in both lists.
                            if (f.isDirectory() && !f.getName().equals("Download")) {
                                scanLargeFiles(f.toString());
                            } else if (!f.getName().endsWith(".apk") && !f.getName().endsWith(".xapk") && ((f.length() / 1024) / 1024) >= 10
                                    && !f.getName().endsWith(".log") && !f.getName().endsWith(".tmp") && !f.getName().endsWith(".thumbnails")
                                    && !f.getParentFile().getName().matches(".*\\.face|im_sdk|UnityAdsVideoCache|\\.SystemConfig|\\.EveryplayCache|ShareSDK")) {
                                JunkItem info = new JunkItem();
                                info.name = f.getAbsolutePath();
                                info.size = f.length();
                                this.largeItems.add(info);
                                this.largeSize += f.length();
                                LargeFilesTask.notifyProgress((LargeFilesTask) this.largeTask);
                            }
                        }
                    } else {
                        return;
                    }
                }
            }

    }
    /**
     * Walks scanPath depth first, hidden directories included. Every file except .apk and .xapk
     * goes into otherItems and otherSize, so archives are left to the APK scan.
     */
    public final void scanOtherFiles(String scanPath) {
        if (scanPath == null) {
            return;
        }
        File scanDir = new File(scanPath);

        if (scanDir.listFiles() != null) {
            for (File f : scanDir.listFiles()) {
                if (cancelled) {
                    return;
                }

                if (f == null) {
                    continue;
                }

                if (f.isDirectory()) {
                    // Recursion has no depth limit, so each nested folder level adds a stack frame
                    // on the pool thread.
                    scanOtherFiles(f.toString());
                } else {
                    if (!f.getName().endsWith(".apk") && !f.getName().endsWith(".xapk")) {
                        JunkItem junkItem = new JunkItem();
                        junkItem.name = f.getAbsolutePath();
                        junkItem.size = f.length();
                        otherItems.add(junkItem);
                        otherSize += f.length();
                        OtherFilesTask.notifyProgress((OtherFilesTask) otherTask);
                    }
                }
            }
        }
    }

    /**
     * Scans the Download folder of primary external storage and then that of the secondary root,
     * each only if it can be listed.
     */
    public static void scanDownloadFolders(JunkScanner s) {
        if ((new File(Environment.getExternalStorageDirectory().toString() + "/Download")).listFiles() != null) {
            s.scanOtherFiles(Environment.getExternalStorageDirectory().toString() + "/Download");
        }
        if ((new File(s.secondaryStorage + "/Download")).listFiles() != null) {
            s.scanOtherFiles(s.secondaryStorage + "/Download");
        }
    }

    /**
     * Declares no methods. updateTotals casts the stored listener to ScanCallback, so the assigned
     * object must be of that type.
     */
    public interface ScanListener {
    }


}
