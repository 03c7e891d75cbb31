/*
 * Robolectric tests of the apps-manager screen and its two pages: AppsListFragment, which lists
 * installed apps, and ApkFileFragment, which lists apk files on external storage. setUp fakes a
 * mounted primary volume, grants storage write, and installs two user packages and one system
 * package; stats gives two of them sizes keyed by that volume. Both pages load on worker threads
 * and hand results to the main looper. idleUntil alternates real sleeps with looper time, and
 * stepUntil runs one main-thread task at a time, so a test can stop partway through a load. The
 * tests cover sorting, the detail sizes, staged reloads, cancelled permission dialogs, chained
 * uninstalls and apk deletion.
 */
package daldetra.cpucooler.coolermaster.batterycooler.appsmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.DataSetObserver;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.briritia.ApkFileFragment;
import app.briritia.AppsListFragment;
import app.utils.AppUtils;
import daldetra.cpucooler.coolermaster.batterycooler.R;

@RunWith(RobolectricTestRunner.class)
public class AppsManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built in setUp; its UUID is the key under which stats registers sizes.
     */
    private StorageVolume volume;

    @Before
    public void setUp() {
        // Rows and pulses redraw as they go: frames must follow the clock, as on a phone.
        ShadowChoreographer.setPaused(true);
        // With frames paused, each frame comes due every 16 ms of looper time.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Granted for every test; the permission-dialog test revokes it first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        volume = new StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(), "Internal",
                Process.myUserHandle(), "mounted").build();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(volume);
        // Two user apps and one system app. The lists hold three user entries, so one more user
        // package is present that is not installed here.
        install("com.example.zeta", "Zeta", 0);
        install("com.example.alpha", "Alpha", 0);
        install("com.example.system", "System thing", ApplicationInfo.FLAG_SYSTEM);
    }

    private void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Sizes are kept per volume UUID, package and user. For zeta the total is 8000 + 700 + 300 =
     * 9000, the value the detail dialog shows.
     */
    private void stats(Activity activity, String packageName, long code, long data, long cache) {
        StorageStats stats = new StorageStats();
        stats.codeBytes = code;
        stats.dataBytes = data;
        stats.cacheBytes = cache;
        shadowOf(activity.getSystemService(StorageStatsManager.class))
                .addStorageStats(UUID.fromString(volume.getUuid()), packageName, Process.myUserHandle(), stats);
    }

    /**
     * Up to 200 rounds. The real 20 ms sleep lets worker threads run, and 100 ms of looper time
     * runs what they posted. After that the condition must hold, or the test fails.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs the main looper's tasks one at a time, as the UI thread takes them in, until done. */
    private static void stepUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            // The clock moves on, so a frame that holds the queue back comes due in turn.
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the first attached fragment of the type, and fails the test if that page was never
     * created.
     */
    private static <T extends Fragment> T page(AppsManagerActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not created");
    }

    private static String label(AppsListFragment fragment, int index) {
        return fragment.userApps.get(index).label.toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Only zeta and alpha get sizes; the loading screen waits until both pages exist and the app
     * list shows.
     */
    private AppsManagerActivity open() throws InterruptedException {
        AppsManagerActivity activity = Robolectric.buildActivity(AppsManagerActivity.class).setup().get();
        // Only these two have sizes; the stats of the others can't be read.
        stats(activity, "com.example.zeta", 8000, 700, 300);
        stats(activity, "com.example.alpha", 1000, 0, 0);
        idleUntil(() -> activity.getSupportFragmentManager().getFragments().size() == 2
                && page(activity, AppsListFragment.class).listView.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void appsAreGroupedSortedBySizeAndShowTheirSizesInTheDetail() throws InterruptedException {
        AppsManagerActivity activity = open();
        AppsListFragment apps = page(activity, AppsListFragment.class);
        // Three user entries against one system entry, the package flagged FLAG_SYSTEM.
        assertEquals(3, apps.userApps.size());
        assertEquals(1, apps.systemApps.size());
        // The first order is by label: Alpha first, Zeta last.
        assertEquals("Alpha", label(apps, 0));
        assertEquals("Zeta", label(apps, 2));

        // Sort by size: Zeta at 9000 bytes comes before Alpha at 1000.
        activity.findViewById(R.id.btn_sort).performClick();
        assertEquals("Zeta", label(apps, 0));
        assertEquals("Alpha", label(apps, 1));

        ExpandableListView list = apps.listView;
        // Group 0, child 0 is Zeta after the sort; its row shows the 300-byte cache size.
        View row = apps.adapter.getChildView(0, 0, false, null, list);
        assertEquals(AppUtils.formatSize(300, app), text(row, R.id.tv_app_size));
        row.findViewById(R.id.btn_app_manager_item).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("com.example.zeta", ((TextView) detail.findViewById(R.id.tv_package_name)).getText().toString());
        assertEquals(AppUtils.formatSize(9000, app), ((TextView) detail.findViewById(R.id.tv_total_size_values)).getText().toString());
        assertEquals(AppUtils.formatSize(8000, app), ((TextView) detail.findViewById(R.id.tv_package_size_values)).getText().toString());
        assertEquals(AppUtils.formatSize(300, app), ((TextView) detail.findViewById(R.id.tv_cache_size_values)).getText().toString());
        assertEquals(AppUtils.formatSize(700, app), ((TextView) detail.findViewById(R.id.tv_data_size_values)).getText().toString());
    }

    @Test
    public void redrawingTheAppListReportsNoDataChange() throws InterruptedException {
        AppsListFragment apps = page(open(), AppsListFragment.class);
        AtomicInteger changes = new AtomicInteger();
        apps.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes.incrementAndGet();
            }
        });
        // Redraws every row; a data-change notice raised while rows are built would bump the
        // counter.
        apps.listView.invalidateViews();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, changes.get());
    }

    @Test
    public void appsReachTheListOnTheUiThreadAndAReloadMidLoadMissesNone() throws InterruptedException {
        AppsListFragment apps = page(open(), AppsListFragment.class);
        // As after an apk install: the tab reloads when it shows.
        AppsManagerActivity.reloadAppList = true;
        apps.setUserVisibleHint(true);
        // The worker reads the packages meanwhile; none reaches the lists before the UI thread runs.
        Thread.sleep(300);
        assertEquals(0, apps.userApps.size() + apps.systemApps.size());
        // Stops as soon as exactly one entry has landed, with the load still running.
        stepUntil(() -> apps.userApps.size() + apps.systemApps.size() == 1);
        // A second reload while the first is still going.
        AppsManagerActivity.reloadAppList = true;
        apps.setUserVisibleHint(true);
        idleUntil(() -> !apps.isLoading && apps.listView.getVisibility() == View.VISIBLE);
        // Three and one after the overlapping reloads: no entry is lost or listed twice.
        assertEquals(3, apps.userApps.size());
        assertEquals(1, apps.systemApps.size());
    }

    @Test
    public void cancellingThePermissionDialogListsEachAppOnce() throws InterruptedException {
        // With storage write denied, opening the screen shows a permission dialog, which is then
        // cancelled.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppsManagerActivity activity = open();
        AppsListFragment apps = page(activity, AppsListFragment.class);
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Both loads must end before counting, so a duplicate from a second load would show.
        idleUntil(() -> !apps.isLoading && !page(activity, ApkFileFragment.class).isScanning);
        assertEquals(3, apps.userApps.size());
        assertEquals(1, apps.systemApps.size());
    }

    @Test
    public void cancellingThePermissionDialogListsEachApkOnce() throws InterruptedException, IOException {
        // Usage-stats access set to ignored brings up the permission dialog that this test
        // cancels.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        write(new File(Environment.getExternalStorageDirectory(), "keep.apk"), 2000);
        AppsManagerActivity activity = Robolectric.buildActivity(AppsManagerActivity.class).setup().get();
        idleUntil(() -> activity.getSupportFragmentManager().getFragments().size() == 2
                && page(activity, ApkFileFragment.class).listView.getVisibility() == View.VISIBLE);
        ApkFileFragment apks = page(activity, ApkFileFragment.class);
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        idleUntil(() -> !apks.isScanning);
        // The one apk file is listed once.
        assertEquals(1, apks.otherApps.size());
    }

    @Test
    public void markedAppsAreUninstalledOneAfterAnother() throws InterruptedException {
        AppsManagerActivity activity = open();
        AppsListFragment apps = page(activity, AppsListFragment.class);
        ExpandableListView list = apps.listView;
        // Alpha (0) and Zeta (2) are marked.
        apps.adapter.getChildView(0, 0, false, null, list).findViewById(R.id.btn_check).performClick();
        apps.adapter.getChildView(0, 2, false, null, list).findViewById(R.id.btn_check).performClick();
        apps.rootView.findViewById(R.id.btn_uninstall).performClick();

        // Uninstalls go out one at a time, each waiting for the previous result, with Alpha first.
        Intent first = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, first.getAction());
        assertEquals("package:com.example.alpha", first.getDataString());
        // The package is removed before RESULT_OK, so Alpha leaves the list and the next request
        // follows.
        shadowOf(app.getPackageManager()).deletePackage("com.example.alpha");
        shadowOf(activity).receiveResult(first, Activity.RESULT_OK, null);

        assertEquals(2, apps.userApps.size());
        Intent second = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("package:com.example.zeta", second.getDataString());
        // Kept (the user said no): the entry stays and the chain ends.
        shadowOf(activity).receiveResult(second, Activity.RESULT_CANCELED, null);
        // Zeta remains, now at index 1 after Alpha was removed.
        assertEquals("Zeta", label(apps, 1));
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void apkFilesAreListedAndTheMarkedOnesDeleted() throws InterruptedException, IOException {
        File root = Environment.getExternalStorageDirectory();
        // One apk at the root, one xapk in a subfolder, and one under a hidden folder; only the
        // first two are listed.
        File keep = write(new File(root, "keep.apk"), 2000);
        File gone = write(new File(root, "apps/gone.xapk"), 1000);
        write(new File(root, ".hidden/skip.apk"), 10);
        AppsManagerActivity activity = open();
        ApkFileFragment apks = page(activity, ApkFileFragment.class);
        idleUntil(() -> apks.listView.getVisibility() == View.VISIBLE);
        // None of the files matches an installed package, so both go to otherApps.
        assertEquals(0, apks.installedApps.size());
        assertEquals(2, apks.otherApps.size());

        // By size the smaller file comes second; mark it and confirm.
        activity.findViewById(R.id.btn_sort).performClick();
        assertEquals("gone.xapk", apks.otherApps.get(1).label.toString());
        // After the size sort, child 1 of group 1 is the 1000-byte gone.xapk.
        apks.adapter.getChildView(1, 1, false, null, apks.listView).findViewById(R.id.btn_check).performClick();
        apks.rootView.findViewById(R.id.btn_clean).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm text carries the count of marked files, here 1.
        assertEquals(activity.getString(R.string.do_you_want_to_delete_the_selected_apk, 1),
                ((TextView) confirm.findViewById(R.id.tv_clean)).getText().toString());
        confirm.findViewById(R.id.btn_ok).performClick();

        // OK deletes the marked file from disk and leaves the other in place, and the list then
        // reloads to the one left.
        assertFalse(gone.exists());
        assertTrue(keep.exists());
        idleUntil(() -> apks.otherApps.size() == 1 && apks.listView.getVisibility() == View.VISIBLE);
        assertEquals("keep.apk", apks.otherApps.get(0).label.toString());
    }

    @Test
    public void apkFilesReachTheListOnTheUiThreadAndAReloadMidScanMissesNone() throws InterruptedException, IOException {
        File root = Environment.getExternalStorageDirectory();
        write(new File(root, "keep.apk"), 2000);
        write(new File(root, "apps/gone.xapk"), 1000);
        ApkFileFragment apks = page(open(), ApkFileFragment.class);
        idleUntil(() -> apks.listView.getVisibility() == View.VISIBLE);
        // As after an uninstall: the tab reloads when it shows.
        AppsManagerActivity.reloadApkList = true;
        apks.setUserVisibleHint(true);
        // The worker finds the files meanwhile; none reaches the lists before the UI thread runs.
        Thread.sleep(300);
        assertEquals(0, apks.otherApps.size());
        // Stops once one of the two files is in the list, with the scan still going.
        stepUntil(() -> apks.otherApps.size() == 1);
        // A second reload while the first scan is still going.
        AppsManagerActivity.reloadApkList = true;
        apks.setUserVisibleHint(true);
        idleUntil(() -> !apks.isScanning && apks.listView.getVisibility() == View.VISIBLE);
        // Both files, each once, after the overlapping scans.
        assertEquals(2, apks.otherApps.size());
    }

    /**
     * Creates any missing parent folders, then writes size zero bytes, enough to give the file a
     * length for the size sort.
     */
    private static File write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }
}
