package app.dialog;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.briritia.ApkFileFragment;
import app.ui.item.ItemInfo;

public class FragmentApplyListener implements View.OnClickListener {

    public final DialogHelper holder;
    public final Fragment fragment;

    public FragmentApplyListener(DialogHelper holderH, Fragment fragment) {
        this.holder = holderH;
        this.fragment= fragment;
    }

    @Override
    public void onClick(View view) {
        holder.dialog.dismiss();
        // The fragment must be an ApkFileFragment, otherwise this throws ClassCastException.
        ApkFileFragment fm = (ApkFileFragment) fragment;
        for (ItemInfo item : fm.installedApps) {
            if (item != null && item.selected) {
                fm.deleteFile(item.absolutePath);
            }
        }
        for (ItemInfo item1 : fm.otherApps) {
            if (item1 != null && item1.selected) {
                fm.deleteFile(item1.absolutePath);
            }
        }
        // Selected files from both lists are deleted first, then the count is reset and the lists
        // reloaded.
        fm.selectedCount = 0;
        fm.reloadApps();
    }
}
