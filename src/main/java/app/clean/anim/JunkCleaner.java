/*
 * Drives the junk-cleaning result screen: the constructor takes the scanned items and sizes per
 * category, shows the total and hands five groups to a JunkExpandableAdapter in the fixed order
 * system cache, APK, Ad Cache, Download, bin. showCleanDialog uses those group indices 0 to 4 to
 * open an app cache dialog or a file detail dialog, and records the clicked group and child so
 * refreshCurrentAppCache can re-query that app later. CleanTask does the cleaning off the UI
 * thread: it frees system cache, deletes deletable items not yet hidden, reports each path for
 * display and checks the shared cancelled flag between items.
 */
package app.clean.anim;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import app.utils.WindowHelper;
import app.utils.AppUtils;

import app.junk.adapter.JunkExpandableAdapter;
import app.junk.scan.model.JunkItem;
import app.dialog.AnimateCleaningClickListener;
import app.dialog.AppSettingsClickListener;
import app.dialog.CloseClickListener;
import app.dialog.DialogHelper;
import app.dialog.HideClickListener;
import app.model.AppInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.clean.AdvancedCleaningActivity;

public class JunkCleaner {

    public AppCompatActivity activity;
    public TextView cleanButton;
    public Method freeStorageMethod;
    /**
     * Set again on each queryCacheSize call below API 26; not used on newer releases.
     */
    public Method sizeInfoMethod;
    public ArrayList<AppInfo> appItems;
    public ArrayList<JunkItem> binItems;
    public ArrayList<JunkItem> downloadItems;
    public ArrayList<JunkItem> adCacheItems;
    public ArrayList<JunkItem> apkItems;
    /**
     * Per-category totals as passed in; nothing in this class changes them after construction, not
     * even after CleanTask deletes items.
     */
    public double downloadSize;
    public double binSize;
    public double adCacheSize;
    public double apkSize;
    public double appCacheSize;
    public JunkExpandableAdapter adapter;
    /**
     * Result slot shared by queryCacheSize and its stats observer. It is reset to 0 on each call,
     * so 0 comes back when no stats could be read.
     */
    public int cacheBytes;

    public double totalSize;

    /**
     * The child last opened in showCleanDialog; refreshCurrentAppCache reads both to find the app
     * to re-query.
     */
    public int groupIndex;
    public int childIndex;

    public ArrayList<String> groupNames;

    public View resultView;
    /**
     * Static, so one list is shared by all JunkCleaner instances; each file click in
     * showCleanDialog replaces it with a new list holding the paths passed to the detail dialog.
     */
    public static ArrayList<String> selectedPaths;

    /**
     * CleanTask polls this between items and stops early when it is true; onPostExecute clears it
     * after a cancelled run, so the next run starts uncancelled.
     */
    public boolean cancelled;

    /**
     * The item lists are stored as given, not copied, so the hidden flags CleanTask sets land on
     * the same JunkItem objects that were passed in.
     */
    public JunkCleaner(AppCompatActivity activity, ArrayList<AppInfo> appItems, double appCacheSize
            ,ArrayList<JunkItem> apkItems, double apkSize
            ,ArrayList<JunkItem> adCacheItems, double adCacheSize
            ,ArrayList<JunkItem> downloadItems, double downloadSize
            ,ArrayList<JunkItem> binItems, double binSize, double totalSize)
    {
        this.activity = activity;
        this.appItems = appItems;
        this.apkItems = apkItems;
        this.adCacheItems = adCacheItems;
        this.downloadItems = downloadItems;
        this.binItems = binItems;

        this.appCacheSize = appCacheSize;
        this.apkSize = apkSize;
        this.adCacheSize = adCacheSize;
        this.downloadSize = downloadSize;
        this.binSize = binSize;

        this.totalSize = totalSize;

        try {
            // freeStorageAndNotify is resolved by name at runtime. If the lookup fails the field
            // stays null, and CleanTask invokes it below API 23.
            freeStorageMethod = activity.getPackageManager().getClass().getMethod("freeStorageAndNotify", Long.TYPE, IPackageDataObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // If this view is absent, the findViewById call on it below throws inside the try, and
        // adapter and groupNames stay null; refreshCurrentAppCache checks adapter for that case.
        resultView = this.activity.findViewById(R.id.sub_view_junk_clean_result);

        try {
            ExpandableListView listView = resultView.findViewById(R.id.expandableListView);

            bindResultView(resultView);

            // This order fixes the group indices used elsewhere: 0 system cache (appItems), 1 APK,
            // 2 Ad Cache, 3 Download, 4 bin. Reordering it breaks the switch in showCleanDialog
            // and the group 0 checks.
            groupNames = new ArrayList<>();
            groupNames.add("system cache");
            groupNames.add("APK");
            groupNames.add("Ad Cache");
            groupNames.add("Download");
            groupNames.add("bin");

            adapter = new JunkExpandableAdapter(this.activity, this, groupNames,
                                                    this.appItems, this.appCacheSize,
                                                    this.apkItems, this.apkSize,
                                                    this.adCacheItems, this.adCacheSize,
                                                    this.downloadItems, this.downloadSize,
                                                    this.binItems, this.binSize);

            listView.setAdapter(adapter);

            // expand every group after the first
            for (int i = 1; i < groupNames.size(); i++) {
                listView.expandGroup(i);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one package's cache size in bytes for the current user, or 0 when nothing can be
     * read. Below API 26 the calling thread is blocked until the stats observer answers.
     */
    public final int queryCacheSize(String packageName) {

        cacheBytes = 0;

        // N_MR1 is API 25, so this branch runs on API 26 and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {   //Android 8.0 (API level 26)

            StorageStatsManager storageStatsManager = (StorageStatsManager) activity.getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageManager storageManager = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
            if (storageStatsManager == null || storageManager == null) {
                return cacheBytes;
            }

            final List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
            final UserHandle user = android.os.Process.myUserHandle();
            for (final StorageVolume volume : storageVolumes) {
                try {
                    final String uuidStr = volume.getUuid();
                    // A null UUID marks the primary shared volume, which StorageStatsManager
                    // addresses as UUID_DEFAULT; other volumes report their UUID as a string.
                    final UUID uuid = uuidStr == null ? StorageManager.UUID_DEFAULT : UUID.fromString(uuidStr);
                    final StorageStats stats = storageStatsManager.queryStatsForPackage(uuid, packageName, user);
                    // Assigned per volume, not summed: if two volumes answer 4096 and then 1024,
                    // the method returns 1024. A volume that throws leaves the earlier value in
                    // place. The long is cast to int.
                    cacheBytes = (int) stats.getCacheBytes();

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {    //Android 8.0 (API level 26) 미만
            try {
                // Looked up again on every call. If the lookup fails, invoke below throws
                // NullPointerException, which the last catch handles, and the method returns 0.
                sizeInfoMethod = activity.getPackageManager().getClass().getMethod(
                        "getPackageSizeInfo", String.class, IPackageStatsObserver.class);

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            try {
                // The size arrives later, on a binder thread, through the observer, which writes
                // cacheBytes as internal plus external cache. The latch holds the return until then.
                final CountDownLatch latch = new CountDownLatch(1);
                sizeInfoMethod.invoke(activity.getPackageManager(), packageName, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                        cacheBytes = (int) (pStats.cacheSize + pStats.externalCacheSize);
                        latch.countDown();
                    }
                });
                latch.await();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cacheBytes;
    }

    /**
     * Depth-first: children are removed before their directory, because File.delete fails on a
     * non-empty directory. childOnly only makes the call return when the target is not a
     * directory; a directory passed with childOnly true is still deleted itself at the end, once
     * it is empty.
     */
    public final void deleteRecursive(File fileOrDirectory, boolean childOnly) {

        // Nothing is deleted unless AppUtils.isExternalStorageMounted() returns true. This check
        // repeats on every recursive call.
        if(!AppUtils.isExternalStorageMounted()) return;

        if(fileOrDirectory == null) return;
        if(!fileOrDirectory.exists()) return;

        if (childOnly && !fileOrDirectory.isDirectory()) return;

        if (fileOrDirectory.isDirectory()) {
            // listFiles returns null on an I/O error or when access is denied. The children are
            // then skipped, and the delete below fails silently on the non-empty directory.
            File[] childs = fileOrDirectory.listFiles();
            if (childs != null) {
                for (File child : childs) {
                    deleteRecursive(child, false);
                }
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Re-reads the cache size of the app last opened in showCleanDialog and redraws the list. It
     * does nothing unless that click was in group 0, and it relies on childIndex still pointing at
     * the same entry in appItems.
     */
    public void refreshCurrentAppCache()
    {
        try {
            if (groupIndex == 0) {
                AppInfo appItem =  appItems.get(childIndex);
                // Below API 26 this blocks until the package stats observer replies.
                int newSize = queryCacheSize(appItem.packageName);
                // junkCacheSize carries the cache size in bytes here. showCleanDialog reads it back
                // as the size it displays.
                appItem.junkCacheSize = newSize;

                if(adapter != null) adapter.notifyDataSetChanged();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the total size as a number and a unit through AppUtils, applies the two asset fonts
     * and wires the clean-now button. A missing view or font asset throws, and the catch leaves
     * the remaining views unbound.
     */
    public final void bindResultView(View resultView) {
        try {
            TextView totalValueText = resultView.findViewById(R.id.tv_junk_scan_total_value);
            TextView sizeUnitText = resultView.findViewById(R.id.tv_size_unit);
            cleanButton = resultView.findViewById(R.id.tv_clean);

            totalValueText.setText(AppUtils.formatSizeNumber(totalSize));
            sizeUnitText.setText(AppUtils.formatSizeUnit(totalSize, activity));

            Context context = activity.getApplicationContext();

            Typeface productSansRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Product-Sans-Regular.ttf");
            Typeface productSansBold    = Typeface.createFromAsset(context.getAssets(), "fonts/Product-Sans-Bold.ttf");

            totalValueText.setTypeface(productSansRegular);
            sizeUnitText.setTypeface(productSansRegular);

            TextView junkFoundText = resultView.findViewById(R.id.tv_junk_found);
            junkFoundText.setTypeface(productSansRegular);

            cleanButton.setTypeface(productSansBold);

            FrameLayout cleanJunkButton = resultView.findViewById(R.id.btn_clean_junk_now);
            // Each click builds a new DialogHelper and Dialog. The confirm button gets
            // AnimateCleaningClickListener and the cancel button gets HideClickListener.
            cleanJunkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DialogHelper dialogHelper = new DialogHelper(activity);
                    // custom dialog
                    dialogHelper.dialog = new Dialog(dialogHelper.activity);
                    dialogHelper.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  // 다이얼로그 타이틀 제거
                    Window window = dialogHelper.dialog.getWindow();

                    // Without a window the dialog is never shown, and the click has no effect.
                    if (window == null) return;
                    WindowHelper.setBackgroundColor(0, window);

                    LayoutInflater inflater = (LayoutInflater) dialogHelper.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if (inflater == null) return;

                    View layout = inflater.inflate(R.layout.dialog_junk_clean_file_warning, null, false);
                    dialogHelper.dialog.setCanceledOnTouchOutside(true);    //다이얼로그 화면 밖을 선택시 dismiss
                    dialogHelper.dialog.setContentView(layout);

                    //현재 레이아웃에서 사용하는 뷰들을 정의
                    FrameLayout cancelButton = layout.findViewById(R.id.btn_cancel);
                    FrameLayout confirmButton = layout.findViewById(R.id.btn_clean);

                    // Selecting the title lets it scroll as a marquee when its layout sets
                    // ellipsize to marquee.
                    layout.findViewById(R.id.tv_title).setSelected(true);

                    ((TextView)layout.findViewById(R.id.tv_title)).setTypeface(dialogHelper.fonts.boldFont);
                    ((TextView)layout.findViewById(R.id.tv_content)).setTypeface(dialogHelper.fonts.regularFont);
                    ((TextView)layout.findViewById(R.id.tv_cancel)).setTypeface(dialogHelper.fonts.boldFont);
                    ((TextView)layout.findViewById(R.id.tv_clean)).setTypeface(dialogHelper.fonts.boldFont);

                    cancelButton.setOnClickListener(new HideClickListener(dialogHelper));
                    confirmButton.setOnClickListener(new AnimateCleaningClickListener(dialogHelper));

                    dialogHelper.dialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * groupIndex and childIndex are stored before any check, so they change even when no dialog
     * ends up shown. Group 0 opens an app cache dialog whose confirm button gets
     * AppSettingsClickListener with the package name; the other groups go through
     * DialogHelper.showJunkFileDetail.
     */
    public void showCleanDialog(int groupIndex, int childIndex) {

        DialogHelper dialogHelper = new DialogHelper(activity);

        this.groupIndex = groupIndex;
        this.childIndex = childIndex;

        JunkItem junkItem = null;

        if(groupIndex == 0) {

            AppInfo appItem     =  appItems.get(childIndex);
            String appName      = appItem.label.toString();
            String pkgName      = appItem.packageName;
            double cacheSize    = appItem.junkCacheSize;

            // custom dialog
            dialogHelper.dialog = new Dialog(dialogHelper.activity);
            dialogHelper.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  // 다이얼로그 타이틀 제거
            Window window = dialogHelper.dialog.getWindow();

            // The same early returns as the warning dialog in bindResultView: with no window or
            // inflater, nothing is shown.
            if (window == null) return;
            WindowHelper.setBackgroundColor(0, window);

            LayoutInflater inflater = (LayoutInflater) dialogHelper.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) return;

            View layout = inflater.inflate(R.layout.dialog_app_cache_clean_detail, null, false);
            dialogHelper.dialog.setCanceledOnTouchOutside(true);    //다이얼로그 화면 밖을 선택시 dismiss
            dialogHelper.dialog.setContentView(layout);

            //현재 레이아웃에서 사용하는 뷰들을 정의
            FrameLayout cancelButton = layout.findViewById(R.id.btn_cancel);
            FrameLayout confirmButton = layout.findViewById(R.id.btn_clean);

            TextView titleText = layout.findViewById(R.id.tv_title); //앱 이름
            TextView sizeText = layout.findViewById(R.id.tv_size_size); //사용 용량
            TextView packageText = layout.findViewById(R.id.tv_pkg_value); //패키지 이름

            layout.findViewById(R.id.tv_title).setSelected(true);

            ((TextView)layout.findViewById(R.id.tv_title)).setTypeface(dialogHelper.fonts.boldFont);
            ((TextView)layout.findViewById(R.id.tv_size)).setTypeface(dialogHelper.fonts.regularFont);
            ((TextView)layout.findViewById(R.id.tv_size_size)).setTypeface(dialogHelper.fonts.regularFont);
            ((TextView)layout.findViewById(R.id.tv_pkg)).setTypeface(dialogHelper.fonts.regularFont);
            ((TextView)layout.findViewById(R.id.tv_pkg_value)).setTypeface(dialogHelper.fonts.regularFont);
            ((TextView)layout.findViewById(R.id.tv_clean_cache_help)).setTypeface(dialogHelper.fonts.regularFont);
            ((TextView)layout.findViewById(R.id.tv_clean_cache_help_clean)).setTypeface(dialogHelper.fonts.regularFont);
            ((TextView)layout.findViewById(R.id.tv_clean_cache_help_storage)).setTypeface(dialogHelper.fonts.regularFont);
            ((TextView)layout.findViewById(R.id.tv_clean_cache_help_clear_cache)).setTypeface(dialogHelper.fonts.regularFont);
            ((TextView)layout.findViewById(R.id.tv_cancel)).setTypeface(dialogHelper.fonts.boldFont);
            ((TextView)layout.findViewById(R.id.tv_clean)).setTypeface(dialogHelper.fonts.boldFont);

            titleText.setText(appName);
            sizeText.setText(AppUtils.formatSize(cacheSize,dialogHelper.activity));
            packageText.setText(pkgName);

            cancelButton.setOnClickListener(new CloseClickListener(dialogHelper));
            confirmButton.setOnClickListener(new AppSettingsClickListener(dialogHelper, pkgName));

            dialogHelper.dialog.show();

        } else {
            // A group index outside 1 to 4 leaves junkItem null and returns below without a
            // dialog. An out-of-range childIndex throws IndexOutOfBoundsException to the caller,
            // because nothing here catches it.
            switch (groupIndex) {
                case 1: junkItem = apkItems.get(childIndex); break;
                case 2: junkItem = adCacheItems.get(childIndex); break;
                case 3: junkItem = downloadItems.get(childIndex); break;
                case 4: junkItem = binItems.get(childIndex); break;
            }

            if(junkItem == null) return;

            selectedPaths = new ArrayList<>();

            // An ad cache entry covers several files, so all of its paths are passed, titled from
            // its label through AppUtils.getJunkDisplayName. For the other groups, name is one
            // absolute path used as both title and entry.
            if(groupIndex == 2) {   //Ad Cache 그룹의 클릭 인 경우에는 해당 아이템의 paths 전달
                selectedPaths.addAll(junkItem.filePaths);
                dialogHelper.showJunkFileDetail(AppUtils.getJunkDisplayName(activity, junkItem.label), junkItem.size, selectedPaths);
            } else {
                selectedPaths.add(junkItem.name);
                dialogHelper.showJunkFileDetail(junkItem.name, junkItem.size, selectedPaths);
            }
        }
    }

    /**
     * Both UI callbacks cast activity to AdvancedCleaningActivity, so the task needs that activity
     * type or it throws ClassCastException on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class CleanTask extends AsyncTask<Void, Void, Void> {

        /**
         * Only the latest path is kept. publishProgress carries no value, so each UI update shows
         * whatever path is current when it runs.
         */
        public String currentPath;

        public final void reportPath(String filePath) {
            currentPath = filePath;
            publishProgress();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Void... progress) {
            ((AdvancedCleaningActivity) activity).deleteInfoView.setText(currentPath);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A finished run hides the progress view, zooms out the icon, fades out the text views
            // and passes the end of fadeOut to CleanedAnimationListener. The same fadeOut instance
            // drives both text views.
            if(!cancelled)
            {
                AdvancedCleaningActivity cleaningActivity = (AdvancedCleaningActivity) activity;
                cleaningActivity.progressView.setVisibility(View.GONE);
                Animation fadeOut = AnimationUtils.loadAnimation(cleaningActivity, R.anim.anim_fade_out_300);
                Animation zoomOut = AnimationUtils.loadAnimation(cleaningActivity, R.anim.anim_zoom_out);
                cleaningActivity.iconView.setVisibility(View.INVISIBLE);
                cleaningActivity.iconView.startAnimation(zoomOut);
                cleaningActivity.deleteInfoView.setVisibility(View.INVISIBLE);
                cleaningActivity.deleteInfoView.startAnimation(fadeOut);
                cleaningActivity.titleView.setVisibility(View.INVISIBLE);
                cleaningActivity.titleView.startAnimation(fadeOut);
                fadeOut.setAnimationListener(new CleanedAnimationListener(cleaningActivity));
            }
            else
            {
                cancelled = false;
            }
        }

        /**
         * Stages run in order: system cache (below API 23 also each package's external cache
         * directory), a wait on the latch, then APK, Ad Cache, Download and bin items. Every stage
         * checks cancelled and returns at once, so deletions made before that point stay done.
         */
        @Override
        public Void doInBackground(Void... params) {
            try {
                // Counted down by LatchObserver below API 23, or at once on API 23 and later, so
                // the await below only waits on older releases.
                final CountDownLatch latch = new CountDownLatch(1);
                StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        // Asks for the whole data partition's size. The cast to long comes before
                        // the multiply, so 1,000,000 blocks of 4096 bytes request 4,096,000,000
                        // bytes, more than an int can hold. A null freeStorageMethod throws
                        // NullPointerException here, which only the outer catch handles, so the
                        // file stages are skipped as well.
                        freeStorageMethod.invoke(activity.getPackageManager(), (long) statFs.getBlockCount() * statFs.getBlockSize(), new LatchObserver(this, latch));
                    } else {
                        latch.countDown();
                    }

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        if(AppUtils.isExternalStorageMounted()) {

                            File dataDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data");
                            // %s takes each package directory name, so a directory named pkg gives
                            // .../Android/data/pkg/cache.
                            String cachePath = dataDir.getAbsolutePath() + "/%s/cache";
                            if (dataDir.isDirectory()) {
                                File[] dataList = dataDir.listFiles();
                                if(dataList != null)
                                {
                                    for (File item : dataList) {

                                        if(cancelled) return null;

                                        // A package with no cache directory is skipped by the
                                        // exists check in deleteRecursive.
                                        deleteRecursive(new File(String.format(cachePath, item.getName())), true);
                                        // The reported path is the package's data directory, not
                                        // its cache directory.
                                        reportPath(item.getPath());
                                        try {
                                            // Adds 20 ms per package; for example, 150 packages
                                            // add about 3 seconds.
                                            Thread.sleep(20);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }

                    } else {

                        PackageManager packageManager = activity.getPackageManager();
                        // Searches the PackageManager implementation for a two-parameter method
                        // named freeStorage and invokes the first one found, with a fixed value
                        // and a null second argument. A failing call is only logged, and when no
                        // such method exists nothing is freed.
                        Method[] methods = packageManager.getClass().getDeclaredMethods();
                        for (final Method method : methods) {
                            if (method.getName().equals("freeStorage") &&
                                    method.getParameterTypes().length == 2) {

                                try {
                                    method.invoke(packageManager, 8589934592L, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }

                        // On API 23 and later no per-app files are deleted here; the loop only
                        // reports each package name, 10 ms apart, and honours cancel.
                        for (AppInfo appItem : appItems) {

                            reportPath(appItem.packageName);

                            if (cancelled) return null;

                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    } //end else

                    // Returns at once on API 23 and later; below that it waits for LatchObserver.
                    latch.await();

                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    return null;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

                // Only items that are deletable and not yet hidden are removed. hidden is set
                // after each attempt even if File.delete returned false, so a later run skips the
                // item.
                if (apkItems != null && apkItems.size() > 0)
                {
                    File file = null;
                    for (JunkItem item : apkItems) {

                        if (cancelled) return null;

                        if (item.deletable && !item.hidden) {
                            if (item.name != null) file = new File(item.name); //absolute path

                            if (file != null) file.delete();

                            reportPath(item.name);
                            item.hidden = true;

                            try {
                                Thread.sleep(30);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Ad Cache Items
                if (adCacheItems != null && adCacheItems.size() > 0) {

                    File file = null;

                    // Cancel is checked per path, not per item, so a run can stop partway through
                    // one entry's paths, and that entry then stays unhidden.
                    for (JunkItem item : adCacheItems) {

                        if (item.deletable && !item.hidden) {

                            for (String filePath : item.filePaths) {

                                if (cancelled) return null;

                                if (filePath != null) file = new File(filePath);

                                if (file != null) file.delete();

                                reportPath(filePath);

                                try {
                                    Thread.sleep(30);
                                } catch (InterruptedException e1) {
                                    e1.printStackTrace();
                                }
                            }

                            item.hidden = true;
                        }
                    }
                }

                // Download Items
                if (downloadItems != null && downloadItems.size() > 0) {
                    // Same rules as the APK stage: deletable items not yet hidden, then marked
                    // hidden, 30 ms apart.
                    File file = null;
                    for (JunkItem item : downloadItems) {

                        if (cancelled) return null;

                        if (item.deletable && !item.hidden) {
                            if (item.name != null) file = new File(item.name); //absolute path

                            if (file != null) file.delete();

                            reportPath(item.name);
                            item.hidden = true;

                            try {
                                Thread.sleep(30);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Bin Items
                if (binItems != null && binItems.size() > 0) {
                    // Same rules as the APK and Download stages.
                    File file = null;
                    for (JunkItem item : binItems) {

                        if (cancelled) return null;

                        if (item.deletable && !item.hidden) {
                            if (item.name != null) file = new File(item.name); //absolute path

                            if (file != null) file.delete();

                            reportPath(item.name);
                            item.hidden = true;

                            try {
                                Thread.sleep(30);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }


            } catch (Exception e) {
                // Any other exception ends the stages here. The task still returns normally, so
                // onPostExecute plays the finish animation unless cancelled is set.
                e.printStackTrace();
            }

            return null;    // 전송할 값
        }
    }
}
