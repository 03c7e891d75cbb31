/*
 * Hosts a two-tab screen for apps and APK files in a ViewPager fed by CoolerAdapter and mirrored
 * by a MaterialTabHost. The pager reports page changes to the tab host, and tab changes go to an
 * AppsManagerTabListener built on this activity. One click listener handles both the back button
 * and the sort button. The sort button calls both registered SortListener objects with the current
 * sortBySize flag and then inverts it. Lifecycle callbacks pause, resume and destroy the optional
 * banner ad, and permission and activity results are forwarded to every attached fragment.
 */
package daldetra.cpucooler.coolermaster.batterycooler.appsmanage;

import android.Manifest;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.BaseAdView;
import app.utils.AppUtils;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import app.adapter.CoolerAdapter;
import daldetra.cpucooler.coolermaster.batterycooler.ads.BannerAdView;
import app.briritia.AppsManagerTabListener;
import daldetra.cpucooler.coolermaster.batterycooler.materialtab.MaterialTabHost;
import app.dialog.DialogHelper;
import app.dialog.FontManager;

public class AppsManagerActivity extends AppCompatActivity implements ActionBar.TabListener
{
    public String logTag = "PC_AppsManagerActivity";
    public ViewPager pager;
    /**
     * Static, so these flags are shared by every instance of the activity rather than held per
     * screen.
     */
    public static boolean reloadAppList = false;
    public static boolean reloadApkList = false;
    /**
     * Set only in onCreate when the show_ads_in_app preference is true, and null otherwise, which
     * is why onPause, onResume and onDestroy test it first.
     */
    public BannerAdView bannerAd;
    /**
     * Both listeners are called on every sort click, so both must be set before the sort button is
     * pressed.
     */
    public SortListener apkSortListener;
    public SortListener appSortListener;
    /**
     * Starts true, so the first sort click passes true; each click then inverts it, giving true,
     * false, true and so on.
     */
    public boolean sortBySize = true;

    public FrameLayout sortButton;
    public ImageView sortIcon;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning activity result re-checks storage write access and, while it is missing,
        // asks for WRITE_EXTERNAL_STORAGE again under request code 1003.
        if (!AppUtils.hasWriteStoragePermission(getApplicationContext())) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1003);
        }
        // Each fragment receives the same request code, result code and intent, so fragments can
        // react to their own requests.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The slide-out and fade-out transition is applied after the default back handling.
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_out_left, R.anim.anim_fade_out);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_apps_manager);
        ((FrameLayout) findViewById(R.id.btn_back)).setOnClickListener(sortClickListener);

        sortButton = findViewById(R.id.btn_sort);
        sortIcon = findViewById(R.id.img_sort);
        sortButton.setOnClickListener(sortClickListener);


        MaterialTabHost materialTabHost = (MaterialTabHost) findViewById(R.id.tab_host);
        materialTabHost.tabWidget.setGravity(GravityCompat.START);
        materialTabHost.setPadding(0, 0, 0, 0);
        materialTabHost.setNewBackgroundColor(getResources().getColor(R.color.color_main_bg));
        materialTabHost.setLayoutId(R.layout.tab_widget_app_manager);
        CoolerAdapter coolerAdapter = new CoolerAdapter(getSupportFragmentManager());
        // Builds exactly two tabs: i = 0 switches the title to R.string.apps, and i = 1 keeps the
        // default R.string.apk_files.
        int i = 0;
        while (i < 2) {
            int titleRes = R.string.apk_files;
            switch (i) {
                case 0:
                    titleRes = R.string.apps;
                    break;
                case 1:
                    break;
            }
            int layoutId = materialTabHost.getLayoutId();
            RelativeLayout tabLayout = (RelativeLayout) materialTabHost.inflater.inflate(layoutId, materialTabHost.tabWidget, false);
            TextView titleView = (TextView) tabLayout.findViewById(R.id.tv_title_tab);
            FontManager.applyRegularFont(materialTabHost.context, titleView);
            titleView.setText(titleRes);
            // The tag is the tab count before this tab is added, so the two tabs get the tags "0"
            // and "1".
            materialTabHost.addTab(materialTabHost.newTabSpec(String.valueOf(materialTabHost.tabWidget.getTabCount())).setIndicator(tabLayout).setContent(android.R.id.tabcontent));
            i++;
        }
        this.pager = (ViewPager) findViewById(R.id.pager);
        this.pager.setAdapter(coolerAdapter);
        this.pager.addOnPageChangeListener(materialTabHost);
        materialTabHost.setOnTabChangedListener(new AppsManagerTabListener(this));
        // With only two pages, a limit of 2 keeps both fragments alive while switching between
        // tabs.
        this.pager.setOffscreenPageLimit(2);
        // Also called from onResume, so the status bar colour and the back icon tint are applied
        // again each time the screen returns.
        applyWindowStyle();

        Context mContext = getApplicationContext();
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Product-Sans-Regular.ttf");
        Typeface.createFromAsset(mContext.getAssets(), "fonts/Product-Sans-Bold.ttf");

        TextView titleName = findViewById(R.id.title_name);
        titleName.setTypeface(typeface);
        Context context = getApplicationContext();
        // The preferences file is named after the package, and show_ads_in_app counts as true when
        // it has never been written.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), 0);
        if (sharedPreferences.getBoolean("show_ads_in_app", true)) {
            this.bannerAd = (BannerAdView) findViewById(R.id.view_banner_ads);
            try {
                // A banner load failure is only logged, so the screen still opens without the
                // banner.
                this.bannerAd.loadBanner(this, this.logTag, true, true);
            } catch (Exception e) {
                Log.i(this.logTag, "Exception = " + e.getMessage());
            }

        }
        // The dialog is shown when either usage access or storage write is missing, and it is told
        // which of the two are already granted.
        boolean hasFirstPermission = AppUtils.hasUsageAccess(this);
        boolean hasStoragePermission = AppUtils.hasWriteStoragePermission(this);
        if (!hasFirstPermission || !hasStoragePermission) {
            new DialogHelper(this).showPermissionRequest(hasFirstPermission, hasStoragePermission);
        }

    }

    @Override
    public void onDestroy()
    {
        // Banners are torn down before super.onDestroy(); bannerAd is null when ads were switched
        // off.
        if (this.bannerAd != null) {
            this.bannerAd.destroyBanners();
        }
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (this.bannerAd != null) {
            // amAdView is checked separately because it can be null even when bannerAd exists.
            BaseAdView adView = this.bannerAd.amAdView;
            if (adView != null) {
                adView.pause();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every fragment gets the result, so each page sees the grant result for requests it
        // raised.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        applyWindowStyle();
        if (this.bannerAd != null) {
            BaseAdView adView = this.bannerAd.amAdView;
            if (adView != null) {
                adView.resume();
            }
        }
    }

    public final void applyWindowStyle()
    {
        AppUtils.setStatusBarColor(getWindow());
        ((ImageView) findViewById(R.id.img_back)).setColorFilter(getResources().getColor(R.color.color_blue));
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction)
    {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction)
    {
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction)
    {
    }

    public interface SortListener {
        void apply(boolean sortBySize);
    }

    public View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_sort:
                    // Both lists receive the same flag, and the icon then switches to
                    // sort_by_alpha after a true call and to sort_by_size after a false one.
                    appSortListener.apply(sortBySize);
                    apkSortListener.apply(sortBySize);
                    if (sortBySize)
                        sortIcon.setImageResource(R.drawable.sort_by_alpha);
                    else
                        sortIcon.setImageResource(R.drawable.sort_by_size);
                    sortBySize = !sortBySize;
                    break;
                case R.id.btn_back:
                    onBackPressed();
                    break;
            }
        }
    };
}
