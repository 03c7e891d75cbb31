/*
 * Drives the battery-saving screen through its scan, app selection and save. Each test first
 * primes the phone state with a sticky battery broadcast or with apps installed through
 * BoostScreens, then builds the activity with Robolectric. It turns the main looper with runUntil
 * or idle while the screen's background work and animations move on. Results are read from views,
 * activity fields and the app's database.
 */
package daldetra.cpucooler.coolermaster.batterycooler.activity;

import static daldetra.cpucooler.coolermaster.batterycooler.activity.BoostScreens.idle;
import static daldetra.cpucooler.coolermaster.batterycooler.activity.BoostScreens.text;
import static daldetra.cpucooler.coolermaster.batterycooler.activity.BoostScreens.installUserApps;
import static daldetra.cpucooler.coolermaster.batterycooler.activity.BoostScreens.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.CoolerDbHelper;
import daldetra.cpucooler.coolermaster.batterycooler.R;

@RunWith(RobolectricTestRunner.class)
public class BatteryOptimiseActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Frames are paused before any activity is built, so runUntil and idle decide when animation
     * frames run.
     */
    @Before
    public void setUp() {
        BoostScreens.pauseFrames();
    }

    @Test
    public void remainingTimeIsMinutesPerPercentTimesLevel() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 85));
        BatteryOptimiseActivity activity = Robolectric.buildActivity(BatteryOptimiseActivity.class).setup().get();
        // No drain reading: 12 minutes per percent, 1020 minutes.
        assertEquals("17", text(activity, R.id.tv_time_h));
        assertEquals("0", text(activity, R.id.tv_time_m));

        // A plain broadcast reaches the activity's registered receiver through the looper, hence
        // the wait. At level 9 the same 12 minutes per percent give 108 minutes, shown as 1 h 48
        // min.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 9));
        runUntil(() -> text(activity, R.id.tv_time_h).equals("1"), 5);
        assertEquals("48", text(activity, R.id.tv_time_m));
    }

    @Test
    public void saveBatteryCountsSelectedAppsStoresTimeAndShowsResults() {
        // Installs 35 user apps plus one system app; the count shown on screen is checked against
        // appList rather than a fixed number.
        installUserApps("bat", 35);
        BatteryOptimiseActivity activity = Robolectric.buildActivity(BatteryOptimiseActivity.class).setup().get();
        runUntil(() -> activity.heatingAppsRecyclerView.getVisibility() == View.VISIBLE, 30);
        // Lets the list lay out its rows so getChildAt(0) finds the first one.
        idle(500);
        assertEquals(activity.getString(R.string.app_draining_your_battery, activity.appList.size()),
                text(activity, R.id.tv_cpu_temp_notice));
        // The header check starts on, with every app selected.
        assertEquals(R.drawable.ic_checked, org.robolectric.Shadows.shadowOf(activity.checkBoxImage.getDrawable()).getCreatedFromResId());
        // The user leaves the first app out.
        activity.heatingAppsRecyclerView.getChildAt(0).findViewById(R.id.btn_check_box).performClick();

        long before = System.currentTimeMillis();
        activity.findViewById(R.id.btn_save_battery).performClick();
        runUntil(() -> activity.findViewById(R.id.view_results_information).getVisibility() == View.VISIBLE, 60);
        assertEquals(activity.getString(R.string.your_device_has_been_optimised), text(activity, R.id.tv_congratulations_info));
        // The count is one fewer than the list because the first app was left out.
        assertEquals(String.valueOf(activity.appList.size() - 1), text(activity, R.id.tv_app_stopped_count));
        // A float keeps 24 significant bits, so a millisecond timestamp between 2^40 and 2^41 is
        // stored only to the nearest 131,072 ms. The 200,000 ms margin covers that rounding plus
        // the run time.
        assertEquals(before, new CoolerDbHelper(app).getFloatValue("COLUMN_TIME_BATTERY_OPTIMIZE"), 200000f);
    }

    @Test
    public void backLeavesOnlyOnceTheScanIsDone() {
        installUserApps("back", 3);
        BatteryOptimiseActivity activity = Robolectric.buildActivity(BatteryOptimiseActivity.class).setup().get();
        // Back is ignored while the scan runs, and finishes the screen once the bottom bar shows.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        runUntil(() -> activity.bottomLayout.getVisibility() == View.VISIBLE, 30);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
