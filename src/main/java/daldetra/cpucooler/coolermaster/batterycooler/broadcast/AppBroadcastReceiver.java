/*
 * Handles the SUPER_CLEANER_TIME_OUT broadcast by advancing the system screen-off timeout one
 * step. When the app may not write system settings, it instead closes system dialogs and opens
 * RequestPermissionActivity. Both branches then broadcast
 * SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE with mode 0 so the toolbar notification can update.
 */
package daldetra.cpucooler.coolermaster.batterycooler.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import daldetra.cpucooler.coolermaster.batterycooler.activity.RequestPermissionActivity;
import app.dialog.ScreenSettings;

public class AppBroadcastReceiver extends BroadcastReceiver {
    public Context context;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Intents without an action are ignored, and any action other than SUPER_CLEANER_TIME_OUT
        // passes through with no effect.
        if (intent.getAction() == null) {
            return;
        }

        if (intent.getAction().equals("SUPER_CLEANER_TIME_OUT")) {
            // Settings.System.canWrite exists only from API 23, so on older devices the timeout is
            // changed directly.
            if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(context)) {
                Intent closeDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                this.context.sendBroadcast(closeDialogs);
                Intent requestPermission = new Intent(this.context, RequestPermissionActivity.class);
                // A receiver's context is not an activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                requestPermission.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(requestPermission);
            } else {
                ScreenSettings screenSettings = new ScreenSettings(this.context);
                int screenOffTimeout = screenSettings.getScreenOffTimeout();
                // Steps the timeout through a cycle: 15 s → 30 s → 1 min → 2 min → 5 min → 10 min
                // → 30 min, the toolbar's "30m". Any value outside the list resets it to 15 s.
                switch (screenOffTimeout) {
                    case 15000:
                        screenSettings.setScreenOffTimeout(30000);
                        break;
                    case 30000:
                        screenSettings.setScreenOffTimeout(60000);
                        break;
                    case 60000:
                        screenSettings.setScreenOffTimeout(120000);
                        break;
                    case 120000:
                        screenSettings.setScreenOffTimeout(300000);
                        break;
                    case 300000:
                        screenSettings.setScreenOffTimeout(600000);
                        break;
                    case 600000:
                        screenSettings.setScreenOffTimeout(1800000);
                        break;
                    // 1800000 has no case of its own, so the step after 30 min wraps around to
                    // 15000.
                    default:
                        screenSettings.setScreenOffTimeout(15000);
                        break;
                }
            }
            // Sent on both branches, including when the permission screen was opened and the
            // timeout was left unchanged.
            Intent toolbarUpdate = new Intent();
            toolbarUpdate.setAction("SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE");
            toolbarUpdate.putExtra("SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE_MODE", 0);
            context.sendBroadcast(toolbarUpdate);
        }
    }
}
