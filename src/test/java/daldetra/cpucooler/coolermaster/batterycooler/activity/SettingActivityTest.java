/*
 * Robolectric tests of the settings screen and the language screen. They check that switches and
 * rows write CoolerDbHelper or CoolerDatabase and that a new screen shows the stored values again,
 * that the temperature row switches the unit and broadcasts a toolbar update, and that rows start
 * their activities. They also check that the highlight extra blinks one row, and that a language
 * picked on LanguageActivity relabels already running screens when they come back to the front.
 * Each test is independent, and the default locale is reset after each one.
 */
package daldetra.cpucooler.coolermaster.batterycooler.activity;

import static daldetra.cpucooler.coolermaster.batterycooler.activity.BoostScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import app.database.CoolerDatabase;
import app.database.CoolerDbHelper;
import daldetra.cpucooler.coolermaster.batterycooler.DaldeTraActivity;
import daldetra.cpucooler.coolermaster.batterycooler.R;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restoreLocale() {
        // Resets the JVM default locale after every test, so a locale changed while the language
        // test runs cannot alter later tests' strings.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void switchStoresItsValueAndTheScreenShowsItAgain() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchButton autoKill = activity.findViewById(R.id.sw_setting_auto_kill);
        // The starting state is read rather than assumed, so the test holds whichever value is
        // stored.
        boolean before = autoKill.isChecked();
        autoKill.setChecked(!before);
        // The switch writes through at once, with no save step.
        assertEquals(!before, new CoolerDbHelper(app).getBooleanValue("COLUMN_AUTO_KILL_WHEN_SCREEN_OFF"));

        // The charging-history row writes the other database.
        boolean history = new CoolerDatabase(app).getBoolean("KEY_ENABLE_CHARGING_HISTORY");
        activity.findViewById(R.id.btn_setting_charging_history).performClick();
        assertEquals(!history, new CoolerDatabase(app).getBoolean("KEY_ENABLE_CHARGING_HISTORY"));

        // A fresh instance reads both stored values, so both switches come up flipped.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(!before, ((SwitchButton) again.findViewById(R.id.sw_setting_auto_kill)).isChecked());
        assertEquals(!history, ((SwitchButton) again.findViewById(R.id.sw_setting_charging_history)).isChecked());
    }

    @Test
    public void temperatureRowFlipsTheUnitAndTellsTheToolbar() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        boolean celsius = new CoolerDbHelper(app).getBooleanValue("COLUMN_TEMP_UNIT_CELSIUS");
        // Clears earlier broadcasts, so the last one in the list below comes from this click.
        shadowOf(app).clearBroadcastIntents();
        activity.findViewById(R.id.btn_setting_temperature).performClick();

        assertEquals(!celsius, new CoolerDbHelper(app).getBooleanValue("COLUMN_TEMP_UNIT_CELSIUS"));
        int white = activity.getResources().getColor(R.color.color_white);
        // After the flip the newly chosen unit is drawn white: F if the unit was Celsius, C
        // otherwise.
        assertEquals(white, ((TextView) activity.findViewById(celsius ? R.id.tv_temperature_unit_f : R.id.tv_temperature_unit_c)).getCurrentTextColor());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void rowsOpenTheirScreensAndBackLeaves() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.btn_setting_language).performClick();
        // getNextStartedActivity hands out the started intents in order and removes each one it
        // returns, so each row's click is checked against its own intent.
        assertEquals(LanguageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_privacy_policy).performClick();
        assertEquals(PolicyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_setting_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the app's own package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
        activity.findViewById(R.id.btn_setting_feedback).performClick();
        assertEquals("mailto", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        activity.findViewById(R.id.btn_setting_more_best_apps).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void highlightExtraBlinksTheChargingHistoryRow() {
        // Highlight value 1 selects the charging-history row.
        Intent intent = new Intent(app, SettingActivity.class).putExtra("EXTRA_SETTING_HIGHLIGHT", 1);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        View history = activity.findViewById(R.id.view_highlight_charging_history);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The blink starts one second after creation.
        while (history.getVisibility() != View.VISIBLE && main.getNextScheduledTaskTime().toMillis() < 2000) {
            main.runOneTask();
        }
        assertEquals(View.VISIBLE, history.getVisibility());
        // Only the requested row blinks; the smart-charging highlight stays invisible.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.view_highlight_smart_charging).getVisibility());
        main.idleFor(Duration.ofSeconds(5));
        // Five more seconds of looper time end the blink with the row hidden again.
        assertEquals(View.INVISIBLE, history.getVisibility());
    }

    @Test
    public void pickingALanguageStoresItAndTheLabelsChangeOnReturn() {
        ActivityController<DaldeTraActivity> dashboard = Robolectric.buildActivity(DaldeTraActivity.class).setup();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        // Both screens are stopped, as they would be behind the language screen, so this test
        // checks relabelling on return, not a fresh start.
        dashboard.pause().stop();
        settings.pause().stop();

        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // Picking Vietnamese stores "vi", moves the check mark, and relabels the language screen
        // itself right away.
        language.findViewById(R.id.btn_vi).performClick();
        assertEquals("vi", new CoolerDbHelper(app).getStringValue("COLUMN_SETTING_LANGUAGE"));
        assertEquals(View.VISIBLE, language.findViewById(R.id.img_vi).getVisibility());
        assertEquals(View.INVISIBLE, language.findViewById(R.id.img_default).getVisibility());
        assertEquals("Ngôn ngữ", text(language, R.id.title_name));
        language.onBackPressed();

        // Restart and resume without recreating the activity, yet the title and language label are
        // now Vietnamese.
        settings.restart().resume();
        assertEquals("Cài đặt", text(settings.get(), R.id.title_name));
        assertEquals("Tiếng Việt", text(settings.get(), R.id.tv_setting_language));
        dashboard.restart().resume();
        // The stopped dashboard is also relabelled on resume.
        assertEquals("Dọn rác", text(dashboard.get(), R.id.tv_tool_junk_clean));

        // "Default" goes back to the stored default language.
        language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // Default moves the check mark back to the default entry.
        language.findViewById(R.id.btn_default).performClick();
        assertEquals(View.VISIBLE, language.findViewById(R.id.img_default).getVisibility());
        // A full stop and restart cycle brings the settings title back to English.
        settings.pause().stop().restart().resume();
        assertEquals("Settings", text(settings.get(), R.id.title_name));
        // Picking a language leaves the language screen open.
        assertFalse(language.isFinishing());
    }
}
