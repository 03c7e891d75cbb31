/*
 * Holds shared ad settings for one app context: a private "ads_config" preferences store, default
 * ad ids, and whether the installer package is com.android.vending. The constructor also
 * initializes the StartApp SDK and disables its splash. FullScreenAds reads the preferences and
 * default ids here to build its ad ids, using the defaults when no id is stored, and uses
 * isFromGooglePlay and isOwnPackage to decide what to load.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import daldetra.cpucooler.coolermaster.batterycooler.R;

public class AdsUtils {

    public String logTag = "PC_AdsUtils";
    public Context context;
    public SharedPreferences preferences;
    public boolean fromGooglePlay = false;

    /**
     * When no override is stored, ids are built as app id + "/" + unit id for am and as page id +
     * "_" + placement id for fan.
     */
    public String adMobAppId = "ca-app-pub-YOUR_PUBLISHER_ID";
    public String adMobFullUnitId = "YOUR_FULL_AD_UNIT_ID";
    public String adMobNativeUnitId = "YOUR_NATIVE_AD_UNIT_ID";
    public String adMobBannerUnitId = "YOUR_BANNER_AD_UNIT_ID";

    public String fanPageId = "YOUR_FAN_APP_ID";
    public String fanPlacementId = "YOUR_FAN_FULL_PLACEMENT_ID";
    public String fanNativePlacementId = "YOUR_FAN_NATIVE_PLACEMENT_ID";
    public String fanBannerPlacementId = "YOUR_FAN_BANNER_PLACEMENT_ID";

    /**
     * Create Ads Utilities
     */
    public AdsUtils(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("ads_config", Context.MODE_PRIVATE);
        // check if installed from google play
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        fromGooglePlay = installer != null && installer.equals("com.android.vending");
        // The context is cast to Activity here, so constructing with any other Context type throws
        // ClassCastException.
        StartAppSDK.init((Activity) this.context, context.getString(R.string.start_app_id), false);
        StartAppAd.disableSplash();
    }

    /**
     * Get native Id for admob, if own package
     */
    public String getNativeId() {
        if (isOwnPackage()) {
            String adId = preferences.getString("ads_utils_native_id", "");
            // A missing key and an empty stored value both fall back to the default pair, and
            // outside the own package null is returned instead of an id.
            if (adId == null || adId.isEmpty()) {
                adId = adMobAppId + "/" + adMobNativeUnitId;
            }
            return adId;
        } else return null;
    }

    /**
     * Check if installed from google play
     */
    public boolean isFromGooglePlay() {
        Log.i(logTag, "isFromGooglePlay = " + fromGooglePlay);
        return fromGooglePlay;
    }

    /**
     * Check if package name is same with phone cooler
     */
    public boolean isOwnPackage() {
        return context.getPackageName().equalsIgnoreCase("daldetra.cpucooler.coolermaster.batterycooler");
    }

    /**
     * set to show smart charging
     * @param showSmartCharging
     */
    public void setShowSmartCharging(boolean showSmartCharging) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("show_smart_charging", showSmartCharging);
        editor.apply();
    }
}
