/*
 * Drives the launcher activity under Robolectric through its prompts on the simulated main looper.
 * These are the splash, the overlay-permission and new-feature dialogs, the back-press exit paths
 * with and without a rating, and the update and uninstall dialogs fed by a remote-config file.
 * Each test sets stored flags, network state or config before starting the activity and advances
 * virtual time with idle. It then clicks dialog buttons and checks the started intent, the stored
 * values or whether the activity is finishing.
 */
package daldetra.cpucooler.coolermaster.batterycooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;

import app.database.CoolerDbHelper;
import daldetra.cpucooler.coolermaster.batterycooler.activity.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class DashboardPromptsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the same application as the activity, so flags put here are what the activity reads
     * when it starts.
     */
    private final CoolerDbHelper prefs = new CoolerDbHelper(app);

    @After
    public void clearConfigServer() {
        // The config file is found through a system property, which outlives a single test;
        // clearing it keeps one test's update values from reaching the next.
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
    }

    private static void idle(long millis) {
        // Runs main-looper tasks posted within the given virtual delay, so the splash timer and
        // delayed prompts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the launcher and lets the splash close. */
    private DaldeTraActivity startPastSplash() {
        DaldeTraActivity activity = Robolectric.buildActivity(DaldeTraActivity.class).setup().get();
        // 8000 ms is enough for the splash to close and for the first prompt, if any, to appear,
        // as the first test checks.
        idle(8000);
        return activity;
    }

    /** Overlay permission granted and the new-feature prompt seen: no prompt after the splash. */
    private void quietStart() {
        ShadowSettings.setCanDrawOverlays(true);
        // Without these two settings the overlay or new-feature prompt is the first dialog after
        // the splash, which would hide the dialog a test looks for.
        prefs.putBooleanValue("NEW_VALUE_10", true);
    }

    private void serveRemoteConfig(String values) throws IOException {
        File file = File.createTempFile("remote-config", ".properties");
        // Must run before startPastSplash so the activity finds the values; the temp file is
        // removed when the JVM exits.
        file.deleteOnExit();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(values);
        }
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.getPath());
    }

    @Test
    public void splashClosesThenOverlayPromptStoresChoiceAndOpensPermissionScreen() {
        DaldeTraActivity activity = Robolectric.buildActivity(DaldeTraActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_splash).getVisibility());
        // Back during the splash is ignored: no exit toast appears and the activity keeps running.
        activity.onBackPressed();
        assertNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());

        idle(8000);
        assertEquals(View.GONE, activity.findViewById(R.id.view_splash).getVisibility());
        assertTrue(activity.exitPromptEnabled);
        // No overlay permission was granted in this test, so the overlay prompt is the dialog
        // showing after the splash.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // btn_ask stores true under NEW_VALUE_11 before any permission choice is made.
        dialog.findViewById(R.id.btn_ask).performClick();
        assertTrue(prefs.getBooleanValue("NEW_VALUE_11"));
        dialog.findViewById(R.id.button_set_1).performClick();
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The intent names this app's own package rather than a general settings list.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void cancelledOverlayPromptLeadsToNewFeaturePromptTwoSecondsLater() {
        DaldeTraActivity activity = startPastSplash();
        Dialog overlay = ShadowDialog.getLatestDialog();
        overlay.cancel();
        // Nothing new shows 1.5 s after the cancel, but the new-feature prompt shows by 2.5 s, so
        // its delay falls between the two.
        idle(1500);
        assertEquals(overlay, ShadowDialog.getLatestDialog());
        idle(1000);
        Dialog feature = ShadowDialog.getLatestDialog();
        assertTrue(feature.isShowing());

        feature.findViewById(R.id.button_set_2).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(1, settings.getIntExtra("EXTRA_SETTING_HIGHLIGHT", -1));
        feature.findViewById(R.id.btn_ok).performClick();
        assertFalse(feature.isShowing());
        // Confirming stores NEW_VALUE_10, the same flag quietStart sets to skip this prompt.
        assertTrue(prefs.getBooleanValue("NEW_VALUE_10"));

        // Once that flag is stored, scheduling again shows no new dialog even after 3 s.
        activity.scheduleNewFeaturePrompt();
        idle(3000);
        assertEquals(feature, ShadowDialog.getLatestDialog());
    }

    @Test
    public void offlineBackAsksTwiceThenSaysGoodbyeAndFinishes() {
        quietStart();
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DaldeTraActivity activity = startPastSplash();

        activity.onBackPressed();
        // The first back only warns with a toast; the second shows the exit screen.
        assertEquals(app.getString(R.string.press_once_again_to_exit), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_exit_screen).getVisibility());
        idle(2000);
        // The activity finishes between 2 and 2.5 s after the exit screen appears.
        assertFalse(activity.isFinishing());
        idle(500);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateDialogStoresRatingAndOpensStoreOrFeedbackMail() {
        quietStart();
        DaldeTraActivity activity = startPastSplash();
        // With the app not yet rated, back opens the rating dialog with its stars shown.
        activity.onBackPressed();
        Dialog rate = activity.rateHelper.dialog;
        assertTrue(rate.isShowing());
        assertEquals(View.VISIBLE, rate.findViewById(R.id.view_star).getVisibility());

        // Two stars lead to a feedback mail and leave COLUMN_IS_RATED false; five stars open the
        // store page and set it.
        rate.findViewById(R.id.btn_star_2).performClick();
        rate.findViewById(R.id.btn_ok).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
        assertFalse(prefs.getBooleanValue("COLUMN_IS_RATED"));

        rate.findViewById(R.id.btn_star_5).performClick();
        rate.findViewById(R.id.btn_ok).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(prefs.getBooleanValue("COLUMN_IS_RATED"));
    }

    @Test
    public void ratedAppConfirmsExitOnBack() {
        quietStart();
        // Marking the app rated turns the same dialog into a plain exit confirmation with the
        // stars hidden.
        prefs.putBooleanValue("COLUMN_IS_RATED", true);
        DaldeTraActivity activity = startPastSplash();
        activity.onBackPressed();
        Dialog confirm = activity.rateHelper.dialog;
        assertEquals(View.GONE, confirm.findViewById(R.id.view_star).getVisibility());
        assertEquals(app.getString(R.string.do_you_really_want_to_exit),
                ((TextView) confirm.findViewById(R.id.content_dialog)).getText().toString());

        confirm.findViewById(R.id.btn_ok).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_exit_screen).getVisibility());
        idle(2500);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updatePromptShowsNotesAndOpensConfiguredStorePage() throws IOException {
        quietStart();
        // An update is required but not forced, with two notes separated by '@' and an ad id that
        // the activity copies into shared preferences.
        serveRemoteConfig("force_update_required=true\nforce_update_current_version=9.9\n"
                + "force_update_store_url=https://play.google.com/store/apps/details?id=new.cooler\n"
                + "force_update_content=Faster cooling@New gauges\nforce_update_image_banner_uri=null\n"
                + "force_update_app_need_remove=null\nforce_update_force=false\nads_utils_full_am_id=full-1\n");
        DaldeTraActivity activity = startPastSplash();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("Faster cooling", ((TextView) update.findViewById(R.id.content_what_new_dialog_1)).getText().toString());
        assertEquals("New gauges", ((TextView) update.findViewById(R.id.content_what_new_dialog_2)).getText().toString());
        // Only two notes were given, so the third line is hidden.
        assertEquals(View.GONE, update.findViewById(R.id.content_what_new_dialog_3).getVisibility());
        // The ad id from the config lands in the "ads_config" preferences under a different key.
        assertEquals("full-1", app.getSharedPreferences("ads_config", 0).getString("ads_utils_full_id", null));

        // Update closes the dialog and opens the store URL taken from the config, not this app's
        // own page.
        update.findViewById(R.id.btn_update).performClick();
        assertFalse(update.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=new.cooler", store.getDataString());
    }

    @Test
    public void updateNotesBeyondTheFourLinesAreLeftOut() throws IOException {
        quietStart();
        serveRemoteConfig("force_update_required=true\nforce_update_current_version=9.9\n"
                + "force_update_store_url=https://play.google.com/store/apps/details?id=new.cooler\n"
                + "force_update_content=One@Two@Three@Four@Five\nforce_update_image_banner_uri=null\n"
                + "force_update_app_need_remove=null\nforce_update_force=false\n");
        startPastSplash();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // Five notes fill the four lines, the fourth showing "Four", and the fifth has no line to
        // go in.
        assertEquals("Four", ((TextView) update.findViewById(R.id.content_what_new_dialog_4)).getText().toString());
    }

    @Test
    public void installedOldVersionIsOfferedForUninstallBeforeForcedUpdate() throws IOException {
        quietStart();
        PackageInfo old = new PackageInfo();
        old.packageName = "old.cooler";
        // Only old.cooler is installed; gone.cooler, the other name in the removal list, is
        // absent, so only old.cooler is offered.
        shadowOf(app.getPackageManager()).installPackage(old);
        serveRemoteConfig("force_update_required=true\nforce_update_current_version=9.9\n"
                + "force_update_store_url=https://play.google.com/store/apps/details?id=new.cooler\n"
                + "force_update_content=Faster cooling\nforce_update_image_banner_uri=null\n"
                + "force_update_app_need_remove=gone.cooler@old.cooler\nforce_update_force=true\n");
        DaldeTraActivity activity = startPastSplash();
        Dialog uninstall = ShadowDialog.getLatestDialog();
        assertNotNull(uninstall.findViewById(R.id.btn_uninstall));

        uninstall.findViewById(R.id.btn_uninstall).performClick();
        // The delete intent is checked after 100 ms of looper time.
        idle(100);
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:old.cooler", delete.getDataString());

        // Dismissing the uninstall prompt brings the forced update prompt, whose "Later" closes the app.
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // With force_update_force true, Later finishes the activity.
        update.findViewById(R.id.btn_late).performClick();
        assertTrue(activity.isFinishing());
    }
}
