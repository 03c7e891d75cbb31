/*
 * Covers the CPU cool-down screen: the scan of user apps, the header and row checkboxes, the
 * temperature readout, and the results page with its cards. Each test primes the phone with apps
 * from BoostScreens, a sticky battery broadcast or a stored cool-down time. It then builds the
 * activity and turns the main looper until the view it waits for appears. The cool-down time is
 * shared through CoolerDbHelper: a cool-down stores it, and a recent value makes a new screen open
 * straight on the results.
 */
package daldetra.cpucooler.coolermaster.batterycooler.activity;

import static daldetra.cpucooler.coolermaster.batterycooler.activity.BoostScreens.text;
import static daldetra.cpucooler.coolermaster.batterycooler.activity.BoostScreens.idle;
import static daldetra.cpucooler.coolermaster.batterycooler.activity.BoostScreens.installUserApps;
import static daldetra.cpucooler.coolermaster.batterycooler.activity.BoostScreens.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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
import daldetra.cpucooler.coolermaster.batterycooler.appsmanage.AppsManagerActivity;
import daldetra.cpucooler.coolermaster.batterycooler.clean.AdvancedCleaningActivity;

@RunWith(RobolectricTestRunner.class)
public class CoolDownActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pauses frames before the activity exists, so its looping animations advance only as runUntil
     * and idle move the clock.
     */
    @Before
    public void setUp() {
        BoostScreens.pauseFrames();
    }

    @Test
    public void scanListsUserAppsAndCoolDownStoresTimeAndShowsResults() {
        // The system app installed alongside these must not appear in the scan, which the loop
        // below checks against this list.
        List<String> installed = installUserApps("cool", 35);
        CoolDownActivity activity = Robolectric.buildActivity(CoolDownActivity.class).setup().get();
        // Back is ignored while the scan is running.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        runUntil(() -> activity.bottomLayout.getVisibility() == View.VISIBLE, 30);
        assertFalse(activity.heatingApps.isEmpty());
        for (AppInfo info : activity.heatingApps) {
            assertTrue(installed.contains(info.packageName));
            // The label comes from the nonLocalizedLabel that BoostScreens sets: "Label " plus the
            // package name.
            assertEquals("Label " + info.packageName, info.label);
        }
        assertEquals(activity.heatingApps.size(), activity.heatingAppRecycler.getAdapter().getItemCount());

        long before = System.currentTimeMillis();
        activity.findViewById(R.id.btn_cool_down_now).performClick();
        runUntil(() -> activity.findViewById(R.id.view_results_information).getVisibility() == View.VISIBLE, 60);
        assertEquals(activity.getString(R.string.excellent_successfully_cooled_down), text(activity, R.id.tv_congratulations_info));
        // Every app starts checked, so all of them count as stopped.
        assertEquals(String.valueOf(activity.heatingApps.size()), text(activity, R.id.tv_app_stopped_count));
        float stored = new CoolerDbHelper(app).getFloatValue("COLUMN_TIME_COOL_DOWN");
        // The time is stored as a float, rounded to about 131,072 ms at this size, hence the
        // 200,000 ms margin.
        assertEquals(before, stored, 200000f);

        // Once the results show, back finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectAllAndRowChecksReadOneFlag() {
        // Installs 40 apps so the list has more than one row to check.
        installUserApps("sel", 40);
        CoolDownActivity activity = Robolectric.buildActivity(CoolDownActivity.class).setup().get();
        runUntil(() -> activity.heatingAppRecycler.getVisibility() == View.VISIBLE, 30);
        // Lets the rows lay out so the first row view exists.
        idle(500);
        assertTrue(activity.heatingApps.size() > 1);
        View checkAll = activity.findViewById(R.id.btn_check_box);

        // From all-selected, one header click clears every app.
        checkAll.performClick();
        for (AppInfo info : activity.heatingApps) {
            assertFalse(info.checked);
        }
        // A row's own check turns that row on; the header stays off while others are off.
        View row = activity.heatingAppRecycler.getChildAt(0);
        row.findViewById(R.id.btn_check_box).performClick();
        assertTrue(activity.heatingApps.get(0).checked);
        assertEquals(R.drawable.ic_uncheck, shadowOf(activity.checkBoxImage.getDrawable()).getCreatedFromResId());

        // Two header clicks from this mixed state end with every app checked and the header
        // showing checked.
        checkAll.performClick();
        checkAll.performClick();
        for (AppInfo info : activity.heatingApps) {
            assertTrue(info.checked);
        }
        assertEquals(R.drawable.ic_checked, shadowOf(activity.checkBoxImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void temperatureFollowsBatteryAndUnitAndMarksHot() {
        // Temperature is given in tenths, so 300 is 30.0 °C.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 300));
        CoolDownActivity activity = Robolectric.buildActivity(CoolDownActivity.class).setup().get();
        // Fahrenheit is the stored default: 30.0 + 8.6 = 38.6 °C, shown as 101.5 °F.
        assertEquals("101.5", text(activity, R.id.tv_cpu_temp_scan_value));
        assertEquals(activity.getString(R.string.temperature_f_unit), text(activity, R.id.tv_cpu_temp_scan_unit));
        assertEquals(activity.getString(R.string.cpu_temp_is_normal), text(activity, R.id.tv_cpu_temp_notice));

        // Switching to Celsius in the database before the next broadcast makes that update show
        // Celsius.
        new CoolerDbHelper(app).putBooleanValue("COLUMN_TEMP_UNIT_CELSIUS", true);
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 520));
        // 520 is 52.0 °C; adding 8.6 gives 60.6 °C, which the screen marks as too high.
        runUntil(() -> text(activity, R.id.tv_cpu_temp_scan_value).equals("60.6"), 5);
        assertEquals(activity.getString(R.string.cpu_temp_too_high), text(activity, R.id.tv_cpu_temp_notice));
    }

    @Test
    public void recentCoolDownGoesStraightToResultsWhoseCardsOpenScreens() {
        // A cool-down time of now counts as recent, so the screen skips the scan and opens on the
        // results.
        new CoolerDbHelper(app).putFloatValue("COLUMN_TIME_COOL_DOWN", System.currentTimeMillis());
        CoolDownActivity activity = Robolectric.buildActivity(CoolDownActivity.class).setup().get();
        assertEquals(View.GONE, activity.cardViewCoolDown.getVisibility());
        assertEquals(activity.getString(R.string.excellent_successfully_cooled_down), text(activity, R.id.tv_congratulations_info));
        // Lets the results animation bring the cards in before their visibility is read.
        idle(1000);

        // Type 2 offers every card but the CPU cooler itself.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_results_more_phone_cooler).getVisibility());
        int[] cards = {R.id.btn_results_more_clean_ram, R.id.btn_results_more_apps_manage,
                R.id.btn_results_cleaner, R.id.btn_results_flash_alerts};
        for (int card : cards) {
            assertEquals(View.VISIBLE, activity.findViewById(card).getVisibility());
        }
        // performClick works on a gone view, so the hidden phone cooler button is still tapped and
        // opens this same screen. Each button's started screen is read right after its tap, in
        // this order.
        int[] buttons = {R.id.btn_results_more_clean_ram, R.id.btn_results_more_apps_manage,
                R.id.btn_results_more_phone_cooler, R.id.btn_results_cleaner};
        String[] screens = {MemoryBoostActivity.class.getName(), AppsManagerActivity.class.getName(),
                CoolDownActivity.class.getName(), AdvancedCleaningActivity.class.getName()};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The flash alerts card opens an outside page through ACTION_VIEW rather than a screen of
        // the app.
        activity.findViewById(R.id.btn_results_flash_alerts).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
