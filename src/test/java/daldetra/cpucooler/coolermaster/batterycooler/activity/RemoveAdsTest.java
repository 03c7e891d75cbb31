/*
 * Tests of the remove-ads purchase started from settings, and of the banner's chain across its
 * three ad containers. upgradeNow opens settings, taps the upgrade row, then "upgrade now" in the
 * dialog, and drains the main looper so the billing replies have run. The outcome is read from the
 * show_ads_in_app flag, taken with a default of true, and from whether the upgrade row is still
 * shown.
 */
package daldetra.cpucooler.coolermaster.batterycooler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.billing.BillingManager;
import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.ads.BannerAdView;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preferences file is named after the app's package; missing keys are read with a default
     * of true below.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);

    @After
    public void forgetPurchases() {
        // Runs after every test, so a purchase made with ownForTest in one test cannot reach the
        // next.
        BillingClient.clearForTest();
    }

    private SettingActivity upgradeNow() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.btn_s_vip_upgrade).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_upgrade_now).performClick();
        // Billing answers are posted to the main looper, so they only take effect once it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void upgradeNowLeavesAdsOnWhileTheStoreAnswersUnpaid() {
        SettingActivity activity = upgradeNow();
        // Nothing is owned, so the flag keeps its default of true and the upgrade row stays
        // visible.
        assertTrue(prefs.getBoolean("show_ads_in_app", true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_s_vip_upgrade).getVisibility());
    }

    @Test
    public void anOwnedRemoveAdsItemTurnsAdsOffAndHidesTheUpgradeRow() {
        // The item is owned before the flow starts; the flow acknowledges it, turns the flag off
        // and hides the row.
        Purchase owned = BillingClient.ownForTest(BillingClient.SkuType.INAPP, BillingManager.SKU_REMOVE_ADS);
        SettingActivity activity = upgradeNow();
        assertTrue(owned.isAcknowledged());
        assertEquals(false, prefs.getBoolean("show_ads_in_app", true));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_s_vip_upgrade).getVisibility());

        // A new settings screen reads the flag that is now off: it creates no billing manager and
        // hides the row from the start.
        SettingActivity later = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertNull(later.billingManager);
        assertEquals(View.GONE, later.findViewById(R.id.btn_s_vip_upgrade).getVisibility());
    }

    @Test
    public void onAPlayInstallEveryBannerNetworkFailsOverAndTheSlotStaysHidden() {
        // Sets the app's installer to the store package name, the install case this test's name
        // covers.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        GameBoostActivity activity = Robolectric.buildActivity(GameBoostActivity.class).setup().get();
        // Two seconds of looper time give each container's failed load time to pass the request
        // on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        BannerAdView banner = activity.findViewById(R.id.view_banner_ads);
        // Facebook first, then AdMob, then StartApp were each asked, and none filled.
        assertEquals(1, ((ViewGroup) banner.fanContainer).getChildCount());
        assertEquals(1, banner.amContainer.getChildCount());
        assertEquals(1, banner.startAppContainer.getChildCount());
        assertEquals(View.GONE, banner.parentView.getVisibility());

        // With Facebook off, the chain still goes on to AdMob and StartApp.
        banner.loadBanner(activity, "", true, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The first container keeps its single child, while the other two each get a second one
        // from this pass.
        assertEquals(1, ((ViewGroup) banner.fanContainer).getChildCount());
        assertEquals(2, banner.amContainer.getChildCount());
        assertEquals(2, banner.startAppContainer.getChildCount());
    }
}
