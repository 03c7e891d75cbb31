/*
 * Runs a staged CPU cool-down screen: onCreate either starts a scan of installed apps or, when a
 * cool down was stored less than five minutes ago, goes straight to the results view.
 * InstalledAppScanTask fills the shared heatingApps list on a worker thread and, one second after
 * it ends, posts CoolDownStartRunnable. The cool-down button starts an exit animation with a
 * listener bound to this activity, and startCoolDownAnim runs the cool-down animations and then
 * AppIconTask. AppIconTask shows one closing icon per selected app, then stores the finish time
 * and opens the back gate. Meanwhile the battery receiver, registered between onStart and onStop,
 * keeps the estimated temperature display current.
 */
package daldetra.cpucooler.coolermaster.batterycooler.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

import app.utils.AppUtils;

import ads.AdsUtils;
import ads.FullScreenAds;

import app.animation.CoolDownAdListener;
import app.animation.CoolDownCountAnimListener;
import app.animation.CoolDownExitAnimationListener;
import app.animation.CoolDownImageAnimationListener;
import app.animation.CoolDownImageFadeListener;
import app.animation.CoolDownImageHideListener;
import app.animation.CoolDownImageShowListener;
import app.animation.CoolDownStartAnimationListener;
import app.animation.CoolDownStartRunnable;
import app.database.CoolerDbHelper;
import app.dialog.DisplayLevels;
import app.dialog.FontManager;
import app.model.AppInfo;
import app.results.ResultsPage;
import app.ui.adapter.HeatingAppAdapter;

import daldetra.cpucooler.coolermaster.batterycooler.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class CoolDownActivity extends AppCompatActivity {

    /**
     * Tag handed to FullScreenAds when the ads are created.
     */
    public String logTag = "PC_CoolDownActivity";

    /**
     * Key-value store that is read for the last cool-down time and the temperature unit, and
     * written when a cool down completes.
     */
    public CoolerDbHelper prefs;
    public RelativeLayout scanningView, scanDoneView, scanDoneInfoView;
    public FrameLayout heatingAppsView, coolDownView, coolDownAnimView, stopAppIconContainer;
    public CardView cardViewCoolDown;

    public FrameLayout bottomLayout;
    public ImageView checkBoxImage;
    public TextView scanningCpuInfoText, tempValueText, tempUnitText, tempNoticeText, stoppedCountText, coolDownInfoText;
    public ResultsPage uiHelper;

    public RecyclerView heatingAppRecycler;
    public HeatingAppAdapter heatingAppAdapter;
    /**
     * Shared list: the adapter displays it, InstalledAppScanTask appends to it from a worker
     * thread, and the check box and AppIconTask read its checked flags. onDestroy clears it and
     * sets it to null.
     */
    public ArrayList<AppInfo> heatingApps = new ArrayList<>();

    public FullScreenAds adController;

    /**
     * Last battery reading in degrees Celsius, stored even while the display is paused.
     */
    public float batteryTemperature = 0;
    public boolean isPaused = false;

    public LottieAnimationView tempAnimView, doneAnimView;

    public int appStopCount = 0;

    /**
     * Gate for onBackPressed: false during the scan and the cool down, true once results show or a
     * cool down has just ended.
     */
    public boolean coolDownFinished = false;

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.btn_cool_down_now:
                    // Reset so that back stays blocked while the new cool-down animation runs;
                    // AppIconTask sets it again at the end.
                    coolDownFinished = false;

                    // Show cool down animation
                    Animation animView = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_from_right);
                    animView.setAnimationListener(new CoolDownExitAnimationListener(CoolDownActivity.this));
                    coolDownView.setVisibility(View.VISIBLE);
                    coolDownView.startAnimation(animView);
                    break;

                case R.id.btn_back:
                    onBackPressed();
                    break;

                case R.id.btn_check_box:

                    // With no app the button only shows the unchecked image.
                    if (heatingApps == null || heatingApps.isEmpty()) {
                        checkBoxImage.setImageResource(R.drawable.ic_uncheck);
                    } else {
                        // The first app's state decides the direction: if it is selected every app
                        // is cleared, otherwise every app is selected.
                        if (heatingApps.get(0).checked) {
                            checkBoxImage.setImageResource(R.drawable.ic_uncheck);
                            for (AppInfo appInfo : heatingApps) {
                                appInfo.checked = false;
                            }
                        } else {
                            checkBoxImage.setImageResource(R.drawable.ic_checked);
                            for (AppInfo appInfo : heatingApps) {
                                appInfo.checked = true;
                            }
                        }

                        // The checked flags are changed in place on the same list the adapter
                        // holds, so one full refresh redraws every row.
                        if (heatingAppAdapter != null) {
                            heatingAppAdapter.notifyDataSetChanged();
                        }
                    }

                    break;
            }
        }
    };

    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing context or a broadcast without extras returns early and leaves the display
            // untouched.
            if (context == null || getApplicationContext() == null || intent.getExtras() == null)
                return;

            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so a value of 325 becomes
                // 32.5; a missing extra gives 0.
                batteryTemperature = (float) (intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)) / 10;
            }

            // While paused, the reading above is still stored and only the views are left alone.
            if (isPaused) {
                return;
            }

            try {

                // 300000 ms is five minutes; a cool-down time stored less than that long ago is
                // passed to the estimate as true.
                boolean lastTimeLessThan5Minutes = (System.currentTimeMillis() - prefs.getLongValue("COLUMN_TIME_COOL_DOWN") < 300000);
                // The estimate is kept in the static DisplayLevels.cpuTemperature field, not on
                // this activity.
                DisplayLevels.cpuTemperature = AppUtils.estimateCpuTemperature(lastTimeLessThan5Minutes, batteryTemperature);

                if (prefs.getBooleanValue("COLUMN_TEMP_UNIT_CELSIUS")) {
                    tempValueText.setText(String.format(Locale.getDefault(), "%.1f", DisplayLevels.cpuTemperature));
                    tempUnitText.setText(getString(R.string.temperature_c_unit));
                } else {
                    // Converts to Fahrenheit: 40.0 °C shows as 40.0 × 1.8 + 32 = 104.0.
                    tempValueText.setText(String.format(Locale.getDefault(), "%.1f", DisplayLevels.cpuTemperature * 1.8f + 32));
                    tempUnitText.setText(getString(R.string.temperature_f_unit));
                }

                // Only values strictly above 60 °C count as hot, so exactly 60.0 still shows the
                // normal animation. The test always uses the Celsius value, whatever unit is
                // displayed.
                if (DisplayLevels.cpuTemperature > 60) {
                    tempAnimView.setAnimation(R.raw.anim_temp_hot);
                    tempNoticeText.setText(R.string.cpu_temp_too_high);
                } else {
                    tempAnimView.setAnimation(R.raw.anim_temp);
                    tempNoticeText.setText(R.string.cpu_temp_is_normal);
                }

            } catch (Exception e) {
                // Any failure while updating is only logged, and that broadcast is otherwise
                // ignored.
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.activity_cool_down);

        // Init DB Preference
        prefs = new CoolerDbHelper(this);
        uiHelper = new ResultsPage(this, 2, true);

        cardViewCoolDown = findViewById(R.id.card_view_cool_down);

        findViewById(R.id.btn_back).setOnClickListener(onClickListener);
        findViewById(R.id.btn_cool_down_now).setOnClickListener(onClickListener);

        scanningView = findViewById(R.id.view_cpu_scanning);
        scanDoneView = findViewById(R.id.view_cpu_scan_done);

        scanningCpuInfoText = findViewById(R.id.tv_scanning_cpu_info);
        scanDoneInfoView = findViewById(R.id.view_cpu_scan_done_info);
        heatingAppsView = findViewById(R.id.view_cpu_heating_apps);
        bottomLayout = findViewById(R.id.layout_bottom);

        tempAnimView = findViewById(R.id.lottie_anim_temp);

        findViewById(R.id.btn_check_box).setOnClickListener(onClickListener);
        checkBoxImage = findViewById(R.id.img_check_box);
        tempValueText = findViewById(R.id.tv_cpu_temp_scan_value);
        tempUnitText = findViewById(R.id.tv_cpu_temp_scan_unit);
        tempNoticeText = findViewById(R.id.tv_cpu_temp_notice);

        heatingAppRecycler = findViewById(R.id.recycler_view_heating_app);
        LinearLayoutManager layoutManager = new LinearLayoutManager(heatingAppRecycler.getContext());
        // The adapter gets the heatingApps list itself, so items the scan task adds later appear
        // once the adapter is notified.
        heatingAppAdapter = new HeatingAppAdapter(this, heatingApps);
        heatingAppRecycler.setLayoutManager(layoutManager);
        heatingAppRecycler.setAdapter(heatingAppAdapter);

        coolDownView = findViewById(R.id.view_cpu_cool_down);
        stopAppIconContainer = findViewById(R.id.img_icon_app_stop);
        stoppedCountText = findViewById(R.id.tv_app_stopped_count);
        coolDownAnimView = findViewById(R.id.view_anim_cpu_cool_down);
        coolDownInfoText = findViewById(R.id.tv_cpu_cool_down_info);
        doneAnimView = findViewById(R.id.animation_cool_down_done);

        // Init view
        AppUtils.setStatusBarColor(getWindow());
        ((ImageView) findViewById(R.id.img_btn_back)).setColorFilter(getResources().getColor(R.color.color_blue));

        // Set custom font
        FontManager fontManager = new FontManager(getApplicationContext());
        // Current View
        ((TextView) findViewById(R.id.title_name)).setTypeface(fontManager.regularFont);
        ((TextView) findViewById(R.id.tv_clean_cpu_complete_info)).setTypeface(fontManager.regularFont);
        scanningCpuInfoText.setTypeface(fontManager.regularFont);
        ((TextView) findViewById(R.id.tv_title_cpu_heating_app)).setTypeface(fontManager.boldFont);
        ((TextView) findViewById(R.id.tv_cool_down)).setTypeface(fontManager.boldFont);
        tempValueText.setTypeface(fontManager.regularFont);
        tempUnitText.setTypeface(fontManager.regularFont);
        tempNoticeText.setTypeface(fontManager.regularFont);
        ((TextView) findViewById(R.id.tv_cpu_cool_down_info)).setTypeface(fontManager.regularFont);
        ((TextView) findViewById(R.id.tv_app_stopped_count)).setTypeface(fontManager.regularFont);
        ((TextView) findViewById(R.id.tv_app_stopped)).setTypeface(fontManager.regularFont);
        uiHelper.applyFonts(fontManager);

        // Rescans only when more than 300000 ms have passed since the stored cool-down time; at
        // exactly 300000 ms the results view is shown instead.
        if (System.currentTimeMillis() - prefs.getLongValue("COLUMN_TIME_COOL_DOWN") > 300000) {

            try {
                // Init ads
                if (AppUtils.isNetworkConnected(CoolDownActivity.this) && getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("show_ads_in_app", true)) {
                    adController = new FullScreenAds(this, new AdsUtils(this), true, true, true, true, logTag);
                    adController.eventListener = new CoolDownAdListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            } catch (VerifyError e) {
                e.printStackTrace();
            }

            // Start some loading animations
            ImageView progressImage = findViewById(R.id.bg_progress_cpu_scanning);
            progressImage.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_zoom));

            ImageView bgImage = findViewById(R.id.bg_cpu_scanning_1);
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_zoom_bg);
            // Each background image gets its own listener, which holds that view and its
            // animation.
            anim.setAnimationListener(new CoolDownImageAnimationListener(CoolDownActivity.this, bgImage, anim));
            bgImage.startAnimation(anim);

            ImageView bgImage2 = findViewById(R.id.bg_cpu_scanning_2);
            Animation anim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_zoom_bg_2);
            anim2.setAnimationListener(new CoolDownImageFadeListener(CoolDownActivity.this, bgImage2, anim2));
            bgImage2.startAnimation(anim2);

            // Begin the scan task
            InstalledAppScanTask scanTask = new InstalledAppScanTask();
            // Runs on the thread pool executor, so it does not queue behind other AsyncTasks on
            // the default serial executor.
            scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            // Show already cool down window
            coolDownFinished = true;
            cardViewCoolDown.setVisibility(View.GONE);
            uiHelper.showResults(getString(R.string.excellent_successfully_cooled_down));
        }
    }

    @Override
    public void onDestroy() {

        // Clear heating apps
        if (heatingApps != null) {
            // Emptying and then nulling the list drops the icons it holds; the check box handler
            // already tests for null.
            heatingApps.clear();
            heatingApps = null;
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // The press is swallowed until coolDownFinished is true, so neither the system back key
        // nor btn_back leaves during the scan or the cool down.
        if (coolDownFinished) {
            super.onBackPressed();
        }
    }

    /**
     * Static and given the activity explicitly, so it can be called with only a CoolDownActivity
     * reference. It repeats the scanning animations from onCreate on the cool-down views, then
     * launches AppIconTask.
     */
    public static void startCoolDownAnim(CoolDownActivity activity) {
        // Start loading animations
        ImageView progressImage = activity.findViewById(R.id.bg_progress_cpu_cool_down);
        progressImage.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_zoom));

        ImageView bgImage = activity.findViewById(R.id.bg_cpu_cool_down_1);
        Animation anim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_zoom_bg);
        anim.setAnimationListener(new CoolDownImageShowListener(activity, bgImage, anim));
        bgImage.startAnimation(anim);

        ImageView bgImage2 = activity.findViewById(R.id.bg_cpu_cool_down_2);
        Animation anim2 = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_zoom_bg_2);
        anim2.setAnimationListener(new CoolDownImageHideListener(activity, bgImage2, anim2));
        bgImage2.startAnimation(anim2);

        // activity.new is required because AppIconTask is an inner class bound to that instance.
        activity.new AppIconTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void addClosingAppIcon(CoolDownActivity activity, Drawable icon) {
        // A null icon adds nothing to the container.
        if (icon == null) return;
        int iconWidth = (int) (activity.getResources().getDimension(R.dimen.icon_closing_apps_width));
        // Both sizes read icon_closing_apps_width, so each icon is square.
        int iconHeight = (int) (activity.getResources().getDimension(R.dimen.icon_closing_apps_width));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.height = iconHeight;
        lp.width = iconWidth;
        lp.gravity = Gravity.CENTER;

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_close_app);

        ImageView imageView = new ImageView(activity);
        // Every icon is added centered in the same container, so later icons stack on top of
        // earlier ones.
        activity.stopAppIconContainer.addView(imageView, lp);
        imageView.setImageDrawable(icon);

        imageView.startAnimation(animation);
        // CoolDownCountAnimListener receives the activity and the new view.
        animation.setAnimationListener(new CoolDownCountAnimListener(activity, imageView));
    }

    @Override
    public void onStart() {

        super.onStart();

        // Register battery receiver
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregister battery receiver
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Background task that scans installed apps and randomly picks non-system ones as heating apps
     */
    @SuppressLint("StaticFieldLeak")
    public class InstalledAppScanTask extends AsyncTask<Void, Void, Void> {

        /**
         * Reference to the enclosing activity.
         */
        public final CoolDownActivity activity = CoolDownActivity.this;

        /**
         * Written on the worker thread before each publishProgress and read on the UI thread in
         * onProgressUpdate, so the label shows whichever package is current when the update runs.
         */
        public String currentPackageName;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {

            try {
                PackageManager pm = getPackageManager();
                List<PackageInfo> packageList = pm.getInstalledPackages(0);
                Random random = new Random();
                for (int i = 0; i < packageList.size(); i++) {
                    PackageInfo packageInfo = packageList.get(i);
                    boolean isSystemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

                    // System apps and this app itself are skipped, and the rest are picked at
                    // random. nextInt(20) gives 0 to 19, and 7 of those values (0, 3, …, 18) are
                    // multiples of 3, so each app is chosen with a 35% chance.
                    if (!isSystemApp && !packageInfo.packageName.equalsIgnoreCase(getPackageName()) && random.nextInt(20) % 3 == 0) {
                        AppInfo appInfo = new AppInfo();
                        appInfo.icon = AppUtils.getAppIcon(packageInfo.packageName, getApplicationContext());
                        appInfo.label = AppUtils.getAppLabel(packageInfo.packageName, getApplicationContext());
                        // New entries start selected, so by default every found app is included in
                        // the cool down.
                        appInfo.checked = true;
                        appInfo.packageName = packageInfo.packageName;
                        // Added from the worker thread to the list the adapter shows; the adapter
                        // is not notified here.
                        heatingApps.add(appInfo);
                    }
                    currentPackageName = packageInfo.packageName;
                    publishProgress();
                    try {
                        // The 10 ms pause per package paces the label updates; with 150 packages
                        // the scan takes at least 1.5 s.
                        Thread.sleep(10);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        public void onProgressUpdate(Void... values) {
            scanningCpuInfoText.setText(currentPackageName);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Show list heating apps
            new Handler().postDelayed(new CoolDownStartRunnable(this), 1000);
        }
    }

    /**
     * Background task to animate showing apps icons on cool down animation
     */
    @SuppressLint("StaticFieldLeak")
    public class AppIconTask extends AsyncTask<Void, Drawable, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {

            try {

                // Only the apps still selected in the list are shown.
                for (AppInfo appInfo : heatingApps) {
                    // Apps the user cleared are skipped without a pause.
                    if (!appInfo.checked) continue;
                    // Hands the icon to onProgressUpdate on the UI thread.
                    publishProgress(appInfo.icon);
                    // This call has no values, so onProgressUpdate gets an empty array that its
                    // length check ignores.
                    publishProgress();
                    try {
                        // 600 ms between icons: five selected apps take about 3 s before
                        // onPostExecute runs.
                        Thread.sleep(600);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        public void onProgressUpdate(Drawable... values) {
            // Empty progress calls arrive here with zero values and are skipped.
            if (values != null && values.length > 0) {
                addClosingAppIcon(CoolDownActivity.this, values[0]);
            }
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Set first, so the back key works as soon as the closing animations start.
            coolDownFinished = true;

            // Passed as text, so the numeric column keeps the exact milliseconds.
            prefs.putStringValue("COLUMN_TIME_COOL_DOWN", String.valueOf(System.currentTimeMillis()));
            Animation zoomOutAnim = AnimationUtils.loadAnimation(CoolDownActivity.this, R.anim.anim_zoom_out);
            Animation fadeOutAnim = AnimationUtils.loadAnimation(CoolDownActivity.this, R.anim.anim_fade_out_300);
            // CoolDownStartAnimationListener is attached only to the zoom-out animation.
            zoomOutAnim.setAnimationListener(new CoolDownStartAnimationListener(CoolDownActivity.this));
            // Each view is set invisible before its animation starts, so it stays hidden once the
            // animation ends.
            coolDownAnimView.setVisibility(View.INVISIBLE);
            coolDownAnimView.startAnimation(zoomOutAnim);
            stopAppIconContainer.setVisibility(View.INVISIBLE);
            stopAppIconContainer.startAnimation(fadeOutAnim);
            coolDownInfoText.setVisibility(View.INVISIBLE);
            // The same fade animation object drives both the icon container and this text.
            coolDownInfoText.startAnimation(fadeOutAnim);
        }
    }

    /**
     * The image shows checked only when every app is selected; an empty list therefore shows
     * checked.
     */
    public void updateCheckBoxState() {

        // Checks every app, while the check box handler looks only at the first one; a single
        // cleared app shows the unchecked image.
        for (AppInfo appInfo : heatingApps) {
            if (!appInfo.checked) {
                checkBoxImage.setImageResource(R.drawable.ic_uncheck);
                return;
            }
        }

        checkBoxImage.setImageResource(R.drawable.ic_checked);
    }
}
