/*
 * Closes the dialog, then opens the system app-details settings screen for the stored package,
 * using request code 101 so the activity's result callback can tell this return apart.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

public class AppSettingsClickListener implements View.OnClickListener {

    public final DialogHelper holder;
    public final String packageName;

    public AppSettingsClickListener(DialogHelper holder, String packageName) {
        this.holder = holder;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View view) {
        holder.dialog.dismiss();
        try {
            // For example, package "com.x.y" becomes the URI "package:com.x.y", the form the
            // details screen reads.
            Uri packageURI = Uri.parse("package:" + packageName);
            Intent in = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            in.setData(packageURI);
            holder.activity.startActivityForResult(in, 101);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
