package app.listeners;

import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import d.f.b.a.e.a.s42;
import d.f.b.a.g.c_2;
import d.f.b.a.g.h;

import daldetra.cpucooler.coolermaster.batterycooler.DaldeTraActivity;

public class RemoteConfigListener implements c_2<Void> {

    public final DaldeTraActivity activity;

    public RemoteConfigListener(DaldeTraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(h<Void> task) {
        // Nothing is read or stored unless task.i() is true.
        if (task.i()) {
            activity.remoteConfig.a();
            boolean hasUpdate = activity.remoteConfig.c("force_update_required");
            activity.hasNewVersion = hasUpdate;
            activity.lastVersion = activity.remoteConfig.e("force_update_current_version");
            // Field names do not match the keys: updateTitle holds the store URL, updateMessage
            // the banner image URI and updateLink the package list.
            activity.updateTitle = activity.remoteConfig.e("force_update_store_url");
            activity.updateNotes = activity.remoteConfig.e("force_update_content");
            activity.updateMessage = activity.remoteConfig.e("force_update_image_banner_uri");
            activity.updateLink = activity.remoteConfig.e("force_update_app_need_remove");
            activity.forceUpdate = activity.remoteConfig.c("force_update_force");
            activity.rateShown = activity.remoteConfig.c("show_smart_charging");
            String appId = activity.remoteConfig.e("ads_utils_app_am_id");
            String fullId = activity.remoteConfig.e("ads_utils_full_am_id");
            String nativeId = activity.remoteConfig.e("ads_utils_native_am_id");
            String bannerId = activity.remoteConfig.e("ads_utils_banner_am_id");
            String fanAppId = activity.remoteConfig.e("ads_utils_app_fan_id");
            String fanFullId = activity.remoteConfig.e("ads_utils_full_fan_id");
            String fanNativeId = activity.remoteConfig.e("ads_utils_native_fan_id");
            String fanBannerId = activity.remoteConfig.e("ads_utils_banner_fan_id");
            String tag = activity.logTag;
            Log.i(tag, "checkUpdate currentVersion = " + activity.lastVersion);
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
            activity.adConfig.setShowSmartCharging(activity.rateShown);

            // This block is skipped only when forceUpdate is set and s42.y returns true for the
            // store URL value.
            if (!activity.forceUpdate || !s42.y(activity.updateTitle, activity
                    .getApplicationContext())) {

                // The literal text "null" marks an unset value. Package names in this value are
                // separated by "@".
                if (!activity.updateLink.equals("null")) {
                    activity.oldPackageNames = activity.updateLink.split("@");
                }

                if (!activity.updateMessage.equals("null")) {
                    activity.updateImageUri = Uri.parse(activity.updateMessage);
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
