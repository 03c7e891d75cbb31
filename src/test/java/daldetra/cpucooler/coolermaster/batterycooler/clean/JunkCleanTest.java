/*
 * Robolectric tests of AdvancedCleaningActivity's scan-and-clean flow on a fake external storage.
 * Before each test the setup creates an APK, a log, an empty folder, a download and a 10 MiB file,
 * registers a storage volume and installs a second package; setCache then gives the app's own
 * package its cache figure. The scan runs on background threads, so idleUntil alternates real
 * sleeps with simulated looper time until the result list shows. The tests check each group's size
 * and the "clean now" total as groups and items change. They also check which files a clean
 * removes, and that backing out of cleaning removes nothing.
 */
package daldetra.cpucooler.coolermaster.batterycooler.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.junk.adapter.JunkExpandableAdapter;
import app.utils.AppUtils;
import daldetra.cpucooler.coolermaster.batterycooler.R;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File root, apk, log, empty, download, big;
    private StorageVolume volume;

    @Before
    public void makeStorage() throws IOException {
        // The scan screen's pulses restart as they end: frames must follow the clock, as on a phone.
        ShadowChoreographer.setPaused(true);
        // With the choreographer paused, frame callbacks wait on the looper, one frame every 16
        // ms, so idleFor moves the animations on in step with simulated time.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        root = Environment.getExternalStorageDirectory();
        // Each written file holds size zero bytes, so its length equals the size figures the
        // assertions below expect.
        apk = write(new File(root, "old.apk"), 1000);
        log = write(new File(root, "logs/run.log"), 2048);
        empty = new File(root, "Empty");
        assertTrue(empty.mkdirs());
        download = write(new File(root, "Download/movie.mp4"), 3000);
        big = new File(root, "big.bin");
        // setLength makes the file 10 × 1024 × 1024 = 10485760 bytes long without writing any
        // data.
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            file.setLength(10L * 1024 * 1024);
        }
        // One volume and a second package, which has no cache stats.
        volume = new StorageVolumeBuilder("primary", root, "Internal", Process.myUserHandle(), "mounted").build();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(volume);
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.nostats";
        shadowOf(app.getPackageManager()).installPackage(other);
    }

    /**
     * Creates any missing parent folders first, ignoring the result of mkdirs since the folder may
     * already exist. It then writes size zero bytes and returns the same File, so a field can be
     * set in one line.
     */
    private static File write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Runs the main looper until the condition holds, letting the scan threads work. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 300 rounds of a 20 ms real sleep plus 100 ms of looper time, about 6 s of
        // real waiting and 30 s of simulated time. The sleep gives the background threads time to
        // post their results, and the final assert fails the test if the condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Expected strings go through the app's own formatter, so they match the screen's units and
     * rounding.
     */
    private String size(double bytes) {
        return AppUtils.formatSize(bytes, app);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Gives the app's own package this much cache, as the activity's stats service reads it. */
    private void setCache(AdvancedCleaningActivity activity, long bytes) {
        // Only cacheBytes is set; the stats are keyed by the volume's UUID, the app's package and
        // the current user.
        StorageStats stats = new StorageStats();
        stats.cacheBytes = bytes;
        shadowOf(activity.getSystemService(StorageStatsManager.class))
                .addStorageStats(UUID.fromString(volume.getUuid()), app.getPackageName(), Process.myUserHandle(), stats);
    }

    private static void waitForResultList(AdvancedCleaningActivity activity) throws InterruptedException {
        // Both parts are needed: cleaner stays null until the scan ends, and the result view only
        // becomes visible once it is filled.
        idleUntil(() -> activity.cleaner != null && activity.cleaner.resultView.getVisibility() == View.VISIBLE);
    }

    private AdvancedCleaningActivity scanned() throws InterruptedException {
        // Granting storage access up front skips the permission dialog that the third test relies
        // on.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AdvancedCleaningActivity activity = Robolectric.buildActivity(AdvancedCleaningActivity.class).setup().get();
        // The scan starts 2 s after the screen opens.
        setCache(activity, 5000);
        waitForResultList(activity);
        return activity;
    }

    @Test
    public void scanSizesEachKindAndCleaningDeletesOnlyTheCheckedGroups() throws InterruptedException {
        AdvancedCleaningActivity activity = scanned();
        View scan = activity.scanViews.rootView;
        assertEquals(size(5000), text(scan, R.id.tv_size_system_cache));
        assertEquals(size(1000), text(scan, R.id.tv_size_apk));
        // The ad-cache group shows the log's 2048 bytes plus 4096 more, 6144 in all, the figure
        // used in the total below.
        assertEquals(size(2048 + 4096), text(scan, R.id.tv_size_ad_cache));
        assertEquals(size(3000), text(scan, R.id.tv_size_download));
        assertEquals(size(10L * 1024 * 1024), text(scan, R.id.tv_size_bin));
        // 5000 + 1000 + 6144 + 3000 + 10485760 = 10500904 bytes across the five groups.
        assertEquals(size(5000 + 1000 + 6144 + 3000 + 10L * 1024 * 1024), text(scan, R.id.tv_junk_scan_total_value));
        // Once the results are shown, the scan summary is hidden.
        assertEquals(View.GONE, scan.getVisibility());
        // APK and ad cache start checked, so "clean now" counts only them.
        View result = activity.cleaner.resultView;
        // 7144 = 1000 for the APK plus 6144 for the ad cache; number and unit are formatted
        // separately to fill the string.
        assertEquals(activity.getString(R.string.clean_now_with_size, AppUtils.formatSizeNumber(7144), AppUtils.formatSizeUnit(7144, app)),
                text(result, R.id.tv_clean));

        result.findViewById(R.id.btn_clean_junk_now).performClick();
        // The first click opens a confirm dialog, and its clean button starts the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clean).performClick();
        idleUntil(() -> activity.navigator.infoLayout.getVisibility() == View.VISIBLE);

        // Only the checked groups are emptied: the APK, the log and the empty folder go, while the
        // download and the big file stay.
        assertFalse(apk.exists());
        assertFalse(log.exists());
        assertFalse(empty.exists());
        assertTrue(download.exists());
        assertTrue(big.exists());
        assertEquals(activity.getString(R.string.storage_cleaned), activity.completeInfoView.getText().toString());
        // The congratulation text is filled in after the info layout appears, so the test waits
        // for it as well.
        idleUntil(() -> activity.getString(R.string.cleared_cache_summary_text, AppUtils.formatSizeNumber(7144), AppUtils.formatSizeUnit(7144, app))
                .equals(activity.navigator.congratsText.getText().toString()));
    }

    @Test
    public void groupChecksAndItemDialogsKeepTheCleanNowSizeRight() throws InterruptedException {
        AdvancedCleaningActivity activity = scanned();
        // Group positions used here: 0 is system cache, 1 is APK and 3 is Download. Group and
        // child views come straight from the adapter, with no view to reuse.
        JunkExpandableAdapter adapter = activity.cleaner.adapter;
        ExpandableListView list = activity.cleaner.resultView.findViewById(R.id.expandableListView);
        View result = activity.cleaner.resultView;

        // Checking the Download group adds its 3000 bytes.
        adapter.getGroupView(3, true, null, list).findViewById(R.id.cb_group).performClick();
        // 7144 + 3000 = 10144.
        assertEquals(activity.getString(R.string.clean_now_with_size, AppUtils.formatSizeNumber(10144), AppUtils.formatSizeUnit(10144, app)), text(result, R.id.tv_clean));

        // The APK row's dialog deletes the file and takes its checked size off.
        adapter.getChildView(1, 0, true, null, list).findViewById(R.id.btn_item_clean_junk).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        // The detail dialog is titled with the file name.
        assertEquals("old.apk", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        detail.findViewById(R.id.btn_clean).performClick();
        assertFalse(apk.exists());
        // The deleted file's row leaves the APK group, which is now empty.
        assertEquals(0, adapter.getChildrenCount(1));
        // 10144 − 1000 = 9144, since the APK group was checked.
        assertEquals(activity.getString(R.string.clean_now_with_size, AppUtils.formatSizeNumber(9144), AppUtils.formatSizeUnit(9144, app)), text(result, R.id.tv_clean));

        // A system-cache row opens its app's settings; on return its size is read again.
        adapter.getChildView(0, 0, true, null, list).findViewById(R.id.btn_item_clean_junk).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clean).performClick();
        // The settings screen is started for a result, so its intent is peeked rather than taken,
        // and the same intent is handed back below.
        Intent settings = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI names the app's own package, whose cache row was opened.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        setCache(activity, 0);
        // The cache was set to 0 just before the result returns, so a size of 0 shows it is read
        // again rather than kept from the scan.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(size(0), text(adapter.getGroupView(0, false, null, list), R.id.tv_size_group));
    }

    @Test
    public void permissionDialogComesFirstAndBackBeforeCleaningDeletesNothing() throws InterruptedException {
        // No storage permission is granted here, so the permission dialog shows first.
        AdvancedCleaningActivity activity = Robolectric.buildActivity(AdvancedCleaningActivity.class).setup().get();
        setCache(activity, 5000);
        Dialog permission = ShadowDialog.getLatestDialog();
        assertTrue(permission.isShowing());
        // 3 s is past the 2 s start delay, yet no scanner exists while the dialog is open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(activity.scanner);
        // Cancelling the dialog starts the scan all the same.
        permission.cancel();
        waitForResultList(activity);

        activity.cleaner.resultView.findViewById(R.id.btn_clean_junk_now).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clean).performClick();
        // Confirming the clean switches to the clean view.
        assertEquals(View.VISIBLE, activity.cleanView.getVisibility());
        // Back during cleaning returns to the scan details after the 3 s idle, and the activity
        // stays open.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, activity.cleanView.getVisibility());
        assertEquals(View.VISIBLE, activity.scanDetailView.getVisibility());
        // The files in the checked groups are all still there, so backing out deleted nothing.
        assertTrue(apk.exists() && log.exists() && empty.exists());
        assertFalse(activity.isFinishing());
    }
}
