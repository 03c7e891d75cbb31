/*
 * Runs a two-stage battery "optimise" screen: a scan that lists some installed apps, then a timed
 * cool-down that animates their icons away. onCreate either starts the scan or, if the last run is
 * under five minutes old, shows the results page at once. ScanAppsTask fills appList, which the
 * adapter, the select-all box and CoolDownTask all share. The save button slides the cool-down
 * panel in. startCoolDownAnimation then runs CoolDownTask, which records the run time and animates
 * the panel out. A battery broadcast, live between onStart and onStop, keeps the hours and minutes
 * estimate current.
 */
package daldetra.cpucooler.coolermaster.batterycooler.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdsUtils;
import ads.FullScreenAds;

import app.animation.BatteryGlowPulseListener;
import app.animation.BatteryIconPulseListener;
import app.animation.BatteryOptimiseFinishListener;
import app.animation.BatteryOptimiseRunnable;
import app.animation.BatteryRingPulseListener;
import app.animation.BatteryWavePulseListener;
import app.animation.OptimiseCompleteAnimListener;
import app.animation.OptimiseCountAnimListener;
import app.animation.OptimiseResultCallback;
import app.database.CoolerDbHelper;
import app.dialog.FontManager;
import app.model.AppInfo;
import app.results.ResultsPage;
import app.ui.adapter.HeatingAppAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

import app.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import daldetra.cpucooler.coolermaster.batterycooler.R;

/**
 * Most view fields are looked up once in onCreate and are public so the listener classes and
 * static helpers here can reach them.
 */
public class BatteryOptimiseActivity extends AppCompatActivity {

    /**
     * Log tag, also handed to FullScreenAds when it is built.
     */
    public String tag = "PC_BatteryOptimiseActivity";

    public RelativeLayout scanningLayout, scanDoneLayout, scanDoneInfoLayout;

    public TextView scanningInfoText;

    public FrameLayout bottomLayout, heatingAppsLayout, coolDownLayout, coolDownProgress, appStopIconLayout;

    public TextView appStoppedCountText, coolDownInfoText;

    public HeatingAppAdapter heatingAppsAdapter;

    public RecyclerView heatingAppsRecyclerView;

    /**
     * One list is shared by the adapter, both background tasks and the select-all logic, so
     * changes made through any of them are seen by the others; onDestroy clears it and sets it to
     * null.
     */
    public ArrayList<AppInfo> appList = new ArrayList<>();

    public ImageView checkBoxImage;

    public TextView hoursText;

    public TextView minutesText;

    public TextView cpuTempNoticeText;

    /**
     * Count of closed app icons, shown in tv_app_stopped_count.
     */
    public int stoppedAppCount = 0;

    public LottieAnimationView doneAnimationView;

    public ResultsPage statusView;

    /**
     * Holds the stored time of the last finished cool-down under "COLUMN_TIME_BATTERY_OPTIMIZE",
     * read in onCreate and written by CoolDownTask.
     */
    public CoolerDbHelper prefs;

    /**
     * Stays null unless the scan path runs with a network and the show_ads_in_app preference is
     * on.
     */
    public FullScreenAds adHelper;

    /**
     * Starts at 12 but is replaced in onStart before the battery receiver is registered, so every
     * estimate uses the refreshed value.
     */
    public int minutesPerPercent = 12;

    /**
     * Gates onBackPressed: it is false while a scan or cool-down may still be running and becomes
     * true in the skip branch of onCreate or when CoolDownTask ends.
     */
    public boolean coolDownFinished = false;

    public CardView cardViewCoolDown;

    /**
     * One listener serves the back, select-all and save buttons, chosen by view id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.btn_back:
                    onBackPressed();
                    break;

                case R.id.btn_check_box:
                    // With no listed app the select-all box is forced off.
                    if (appList == null || appList.isEmpty()) {
                        checkBoxImage.setImageResource(R.drawable.ic_uncheck);
                        return;
                    }
                    // The toggle is decided by the first app alone: if it is checked, every app is
                    // unchecked, even when others were already off; otherwise every app is
                    // checked.
                    if (appList.get(0).checked) {
                        checkBoxImage.setImageResource(R.drawable.ic_uncheck);
                        for (AppInfo appInfo : appList) {
                            appInfo.checked = false;
                        }
                    } else {
                        checkBoxImage.setImageResource(R.drawable.ic_checked);
                        for (AppInfo appInfo : appList) {
                            appInfo.checked = true;
                        }
                    }
                    // The adapter wraps the same list, so a full refresh is enough to redraw every
                    // row's box.
                    if (heatingAppsAdapter != null)
                        heatingAppsAdapter.notifyDataSetChanged();
                    break;

                case R.id.btn_save_battery:
                    // Resets the back-button gate before the cool-down panel slides in, so back is
                    // ignored until CoolDownTask finishes.
                    coolDownFinished = false;
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_from_right);
                    animation.setAnimationListener(new BatteryOptimiseFinishListener(BatteryOptimiseActivity.this));
                    coolDownLayout.setVisibility(View.VISIBLE);
                    coolDownLayout.startAnimation(animation);
                    break;
            }
        }
    };

    /**
     * Binds views, sets fonts and then chooses between a fresh scan and the finished state, based
     * on how long ago the last cool-down ended.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_battery_optimise);

        prefs = new CoolerDbHelper(this);
        statusView = new ResultsPage(BatteryOptimiseActivity.this, 4, true);

        cardViewCoolDown = (CardView) findViewById(R.id.card_view_cool_down);

        FrameLayout btnBack = (FrameLayout) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(clickListener);

        FrameLayout btnSaveBattery = (FrameLayout) findViewById(R.id.btn_save_battery);
        btnSaveBattery.setOnClickListener(clickListener);

        scanningLayout = (RelativeLayout) findViewById(R.id.view_cpu_scanning);
        scanDoneLayout = (RelativeLayout) findViewById(R.id.view_cpu_scan_done);
        scanningInfoText = (TextView) findViewById(R.id.tv_scanning_cpu_info);
        scanDoneInfoLayout = (RelativeLayout) findViewById(R.id.view_cpu_scan_done_info);
        heatingAppsLayout = (FrameLayout) findViewById(R.id.view_cpu_heating_apps);
        bottomLayout = (FrameLayout) findViewById(R.id.layout_bottom);
        FrameLayout btnCheckBox = (FrameLayout) findViewById(R.id.btn_check_box);
        btnCheckBox.setOnClickListener(clickListener);

        checkBoxImage = (ImageView) findViewById(R.id.img_check_box);
        hoursText = (TextView) findViewById(R.id.tv_time_h);
        minutesText = (TextView) findViewById(R.id.tv_time_m);
        cpuTempNoticeText = (TextView) findViewById(R.id.tv_cpu_temp_notice);
        heatingAppsRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_heating_app);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(heatingAppsRecyclerView.getContext());

        // The adapter gets the live appList rather than a copy, so items the scan adds show up
        // after the next notify.
        heatingAppsAdapter = new HeatingAppAdapter(BatteryOptimiseActivity.this, appList);

        heatingAppsRecyclerView.setLayoutManager(mLayoutManager);
        heatingAppsRecyclerView.setAdapter(heatingAppsAdapter);

        coolDownLayout = (FrameLayout) findViewById(R.id.view_cpu_cool_down);
        appStopIconLayout = (FrameLayout) findViewById(R.id.img_icon_app_stop);
        appStoppedCountText = (TextView) findViewById(R.id.tv_app_stopped_count);
        coolDownProgress = (FrameLayout) findViewById(R.id.view_anim_cpu_cool_down);
        coolDownInfoText = (TextView) findViewById(R.id.tv_cpu_cool_down_info);

        doneAnimationView = (LottieAnimationView) findViewById(R.id.animation_boost_done);

        AppUtils.setStatusBarColor(getWindow());

        ImageView btnBackImg = (ImageView) findViewById(R.id.img_btn_back);
        btnBackImg.setColorFilter(getResources().getColor(R.color.color_blue));

        FontManager manager = new FontManager(getApplicationContext());

        TextView titleName = (TextView) findViewById(R.id.title_name);

        titleName.setTypeface(manager.regularFont);

        TextView optimizationCompleteText = (TextView) findViewById(R.id.tv_clean_cpu_complete_info);
        optimizationCompleteText.setTypeface(manager.regularFont);

        scanningInfoText.setTypeface(manager.regularFont);
        TextView titleCpuHeatingApp = (TextView) findViewById(R.id.tv_title_cpu_heating_app);
        titleCpuHeatingApp.setTypeface(manager.boldFont);
        TextView saveBatteryText = (TextView) findViewById(R.id.tv_save_battery);
        saveBatteryText.setTypeface(manager.boldFont);

        TextView scanValueText = (TextView) findViewById(R.id.tv_cpu_temp_scan_value);
        scanValueText.setTypeface(manager.regularFont);

        hoursText.setTypeface(manager.regularFont);
        minutesText.setTypeface(manager.regularFont);

        TextView tvTimeHUnit = (TextView) findViewById(R.id.tv_time_h_unit);
        tvTimeHUnit.setTypeface(manager.regularFont);
        TextView tvTimeMUnit = (TextView) findViewById(R.id.tv_time_m_unit);
        tvTimeMUnit.setTypeface(manager.regularFont);
        cpuTempNoticeText.setTypeface(manager.regularFont);
        TextView coolDownInfo = (TextView) findViewById(R.id.tv_cpu_cool_down_info);
        coolDownInfo.setTypeface(manager.regularFont);
        TextView tvAppStopped = (TextView) findViewById(R.id.tv_app_stopped_count);
        tvAppStopped.setTypeface(manager.regularFont);
        TextView tvAppStoppedTitle = (TextView) findViewById(R.id.tv_app_stopped);
        tvAppStoppedTitle.setTypeface(manager.regularFont);

        statusView.applyFonts(manager);

        // Scan again only when the last optimisation is older than five minutes
        long timeSinceLastRun = System.currentTimeMillis() - prefs.getLongValue("COLUMN_TIME_BATTERY_OPTIMIZE");
        // 300000 ms is 5 × 60 × 1000. For example, a cool-down stored 200000 ms ago skips to the
        // results, and one from 400000 ms ago scans again.
        if (timeSinceLastRun > 300000) {
            try {
                // The ad is prepared only when a network is connected and the preference, which
                // defaults to true, allows it.
                if (AppUtils.isNetworkConnected(BatteryOptimiseActivity.this)) {
                    SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                    boolean show_ads = preferences.getBoolean("show_ads_in_app", true);
                    if (show_ads) {
                        // Show Ads
                        AdsUtils adsUtils = new AdsUtils(this);
                        adHelper = new FullScreenAds(
                                this,
                                adsUtils,
                                true,
                                true,
                                true,
                                true,
                                tag
                        );
                        // The ad helper reports back through OptimiseResultCallback, which is
                        // given this activity.
                        adHelper.eventListener = new OptimiseResultCallback(BatteryOptimiseActivity.this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (NoClassDefFoundError error) {
                // Linkage errors from the ad library are caught along with ordinary exceptions, so
                // a failed ad setup still lets the animations and scan below run.
                error.printStackTrace();
            } catch (VerifyError error) {
                error.printStackTrace();
            }

            // Three looping scan animations start here; each pulse listener gets its view and
            // animation so it can keep or replace the effect on that view.
            ImageView bgScanningZoom = (ImageView) findViewById(R.id.bg_progress_cpu_scanning);
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_zoom);
            bgScanningZoom.startAnimation(anim);

            ImageView bgCPUScanning1 = (ImageView) findViewById(R.id.bg_cpu_scanning_1);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_zoom_bg);
            animation.setAnimationListener(new BatteryIconPulseListener(BatteryOptimiseActivity.this, bgCPUScanning1, animation));
            bgCPUScanning1.startAnimation(animation);

            ImageView bgCPUScanning2 = (ImageView) findViewById(R.id.bg_cpu_scanning_2);
            Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_zoom_bg_2);
            animation2.setAnimationListener(new BatteryRingPulseListener(BatteryOptimiseActivity.this, bgCPUScanning2, animation2));
            bgCPUScanning2.startAnimation(animation2);

            // The thread pool executor lets the scan run beside any other AsyncTask rather than
            // waiting in the serial queue.
            new ScanAppsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Skip branch: the cool-down card is hidden and the results page is shown at once, and
            // back works straight away.
            coolDownFinished = true;
            cardViewCoolDown.setVisibility(View.GONE);
            statusView.showResults(getString(R.string.your_device_has_been_optimised));
        }
    }

    /**
     * Both the system back key and btn_back come here, so neither closes the screen while
     * coolDownFinished is false.
     */
    @Override
    public void onBackPressed() {
        // Back is ignored while the optimisation is still running
        if (coolDownFinished) {
            super.onBackPressed();
        }
    }

    /**
     * Clearing and dropping the list before the superclass call releases the app icons it holds.
     */
    @Override
    public void onDestroy() {
        if (appList != null) {
            appList.clear();
            appList = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        minutesPerPercent = AppUtils.getMinutesPerPercent(BatteryOptimiseActivity.this);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and the estimate appears without waiting for a change.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Wrapped in try because unregistering a receiver that is not registered throws
            // IllegalArgumentException.
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the update if either context is missing or the intent carries no extras.
            if (context == null || getApplicationContext() == null)
                return;
            if (intent.getExtras() == null)
                return;
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                int batteryLevel;
                batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // Remaining time is the battery level times minutesPerPercent, then split into
                // hours and minutes. For example, level 85 at 12 minutes each gives 1020 minutes,
                // shown as 17 h and 0 m.
                int minutes = minutesPerPercent * batteryLevel;
                int hours = minutes / 60;
                minutes = minutes % 60;
                hoursText.setText(String.format(Locale.getDefault(), "%d", hours));
                minutesText.setText(String.format(Locale.getDefault(), "%d", minutes));
            }
        }
    };

    /**
     * Walks the installed packages on a worker thread, adds a random share of user apps to appList
     * and shows each package name as it goes.
     */
    @SuppressLint("StaticFieldLeak")
    public class ScanAppsTask extends AsyncTask<Void, Void, Void> {
        public final BatteryOptimiseActivity activity = BatteryOptimiseActivity.this;
        /**
         * Written on the worker thread before each publishProgress and read on the main thread, so
         * the label shows whichever name was set most recently.
         */
        public String packageName;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // Flag 0 asks for no extra package details, which is enough for names and
                // applicationInfo flags.
                List<PackageInfo> allPackages = getPackageManager().getInstalledPackages(0);
                Random random = new Random();
                for (int i = 0; i < allPackages.size(); i++) {
                    PackageInfo packageInfo = allPackages.get(i);
                    // Only packages without the FLAG_SYSTEM bit are candidates, and this app's own
                    // package is left out by a case-insensitive name check.
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 &&
                            !packageInfo.packageName.equalsIgnoreCase(getPackageName())) {
                        // nextInt(20) yields 0 to 19, and seven of those (0, 3, 6, 9, 12, 15, 18)
                        // are multiples of 3, so each candidate is listed with a 7 in 20 chance.
                        // Listed apps start checked.
                        if (random.nextInt(20) % 3 == 0) {
                            AppInfo appInfo = new AppInfo();
                            appInfo.icon = AppUtils.getAppIcon(packageInfo.packageName, getApplicationContext());
                            appInfo.label = AppUtils.getAppLabel(packageInfo.packageName, getApplicationContext());
                            appInfo.checked = true;
                            appInfo.packageName = packageInfo.packageName;

                            appList.add(appInfo);
                        }
                    }
                    // Progress is published for every package, system ones included, so the label
                    // moves through the whole list.
                    packageName = packageInfo.packageName;
                    publishProgress();

                    try {
                        // A 10 ms pause per package sets the pace of the scan; for example, 150
                        // packages take at least 1.5 seconds.
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                // An exception anywhere ends the loop early, but onPostExecute still runs with
                // whatever apps were collected so far.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Void... values) {
            scanningInfoText.setText(packageName);
        }


        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A Handler created here is bound to the main looper, so the next step runs on the UI
            // thread one second after the scan ends.
            new Handler().postDelayed(new BatteryOptimiseRunnable(ScanAppsTask.this), 1000);
        }
    }

    /**
     * Sets the select-all icon from the whole list. An empty list leaves selectedAll true and
     * shows the checked icon.
     */
    public void updateCheckBoxState() {
        boolean selectedAll = true;
        for (AppInfo app : appList) {
            if (!app.checked) {
                selectedAll = false;
                break;
            }
        }
        if (selectedAll) {
            checkBoxImage.setImageResource(R.drawable.ic_checked);
        } else {
            checkBoxImage.setImageResource(R.drawable.ic_uncheck);
        }
    }

    /**
     * Steps through the checked apps one by one, passing each icon to the main thread to animate,
     * then records the run and fades the panel out.
     */
    @SuppressLint("StaticFieldLeak")
    public class CoolDownTask extends AsyncTask<Void, Drawable, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                for (AppInfo appInfo : appList) {
                    // Apps the user deselected in the list are left out of the cool-down.
                    if (!appInfo.checked) continue;
                    publishProgress(appInfo.icon);
                    // A publishProgress call with no arguments arrives as an empty array, which
                    // the length check in onProgressUpdate ignores.
                    publishProgress();
                    try {
                        // The cool-down lasts about 600 ms per selected app. For example, five apps
                        // take about three seconds.
                        Thread.sleep(600);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Drawable... values) {
            // Only a call that carries an icon adds a view; a null icon is then dropped by
            // addHeatingAppIcon.
            if (values != null && values.length > 0) {
                addHeatingAppIcon(BatteryOptimiseActivity.this, values[0]);
            }
        }


        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Setting the flag here lets back work again once the last icon has been shown.
            coolDownFinished = true;
            // This timestamp is what onCreate compares against to skip a new scan within five
            // minutes. Passed as text, so the numeric column keeps the exact milliseconds.
            prefs.putStringValue("COLUMN_TIME_BATTERY_OPTIMIZE", String.valueOf(System.currentTimeMillis()));
            Animation animZoomOut = AnimationUtils.loadAnimation(BatteryOptimiseActivity.this, R.anim.anim_zoom_out);
            Animation animFadeOut = AnimationUtils.loadAnimation(BatteryOptimiseActivity.this, R.anim.anim_fade_out_300);

            // The completion listener is attached to the zoom-out of the progress view. The same
            // fade-out animation object is shared by the icon layout and the info text.
            animZoomOut.setAnimationListener(new OptimiseCompleteAnimListener(BatteryOptimiseActivity.this));
            coolDownProgress.setVisibility(View.INVISIBLE);
            coolDownProgress.startAnimation(animZoomOut);
            appStopIconLayout.setVisibility(View.INVISIBLE);
            appStopIconLayout.startAnimation(animFadeOut);
            coolDownInfoText.setVisibility(View.INVISIBLE);
            coolDownInfoText.startAnimation(animFadeOut);
        }
    }

    /**
     * Starts the three cool-down animations and then CoolDownTask; it is static and takes the
     * activity so outside listeners can trigger the stage.
     */
    public static void startCoolDownAnimation(final BatteryOptimiseActivity activity) {
        ImageView bgCoolDownZoom = (ImageView) activity.findViewById(R.id.bg_progress_cpu_cool_down);
        Animation anim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_zoom);
        bgCoolDownZoom.startAnimation(anim);

        ImageView bgCPUCoolDown1 = (ImageView) activity.findViewById(R.id.bg_cpu_cool_down_1);
        Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_zoom_bg);
        animation.setAnimationListener(new BatteryGlowPulseListener(activity, bgCPUCoolDown1, animation));
        bgCPUCoolDown1.startAnimation(animation);

        ImageView bgCPUCoolDown2 = (ImageView) activity.findViewById(R.id.bg_cpu_cool_down_2);
        Animation animation2 = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_zoom_bg_2);
        animation2.setAnimationListener(new BatteryWavePulseListener(activity, bgCPUCoolDown2, animation2));
        bgCPUCoolDown2.startAnimation(animation2);
        // activity.new is needed because CoolDownTask is an inner class and this method is static.
        activity.new CoolDownTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Adds one icon to the stop area and plays the close animation on it;
     * OptimiseCountAnimListener gets the view when that animation ends or repeats.
     */
    public static void addHeatingAppIcon(final BatteryOptimiseActivity activity, Drawable iconDrawable) {
        if (iconDrawable != null) {
            // Width and height both come from the same dimension, so every icon is a square of
            // that size.
            int iconSize = (int) activity.getResources().getDimension(R.dimen.icon_closing_apps_width);
            int iconSizeBg = (int) activity.getResources().getDimension(R.dimen.icon_closing_apps_width);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = iconSizeBg;
            params.width = iconSize;
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.anim_close_app);
            // Center gravity stacks every new icon on top of the earlier ones in the same
            // FrameLayout spot.
            params.gravity = Gravity.CENTER;

            ImageView imageView = new ImageView(activity);

            // Adding views changes the layout, so this has to run on the main thread, as it does
            // from onProgressUpdate.
            activity.appStopIconLayout.addView(imageView, params);

            imageView.setImageDrawable(iconDrawable);
            imageView.startAnimation(anim);
            // The listener is attached right after the animation starts, which is still before its
            // first frame runs on the UI thread.
            anim.setAnimationListener(new OptimiseCountAnimListener(activity, imageView));
        }
    }
}
