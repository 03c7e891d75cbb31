/*
 * Robolectric tests of the screen-timeout button on the toolbar notification. Each press stores a
 * starting SCREEN_OFF_TIMEOUT, sends the "SUPER_CLEANER_TIME_OUT" broadcast straight to
 * AppBroadcastReceiver, runs the main looper and reads the label back from notification 1000. The
 * WRITE_SETTINGS app-op that each test sets first decides whether the press may change the
 * setting. A service is created before every test, and the label is read from the notification it
 * keeps.
 */
package daldetra.cpucooler.coolermaster.batterycooler.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.RequestPermissionActivity;
import daldetra.cpucooler.coolermaster.batterycooler.service.DaldeTraService;

@RunWith(RobolectricTestRunner.class)
public class AppBroadcastReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startService() {
        Robolectric.buildService(DaldeTraService.class).create();
    }

    /**
     * Sets the WRITE_SETTINGS app-op for this app's uid and package in the shadow AppOpsManager.
     * MODE_ALLOWED lets a press change the timeout, while MODE_ERRORED leaves it unchanged and
     * sends the user to RequestPermissionActivity instead.
     */
    private void grantWriteSettings(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    private String pressTimeOut(int current) {
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, current);
        app.sendBroadcast(new Intent(app, AppBroadcastReceiver.class).setAction("SUPER_CLEANER_TIME_OUT"));
        // Broadcasts are delivered through the main looper, so without this idle the receiver
        // would not yet have run and the label would still be the old one.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The notification's RemoteViews are applied into a throwaway FrameLayout to get real
        // views, so the tv_time_out text can be read.
        return ((TextView) shadowOf(notifications).getNotification(1000).contentView
                .apply(app, new FrameLayout(app)).findViewById(R.id.tv_time_out)).getText().toString();
    }

    @Test
    public void timeOutButtonStepsTheScreenTimeOutAndRedrawsTheToolbar() {
        grantWriteSettings(AppOpsManager.MODE_ALLOWED);

        // 15000 ms steps up to the next value, 30000 ms, labelled "30s", and the system setting
        // itself changes too.
        assertEquals("30s", pressTimeOut(15000));
        assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
        // The cycle ends at 30 min, which the toolbar labels "30m", and starts again at 15 s.
        assertEquals("30m", pressTimeOut(600000));
        assertEquals("15s", pressTimeOut(1800000));
    }

    @Test
    public void withoutWriteSettingsTheRequestScreenAsksForIt() {
        grantWriteSettings(AppOpsManager.MODE_ERRORED);
        pressTimeOut(15000);
        // Without the grant the stored timeout stays at 15000.
        assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RequestPermissionActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, which is when its
        // explanation dialog appears.
        RequestPermissionActivity screen = Robolectric.buildActivity(RequestPermissionActivity.class, started).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        // Pressing OK sends the user to the system write-settings screen and closes the request
        // screen.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(screen.isFinishing());
    }
}
