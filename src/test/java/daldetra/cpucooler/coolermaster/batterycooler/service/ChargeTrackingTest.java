/*
 * Robolectric tests of how the service records a charging session. Battery broadcasts built by
 * DaldeTraServiceTest.battery are sent with simulated time between them. The tests then check the
 * session figures in CoolerDatabase, alerts 1091 and 1096, and any screens started. sendAfter
 * moves the looper clock first, so the times the service stores differ by exactly the waits. The
 * overlay grant decides whether the service posts alerts or opens screens.
 */
package daldetra.cpucooler.coolermaster.batterycooler.service;

import static daldetra.cpucooler.coolermaster.batterycooler.service.DaldeTraServiceTest.battery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import app.database.CoolerDatabase;
import daldetra.cpucooler.coolermaster.batterycooler.activity.ChargeHistoryActivity;
import daldetra.cpucooler.coolermaster.batterycooler.activity.FastChargingActivity;

@RunWith(RobolectricTestRunner.class)
// Instrumented, the service reads the test's clock, which idleFor moves on.
@Config(instrumentedPackages = "daldetra.cpucooler.coolermaster.batterycooler.service")
public class ChargeTrackingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationManager notifications;

    @Before
    public void startService() {
        notifications = app.getSystemService(NotificationManager.class);
        Robolectric.buildService(DaldeTraService.class).create();
    }

    /**
     * Time goes forward before the broadcast, and the idle after it lets the receiver run before
     * anything is read.
     */
    private void sendAfter(Duration wait, Intent intent) {
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void plugInFullAndUnplugLeaveOneSessionAndPostTheHistoryAlert() {
        // The arguments are level, plugged and status: plugged 1 is AC and status 2 is charging,
        // as in BatteryManager; status 5 is full and 3 is discharging.
        sendAfter(Duration.ZERO, battery(40, 1, 2));
        // Without the overlay grant the fast-charge screen is offered as an alert.
        assertNotNull(shadowOf(notifications).getNotification(1091));
        sendAfter(Duration.ofMinutes(50), battery(100, 1, 5));
        sendAfter(Duration.ofMinutes(20), battery(100, 0, 3));

        CoolerDatabase db = new CoolerDatabase(app);
        assertEquals(40, db.getLong("KEY_HISTORY_LEVEL_START_CHARGE"));
        assertEquals(100, db.getLong("NEW_VALUE_20"));
        // 50 min to reach full plus 20 min plugged in at full gives the 70 min session.
        assertEquals(Duration.ofMinutes(70).toMillis(), db.getLong("KEY_HISTORY_DURATION"));
        assertEquals(Duration.ofMinutes(50).toMillis(), db.getLong("KEY_HISTORY_DURATION_FULL_CHARGE"));
        // The 20 min spent plugged in after reaching 100% count as overcharge.
        assertEquals(Duration.ofMinutes(20).toMillis(), db.getLong("KEY_HISTORY_TIME_OVERCHARGED"));
        assertFalse(db.getBoolean("KEY_IS_CHARGING"));

        // Unplugging removes the fast-charge alert and posts the history alert instead.
        assertNull(shadowOf(notifications).getNotification(1091));
        Notification history = shadowOf(notifications).getNotification(1096);
        // 70 min is shown as "1 h 10 min", after the start and end levels.
        assertEquals("40% ~ 100% / 1 h 10 min", history.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A second unplugged update closes no session.
        sendAfter(Duration.ofMinutes(5), battery(99, 0, 3));
        // Still 70 min, so the update 5 min after unplugging changed nothing.
        assertEquals(Duration.ofMinutes(70).toMillis(), new CoolerDatabase(app).getLong("KEY_HISTORY_DURATION"));
    }

    @Test
    public void withOverlayGrantThePlugInAndUnplugOpenTheChargingScreens() {
        // With the overlay permission the service starts activities itself instead of posting
        // alerts.
        ShadowSettings.setCanDrawOverlays(true);
        // plugged 2 is USB.
        sendAfter(Duration.ZERO, battery(40, 2, 2));
        Intent fast = shadowOf(app).getNextStartedActivity();
        assertEquals(FastChargingActivity.class.getName(), fast.getComponent().getClassName());
        assertTrue(fast.getBooleanExtra("EXTRA_SHOW_BUTTON_SETTING", false));

        sendAfter(Duration.ofMinutes(30), battery(70, 0, 3));
        Intent history = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargeHistoryActivity.class.getName(), history.getComponent().getClassName());
        // The session ended at 70% without reaching full, so no overcharge time is recorded.
        assertEquals(0, new CoolerDatabase(app).getLong("KEY_HISTORY_TIME_OVERCHARGED"));
        assertNull(shadowOf(notifications).getNotification(1096));
    }
}
