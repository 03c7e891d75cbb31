/*
 * Checks that a charging session recorded by the background service reaches the charge history
 * screen. The service is created first, so its receiver hears the sticky battery broadcasts that
 * sendAfter posts. Each broadcast follows a move of the looper clock, so the gaps between
 * broadcasts become the session's durations. The activity the service starts is then built from
 * that same intent, and its texts, live battery card, settings button and back are checked.
 */
package daldetra.cpucooler.coolermaster.batterycooler.activity;

import static daldetra.cpucooler.coolermaster.batterycooler.activity.BoostScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.service.DaldeTraService;

@RunWith(RobolectricTestRunner.class)
// Instrumented, the service reads the test's clock, which idleFor moves on.
@Config(instrumentedPackages = "daldetra.cpucooler.coolermaster.batterycooler.service")
public class ChargeHistoryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every reading shares temperature 345 (34.5 °C, in tenths) and voltage 4200 mV, so only
     * level, plug and status change between calls.
     */
    private static Intent battery(int level, int plugged, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("plugged", plugged)
                .putExtra("status", status).putExtra("temperature", 345).putExtra("voltage", 4200)
                .putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD);
    }

    /**
     * Moves the clock first so the broadcast arrives at the later time, then runs the looper so
     * receivers handle it before the next step.
     */
    private void sendAfter(Duration wait, Intent intent) {
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        app.sendStickyBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chargingSessionFromTheServiceIsShownWithTheLiveBattery() {
        // Overlay drawing is granted before the service starts.
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildService(DaldeTraService.class).create();
        // Plugged in at 40 %, full 50 minutes later, unplugged 20 minutes after that: 50 min to
        // full, 20 min overcharged and 70 min in total, shown as 1 h 10 min.
        sendAfter(Duration.ZERO, battery(40, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING));
        sendAfter(Duration.ofMinutes(50), battery(100, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_FULL));
        sendAfter(Duration.ofMinutes(20), battery(100, 0, BatteryManager.BATTERY_STATUS_DISCHARGING));

        Intent opened = shadowOf(app).getNextStartedActivity();
        // Skips any activities started before the charge history screen.
        while (!ChargeHistoryActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(app).getNextStartedActivity();
        }
        // Built with the service's intent, so the screen reads the session from its extras.
        ChargeHistoryActivity activity = Robolectric.buildActivity(ChargeHistoryActivity.class, opened).setup().get();
        assertEquals("AC", text(activity, R.id.value_mode));
        assertEquals("From 40% to 100%", text(activity, R.id.value_quantity));
        assertEquals("50 min", text(activity, R.id.value_full_charging_time));
        assertEquals("20 min", text(activity, R.id.value_overcharged_charging_time));
        assertEquals("1 h 10 min", text(activity, R.id.value_total_charging_time));

        // The live card: unplugged, so no charging mark; Fahrenheit is the stored default.
        assertEquals("100%", text(activity, R.id.tv_battery_level));
        assertEquals(activity.getString(R.string.battery_health_good), text(activity, R.id.tv_battery_healthy_value));
        // The 4200 mV reading is shown as 4.2 volts.
        assertEquals("4.2" + activity.getString(R.string.voltage_unit), text(activity, R.id.tv_battery_voltage_value));
        // 34.5 °C × 1.8 + 32 = 94.1 °F.
        assertEquals(activity.getString(R.string.temperature_f, 94.1), text(activity, R.id.tv_battery_temperature_value));
        assertEquals(View.GONE, activity.findViewById(R.id.ic_charging).getVisibility());
        // A plugged reading brings the charging mark back.
        activity.sendBroadcast(battery(100, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_FULL));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ic_charging).getVisibility());

        View settings = activity.findViewById(R.id.btn_setting);
        assertEquals(View.VISIBLE, settings.getVisibility());
        settings.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        // The settings screen is asked to highlight entry 1, where the fast charging screen asks
        // for entry 0.
        assertEquals(1, started.getIntExtra("EXTRA_SETTING_HIGHLIGHT", -1));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
