/*
 * Covers the flashlight screen's torch and screen light, and the policy page. Torch state is read
 * back from the camera service shadow. Each torch change is also broadcast for the toolbar
 * notification, which toolbarFlashOn reads from the last intent the app sent. The screen light
 * writes the system brightness setting and must put back the value it found.
 */
package daldetra.cpucooler.coolermaster.batterycooler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import daldetra.cpucooler.coolermaster.batterycooler.R;

@RunWith(RobolectricTestRunner.class)
public class FlashLightActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken from the same application the activity runs in, so the camera state set on this shadow
     * is what the screen sees.
     */
    private final CameraManager cameras = app.getSystemService(CameraManager.class);

    /**
     * Asserts that the last broadcast is the toolbar update, so it must be called right after a
     * torch change, before anything else broadcasts; a missing flag reads as off.
     */
    private boolean toolbarFlashOn() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE", last.getAction());
        return last.getBooleanExtra("SUPER_CLEANER_TOOLBAR_NOTIFICATION_FLASH_ON", false);
    }

    @Test
    public void torchTurnsOnAndOffThroughTheCameraServiceAndTheToolbarLearnsOfIt() {
        // One camera with default characteristics, under id "0", gives the torch its target.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // Setting the write-settings app op to errored makes the screen find the grant missing at
        // start.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        FlashLightActivity activity = Robolectric.buildActivity(FlashLightActivity.class).setup().get();
        // Without the write-settings grant the request dialog shows.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        View flashButton = activity.findViewById(R.id.btn_turn_flashlight_on);

        // Each tap toggles the torch: on, then off.
        flashButton.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertTrue(toolbarFlashOn());
        flashButton.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertFalse(toolbarFlashOn());

        // After the screen light, one tap on the rear camera lights the torch again.
        flashButton.performClick();
        // Picking the screen light while the torch is lit turns the torch off.
        activity.findViewById(R.id.btn_device).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        activity.findViewById(R.id.btn_rear_camera).performClick();
        flashButton.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));

        // Leaving never leaves the torch lit.
        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void screenLightGoesToFullBrightnessAndRestoresThePreviousOne() {
        ContentResolver resolver = app.getContentResolver();
        // 102 is the brightness the screen light must restore.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 102);
        FlashLightActivity activity = Robolectric.buildActivity(FlashLightActivity.class).setup().get();
        View panel = activity.findViewById(R.id.view_flashlight_font);
        activity.findViewById(R.id.btn_device).performClick();

        activity.findViewById(R.id.btn_turn_flashlight_on).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // 255 is the top of the system brightness range.
        assertEquals(255, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        activity.findViewById(R.id.btn_turn_flashlight_on).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(102, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void policyPageLoadsAndALoadErrorShowsNoConnection() {
        PolicyActivity activity = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.policy_view);
        // Only the address's https scheme is checked.
        String address = shadowOf(page).getLastLoadedUrl();
        assertTrue(address.startsWith("https://"));

        // Calls the page's client directly, as though the host lookup failed.
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", address);
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_connection).getVisibility());
        // The back button closes the page.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
