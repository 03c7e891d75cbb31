package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

/**
 * "OK" and "Set" in the overlay permission dialog: closes it and opens the system screen where
 * this app may be allowed to draw over other apps.
 */
public class PermissionClickListener implements View.OnClickListener {

    public final DialogHelper holder;

    public PermissionClickListener(DialogHelper dialogHelper) {
        this.holder = dialogHelper;
    }

    @Override
    public void onClick(View view) {
        try {
            holder.dialog.dismiss();
            if (Build.VERSION.SDK_INT >= 23) {
                holder.activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + holder.activity.getPackageName())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
