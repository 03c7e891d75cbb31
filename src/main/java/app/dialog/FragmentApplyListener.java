/*
 * Confirm handler for deleting APK files: it closes the dialog, deletes every selected entry in
 * both of ApkFileFragment's lists by path, resets the selection count and reloads the lists.
 */
package app.dialog;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.briritia.ApkFileFragment;
import app.ui.item.ItemInfo;

public class FragmentApplyListener implements View.OnClickListener {

    public final DialogHelper holder;
    public final Fragment fragment;

    public FragmentApplyListener(DialogHelper holder, Fragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        holder.dialog.dismiss();
        // The cast requires the fragment passed in to be an ApkFileFragment; any other fragment
        // throws here.
        ApkFileFragment apkFragment = (ApkFileFragment) fragment;
        for (ItemInfo item : apkFragment.installedApps) {
            // Null entries are skipped.
            if (item != null && item.selected) {
                apkFragment.deleteFile(item.absolutePath);
            }
        }
        for (ItemInfo item : apkFragment.otherApps) {
            if (item != null && item.selected) {
                apkFragment.deleteFile(item.absolutePath);
            }
        }
        // The count is zeroed because the selected files have just been deleted.
        apkFragment.selectedCount = 0;
        apkFragment.reloadApps();
    }
}
