package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.briritia.ApkFileFragment;
import app.briritia.AppsListFragment;

/**
 * The two pages of the apps manager: the installed apps, then the APK files.
 */
public class CoolerAdapter extends FragmentPagerAdapter {

    public CoolerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return AppsListFragment.newInstance();
        }
        return ApkFileFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
