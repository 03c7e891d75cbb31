/*
 * Covers the fast charging screen, which kills the background processes of user apps and then
 * shows a result. Apps are installed through BoostScreens, and runUntil turns the looper until the
 * results view shows. When the intent marks the phone as locked, the scan waits for an
 * ACTION_USER_PRESENT broadcast instead of starting on create.
 */
package daldetra.cpucooler.coolermaster.batterycooler.activity;

import static daldetra.cpucooler.coolermaster.batterycooler.activity.BoostScreens.idle;
import static daldetra.cpucooler.coolermaster.batterycooler.activity.BoostScreens.installUserApps;
import static daldetra.cpucooler.coolermaster.batterycooler.activity.BoostScreens.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import daldetra.cpucooler.coolermaster.batterycooler.R;

@RunWith(RobolectricTestRunner.class)
public class FastChargingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Paused frames let the kill animation advance only with the looper clock.
     */
    @Before
    public void setUp() {
        BoostScreens.pauseFrames();
    }

    @Test
    public void killsBackgroundProcessesOfUserAppsAndEndsOnResult() {
        // Installs 4 user apps and one system app; only the user apps end up in appsToClean.
        List<String> installed = installUserApps("fast", 4);
        FastChargingActivity activity = Robolectric.buildActivity(FastChargingActivity.class).setup().get();
        // Back does nothing while the boost runs.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        runUntil(() -> activity.findViewById(R.id.view_results_information).getVisibility() == View.VISIBLE, 60);
        assertEquals(4, activity.appsToClean.size());
        // One icon layer per killed app; the shadow keeps the last package killed.
        assertEquals(4, activity.iconAnimContainer.getChildCount());
        // The fourth installed app is the last one killed.
        assertEquals(installed.get(3), shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage());
        assertEquals(activity.getString(R.string.fast_charge_boosted),
                ((TextView) activity.findViewById(R.id.tv_congratulations_info)).getText().toString());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockedPhoneWaitsForUnlockAndSettingsHighlightSmartCharging() {
        installUserApps("lock", 2);
        Intent intent = new Intent(app, FastChargingActivity.class)
                .putExtra("EXTRA_IS_PHONE_UNLOCKED", false).putExtra("EXTRA_SHOW_BUTTON_SETTING", true);
        FastChargingActivity activity = Robolectric.buildActivity(FastChargingActivity.class, intent).setup().get();
        // Two seconds of looper time pass without a scan while the phone counts as locked.
        idle(2000);
        assertTrue(activity.appsToClean.isEmpty());

        // A second unlock while the screen is open starts no second scan.
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        runUntil(() -> activity.findViewById(R.id.view_results_information).getVisibility() == View.VISIBLE, 60);
        // The count is two, not four, because the second unlock added nothing.
        assertEquals(2, activity.appsToClean.size());

        View settings = activity.findViewById(R.id.btn_setting);
        assertEquals(View.VISIBLE, settings.getVisibility());
        settings.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        // The settings screen is asked to highlight entry 0.
        assertEquals(0, started.getIntExtra("EXTRA_SETTING_HIGHLIGHT", -1));
    }
}
