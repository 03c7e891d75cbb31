package app.listeners;

import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import app.utils.AppUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import daldetra.cpucooler.coolermaster.batterycooler.DaldeTraActivity;

public class RemoteConfigListener implements OnCompleteListener<Void> {

    public final DaldeTraActivity activity;

    public RemoteConfigListener(DaldeTraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // Nothing is read or stored unless the fetch succeeded.
        if (task.isSuccessful()) {
            activity.remoteConfig.activate();
            activity.hasNewVersion = activity.remoteConfig.getBoolean("force_update_required");
            activity.latestVersion = activity.remoteConfig.getString("force_update_current_version");
            activity.updateStoreUrl = activity.remoteConfig.getString("force_update_store_url");
            activity.updateNotes = activity.remoteConfig.getString("force_update_content");
            activity.updateBannerUrl = activity.remoteConfig.getString("force_update_image_banner_uri");
            activity.oldPackageList = activity.remoteConfig.getString("force_update_app_need_remove");
            activity.forceUpdate = activity.remoteConfig.getBoolean("force_update_force");
            activity.showSmartCharging = activity.remoteConfig.getBoolean("show_smart_charging");
            String appId = activity.remoteConfig.getString("ads_utils_app_am_id");
            String fullId = activity.remoteConfig.getString("ads_utils_full_am_id");
            String nativeId = activity.remoteConfig.getString("ads_utils_native_am_id");
            String bannerId = activity.remoteConfig.getString("ads_utils_banner_am_id");
            String fanAppId = activity.remoteConfig.getString("ads_utils_app_fan_id");
            String fanFullId = activity.remoteConfig.getString("ads_utils_full_fan_id");
            String fanNativeId = activity.remoteConfig.getString("ads_utils_native_fan_id");
            String fanBannerId = activity.remoteConfig.getString("ads_utils_banner_fan_id");
            Log.i(activity.logTag, "checkUpdate currentVersion = " + activity.latestVersion);
            // Store the fetched ad unit ids.
            SharedPreferences.Editor edit = activity.adConfig.preferences.edit();
            edit.putString("ads_utils_app_id", appId);
            edit.putString("ads_utils_full_id", fullId);
            edit.putString("ads_utils_native_id", nativeId);
            edit.putString("ads_utils_banner_id", bannerId);
            edit.putString("ads_utils_fan_app_id", fanAppId);
            edit.putString("ads_utils_fan_full_id", fanFullId);
            edit.putString("ads_utils_fan_native_id", fanNativeId);
            edit.putString("ads_utils_fan_banner_id", fanBannerId);
            // apply() writes asynchronously and does not report failure.
            edit.apply();
            activity.adConfig.setShowSmartCharging(activity.showSmartCharging);

            // This block is skipped only when forceUpdate is set and AppUtils.isPackageInstalled
            // returns true for the store URL value.
            if (!activity.forceUpdate || !AppUtils.isPackageInstalled(activity.updateStoreUrl, activity
                    .getApplicationContext())) {

                // The literal text "null" marks an unset value. Package names in this value are
                // separated by "@".
                if (!activity.oldPackageList.equals("null")) {
                    activity.oldPackageNames = activity.oldPackageList.split("@");
                }

                if (!activity.updateBannerUrl.equals("null")) {
                    activity.updateImageUri = Uri.parse(activity.updateBannerUrl);
                }

                // Dialogs appear only if exitPromptEnabled is already set when the fetch
                // completes.
                if (activity.exitPromptEnabled) {
                    activity.showDialogs();
                }

            }

        }
    }
}
