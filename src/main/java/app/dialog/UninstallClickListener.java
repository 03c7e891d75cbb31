/*
 * Closes the dialog and asks the system to uninstall the stored package through an ACTION_DELETE
 * intent with a "package:" URI, the same form AppSettingsClickListener builds.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class UninstallClickListener implements View.OnClickListener {

    public final DialogHelper holder;
    public final String packageName;

    public UninstallClickListener(DialogHelper dialogHelper, String packageName) {
        this.holder = dialogHelper;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View view) {
        try {
            holder.dialog.dismiss();
            Uri packageURI = Uri.parse("package:" + packageName);
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            holder.activity.startActivity(uninstallIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
