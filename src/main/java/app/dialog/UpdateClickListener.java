package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "Update" in the new-version dialog: closes it and opens the given store link.
 */
public class UpdateClickListener implements View.OnClickListener {

    public final DialogHelper holder;
    public final String link;

    public UpdateClickListener(DialogHelper dialogHelper, String link) {
        this.holder = dialogHelper;
        this.link = link;
    }

    @Override
    public void onClick(View view) {
        try {
            holder.dialog.dismiss();
            // A missing handler for the link is only printed.
            holder.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
