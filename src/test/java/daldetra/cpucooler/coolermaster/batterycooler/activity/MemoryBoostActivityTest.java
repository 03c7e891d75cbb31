/*
 * Robolectric test of the memory-boost screen from scan to results. It fakes the memory reading,
 * installs 35 user apps, waits for the scanned list, unchecks one app and starts the boost. It
 * then checks the results view, the stopped count, and the boost time stored in CoolerDbHelper,
 * and pressing back both during and after the boost.
 */
package daldetra.cpucooler.coolermaster.batterycooler.activity;

import static daldetra.cpucooler.coolermaster.batterycooler.activity.BoostScreens.idle;
import static daldetra.cpucooler.coolermaster.batterycooler.activity.BoostScreens.text;
import static daldetra.cpucooler.coolermaster.batterycooler.activity.BoostScreens.installUserApps;
import static daldetra.cpucooler.coolermaster.batterycooler.activity.BoostScreens.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.database.CoolerDbHelper;
import app.model.AppInfo;
import daldetra.cpucooler.coolermaster.batterycooler.R;

@RunWith(RobolectricTestRunner.class)
public class MemoryBoostActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        BoostScreens.pauseFrames();
    }

    @Test
    public void scanShowsRamUseAndAppsThenBoostStoresTimeAndShowsResults() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000;
        memory.availMem = 1000;
        // 1000 of 4000 free means 3000 in use, which is 75 percent, the value shown at
        // tv_cpu_temp_scan_value.
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        List<String> installed = installUserApps("mem", 35);

        MemoryBoostActivity activity = Robolectric.buildActivity(MemoryBoostActivity.class).setup().get();
        // The list view turns visible once the scan is done.
        runUntil(() -> activity.heatingAppsRecycler.getVisibility() == View.VISIBLE, 30);
        idle(500);
        assertFalse(activity.appList.isEmpty());
        // Every listed app is one of the installed ones, and each one starts checked.
        for (AppInfo info : activity.appList) {
            assertTrue(installed.contains(info.packageName));
            assertTrue(info.checked);
        }
        assertEquals("75", text(activity, R.id.tv_cpu_temp_scan_value));
        assertEquals(activity.getString(R.string.memory_killers_found, activity.appList.size()),
                text(activity, R.id.tv_cpu_temp_notice));

        // The user leaves the first app out.
        activity.heatingAppsRecycler.getChildAt(0).findViewById(R.id.btn_check_box).performClick();
        long before = System.currentTimeMillis();
        activity.findViewById(R.id.btn_cool_down_now).performClick();
        // Back during the boost leaves the screen open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        runUntil(() -> activity.findViewById(R.id.view_results_information).getVisibility() == View.VISIBLE, 60);
        assertEquals(activity.getString(R.string.crash_app_after_delete_description_below),
                text(activity, R.id.tv_congratulations_info));
        // One less than the list, because the first app was unchecked.
        assertEquals(String.valueOf(activity.appList.size() - 1), text(activity, R.id.tv_app_stopped_count));
        // The time is read back as a float, whose 24-bit mantissa cannot hold epoch milliseconds
        // exactly; the 200000 ms delta absorbs that rounding.
        assertEquals(before, new CoolerDbHelper(app).getFloatValue("COLUMN_TIME_MEMORY_BOOST"), 200000f);

        // Once the results show, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
