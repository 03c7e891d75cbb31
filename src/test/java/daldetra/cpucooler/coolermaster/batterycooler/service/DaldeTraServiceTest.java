/*
 * Robolectric tests of DaldeTraService's broadcast handling. The service is created before each
 * test and runs in the foreground with toolbar notification 1000. That notification's RemoteViews
 * are applied to real views so colors, texts and visibility can be checked, and send delivers a
 * broadcast and runs the main looper. The tests cover the toolbar theme and its removal, the RAM
 * and CPU readings, the low-battery and full-battery alerts, and killing other apps' background
 * processes when the screen goes off.
 */
package daldetra.cpucooler.coolermaster.batterycooler.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

import app.database.CoolerDbHelper;
import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.NotificationToolbarActivity;

@RunWith(RobolectricTestRunner.class)
public class DaldeTraServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationManager notifications;
    private DaldeTraService service;

    @Before
    public void startService() {
        notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
        service = Robolectric.buildService(DaldeTraService.class).create().get();
    }

    /**
     * Builds a battery update with BatteryManager's extra names. Temperature is in tenths of a
     * degree, so 300 is 30.0 °C. It is static and package-private so ChargeTrackingTest can reuse
     * it.
     */
    static Intent battery(int level, int plugged, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 300)
                .putExtra("level", level).putExtra("plugged", plugged).putExtra("status", status);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so the idle lets the service finish handling before
        // the test reads anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View toolbar() {
        Notification toolbar = shadowOf(notifications).getNotification(1000);
        // Applying the RemoteViews into a throwaway FrameLayout inflates the notification's
        // layout, so findViewById works on it.
        return toolbar.contentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void themeChoiceIsStoredAndRedrawsTheToolbarWhichModeOneRemoves() {
        assertEquals(1000, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(View.GONE, toolbar().findViewById(R.id.bg_dark).getVisibility());

        NotificationToolbarActivity screen = Robolectric.buildActivity(NotificationToolbarActivity.class).setup().get();
        // The dark choice is stored as 2 and, through the service, redraws the toolbar with the
        // dark background.
        screen.findViewById(R.id.btn_themes_notify_type_color_dark).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2f, new CoolerDbHelper(app).getFloatValue("COLUMN_NOTIFICATION_THEME_TYPE"), 0f);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_check_themes_notify_type_color_dark).getVisibility());
        View redrawn = toolbar();
        assertEquals(View.VISIBLE, redrawn.findViewById(R.id.bg_dark).getVisibility());
        assertEquals(View.GONE, redrawn.findViewById(R.id.bg_light).getVisibility());

        // Update mode 1 cancels the toolbar and takes the service out of the foreground.
        send(new Intent("SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE").putExtra("SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE_MODE", 1));
        assertNull(shadowOf(notifications).getNotification(1000));
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void toolbarShowsRamFromEightyAndCpuFromFiftyDegreesInRed() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 1000;
        // 150 of 1000 available means 850 used, shown as 85%, past the 80% limit.
        memory.availMem = 150;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // 450 tenths is 45.0 °C.
        send(battery(60, 0, 3).putExtra("temperature", 450));

        View view = toolbar();
        // 45 °C battery: the CPU reads 53.6 °C, shown in Fahrenheit until Celsius is chosen.
        TextView cpu = view.findViewById(R.id.tv_cpu);
        // 53.6 × 9 / 5 + 32 = 128.48, shown rounded to one place as 128.5 °F.
        assertEquals("128.5 °F", cpu.getText().toString());
        // 0xFFF44336 is the red used at 50 °C and above.
        assertEquals(0xFFF44336, cpu.getCurrentTextColor());
        assertEquals("85%", ((TextView) view.findViewById(R.id.tv_ram)).getText().toString());
        // progressBar2 is the bar shown for high RAM, and progressBar1 is hidden.
        assertEquals(View.VISIBLE, view.findViewById(R.id.progressBar2).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.progressBar1).getVisibility());
        // The memory alert fires at 80 % and more.
        assertNotNull(shadowOf(notifications).getNotification(1094));
    }

    @Test
    public void lowBatteryAlertIsPostedOncePerEpisode() {
        // At 25% and discharging, low-battery alert 1092 is posted; cancelling it acts as the user
        // dismissing it.
        send(battery(25, 0, 3));
        Notification low = shadowOf(notifications).getNotification(1092);
        assertEquals(app.getString(R.string.battery_low), low.extras.getString(Notification.EXTRA_TITLE));
        notifications.cancel(1092);

        send(battery(24, 0, 3));
        // A lower level in the same discharge does not post it again.
        assertNull(shadowOf(notifications).getNotification(1092));

        // Plugging in re-arms it.
        send(battery(24, 2, 2));
        send(battery(23, 0, 3));
        assertNotNull(shadowOf(notifications).getNotification(1092));
    }

    @Test
    public void fullBatteryAlertPlaysTheReminderSound() {
        new CoolerDbHelper(app).putBooleanValue("COLUMN_BATTERY_FULL_REMIND", true);
        // Every source reports a 600 ms length and no preparation delay, so the reminder sound can
        // start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));

        send(battery(100, 1, 5));

        assertNotNull(shadowOf(notifications).getNotification(1093));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(service.mediaPlayer).getState());
        // The vibrator was asked for 300 ms.
        assertEquals(300, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());

        // Unplugging clears the alert.
        send(battery(100, 0, 3));
        assertNull(shadowOf(notifications).getNotification(1093));
    }

    @Test
    public void screenOffKillsTheBackgroundProcessesOfOtherApps() throws Exception {
        ActivityManager.RunningServiceInfo other = new ActivityManager.RunningServiceInfo();
        other.service = new ComponentName("com.example.game", "com.example.game.Sync");
        // The expected kill uses the package name com.example.game, not this ":remote" process
        // name.
        other.process = "com.example.game:remote";
        ActivityManager.RunningServiceInfo own = new ActivityManager.RunningServiceInfo();
        own.service = new ComponentName(app, DaldeTraService.class);
        own.process = app.getPackageName();
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Arrays.asList(own, other));

        send(new Intent(Intent.ACTION_SCREEN_OFF));
        // Waiting on killTask makes sure the background kill has run before the check.
        service.killTask.get();

        // The shadow records the package last passed to killBackgroundProcesses.
        assertEquals("com.example.game", shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage());
        // Screen off clears the static phoneUnlocked flag, and ACTION_USER_PRESENT sets it again.
        assertFalse(DaldeTraService.phoneUnlocked);
        send(new Intent(Intent.ACTION_USER_PRESENT));
        assertTrue(DaldeTraService.phoneUnlocked);
    }

    @Test
    public void screenOffKillsNothingWhenAutoKillIsOff() {
        new CoolerDbHelper(app).putBooleanValue("COLUMN_AUTO_KILL_WHEN_SCREEN_OFF", false);
        // killTask is cleared first, so a null after the broadcast shows that no kill was started
        // for this screen-off.
        service.killTask = null;
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(service.killTask);
    }
}
