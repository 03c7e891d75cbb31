/*
 * Checks the launcher's main screen. Battery broadcasts sent after the splash update the
 * temperature, level and time-to-full-or-empty texts, and each tool button starts its screen or,
 * for flash alerts, a store page. The main looper is run by hand so that receiver registration and
 * text updates take place.
 */
package daldetra.cpucooler.coolermaster.batterycooler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.database.CoolerDbHelper;
import daldetra.cpucooler.coolermaster.batterycooler.activity.BatteryOptimiseActivity;
import daldetra.cpucooler.coolermaster.batterycooler.activity.CoolDownActivity;
import daldetra.cpucooler.coolermaster.batterycooler.activity.GameBoostActivity;
import daldetra.cpucooler.coolermaster.batterycooler.activity.MemoryBoostActivity;
import daldetra.cpucooler.coolermaster.batterycooler.activity.SettingActivity;
import daldetra.cpucooler.coolermaster.batterycooler.appsmanage.AppsManagerActivity;
import daldetra.cpucooler.coolermaster.batterycooler.clean.AdvancedCleaningActivity;
import daldetra.cpucooler.coolermaster.batterycooler.service.DaldeTraService;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The extras follow BatteryManager's conventions: temperature in tenths of a degree, plugged 1
     * for AC and 2 for USB, and status 2 charging, 3 discharging and 5 full.
     */
    private static Intent battery(int temperature, int level, int plugged, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", temperature)
                .putExtra("level", level).putExtra("plugged", plugged).putExtra("status", status);
    }

    @Test
    public void batteryBroadcastRefreshesTemperaturesAndTimeEstimate() {
        // Set so that the texts read in °C.
        new CoolerDbHelper(app).putBooleanValue("COLUMN_TEMP_UNIT_CELSIUS", true);
        DaldeTraActivity activity = Robolectric.buildActivity(DaldeTraActivity.class).setup().get();
        // Creating the activity also starts DaldeTraService.
        assertEquals(DaldeTraService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The splash registers the battery receiver when it closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));

        app.sendBroadcast(battery(342, 41, 1, 2));
        // 3 s of looper time lets the broadcast be delivered and the texts be updated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // 342 tenths gives 34.2 °C, and adding 8.6 gives the 42.8 on the CPU line.
        assertEquals("34.2 °C", activity.batteryTempText.getText().toString());
        assertEquals("1 h 30 min", activity.batteryStateText.getText().toString());
        // Not cooled down lately: the CPU reads 8.6 °C above the battery.
        assertEquals("42.8 °C", activity.cpuTempText.getText().toString());
        assertEquals("41%", activity.batteryLevelText.getText().toString());

        // Unplugged: minutes per percent (12 without a drain reading) times the level.
        app.sendBroadcast(battery(300, 50, 0, 3));
        // 12 minutes per percent times 50 percent is 600 minutes, shown as 10 h 0 min.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10 h 0 min", activity.batteryStateText.getText().toString());

        app.sendBroadcast(battery(300, 100, 2, 5));
        shadowOf(Looper.getMainLooper()).idle();
        // At level 100 with status full, the full-charge string replaces the time estimate.
        assertEquals(activity.getString(R.string.full_charge), activity.batteryStateText.getText().toString());
    }

    @Test
    public void toolButtonsOpenTheirScreens() {
        DaldeTraActivity activity = Robolectric.buildActivity(DaldeTraActivity.class).setup().get();
        // The two arrays pair by index; several screens are reached from two buttons, such as
        // battery optimize and the battery saver tool.
        int[] buttons = {R.id.btn_cool_down, R.id.btn_battery_optimize, R.id.btn_tools_battery_saver, R.id.btn_ram_boost,
                R.id.btn_tools_memory_boost, R.id.btn_clean_junk, R.id.btn_tools_clean_junk, R.id.btn_settings,
                R.id.btn_tools_apps_manage, R.id.btn_tools_game_boost};
        Class<?>[] screens = {CoolDownActivity.class, BatteryOptimiseActivity.class, BatteryOptimiseActivity.class,
                MemoryBoostActivity.class, MemoryBoostActivity.class, AdvancedCleaningActivity.class,
                AdvancedCleaningActivity.class, SettingActivity.class, AppsManagerActivity.class, GameBoostActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // Each click's intent is taken off the queue, so the next pass sees only its own.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        activity.findViewById(R.id.btn_tools_flash_alerts).performClick();
        // Flash alerts leaves the app: it starts a VIEW intent for another app's store page rather
        // than an activity of this app.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=flashlight.flashnotification.flashalerts", store.getDataString());
    }
}
