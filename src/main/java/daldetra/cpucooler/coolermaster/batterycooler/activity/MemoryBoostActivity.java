/*
 * If the stored last-boost time is over 5 minutes old, onCreate may create a full-screen ad
 * loader, starts the scanning animations and runs ScanAppsTask. That task walks the installed
 * packages, shows each name, and randomly adds checked, non-system apps other than this one to
 * appList, the list also handed to the RecyclerView adapter. The cool-down button slides in the
 * cool-down layout. startCoolDownAnimations starts more animations and ClosingAppsTask, which
 * hands one icon per checked app to addClosingAppIcon on the main thread, then stores the time,
 * unlocks back and animates views out. Otherwise the results page shows at once.
 */
package daldetra.cpucooler.coolermaster.batterycooler.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

import app.utils.AppUtils;

import app.animation.MemoryBoostAnimListener;
import app.animation.MemoryBoostEndAnimationListener;
import app.animation.MemoryBoostAdListener;
import app.animation.MemoryBoostImageAnimationListener;
import app.animation.MemoryBoostImageFadeListener;
import app.animation.MemoryBoostExitAnimationListener;
import app.animation.MemoryBoostImageShowListener;
import app.animation.MemoryBoostImageHideListener;
import app.animation.MemoryBoostShakeAnimationListener;
import app.animation.MemoryBoostStartRunnable;
import app.ui.adapter.HeatingAppAdapter;
import ads.AdsUtils;
import ads.FullScreenAds;
import app.database.CoolerDbHelper;
import app.model.AppInfo;
import app.dialog.FontManager;
import app.results.ResultsPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import daldetra.cpucooler.coolermaster.batterycooler.R;

/**
 * Screen that lists a random pick of user-installed apps, plays an icon animation for each selected
 * one, then shows the results. If the last run ended less than 5 minutes ago, it goes straight to
 * the results.
 */
public class MemoryBoostActivity extends AppCompatActivity {

    /**
     * Given to the full-screen ad loader in onCreate as its tag.
     */
    public String tag = "PC_" + MemoryBoostActivity.class.getSimpleName();

    public RelativeLayout scanningLayout;
    public RelativeLayout scanDoneLayout;
    public RelativeLayout scanDoneInfoLayout;
    public TextView scanningInfoText;
    public FrameLayout heatingAppsLayout;
    public FrameLayout bottomLayout;
    public ImageView checkBoxImage;

    public TextView tempValueText;
    public TextView tempNoticeText;

    public RecyclerView heatingAppsRecycler;
    public HeatingAppAdapter heatingAppsAdapter;
    /**
     * The adapter and both tasks all use this one list: ScanAppsTask fills it, the check box flips
     * its flags and ClosingAppsTask reads them. onDestroy clears it and sets it to null.
     */
    public ArrayList<AppInfo> appList = new ArrayList<>();

    public FrameLayout coolDownLayout;
    public RelativeLayout appStopIconLayout;
    public TextView appStoppedCountText;
    public int stoppedAppCount = 0;
    public FrameLayout coolDownAnimLayout;
    public TextView coolDownInfoText;
    public LottieAnimationView coolDownDoneAnimation;

    /**
     * Holds the last-boost time that onCreate compares against and ClosingAppsTask writes.
     */
    public CoolerDbHelper prefsStore;
    public ResultsPage activityUiHelper;

    /**
     * Gates the back button. It is false while a scan or cool-down runs, and true after
     * ClosingAppsTask finishes or when onCreate goes straight to the results.
     */
    public boolean scanFinished = false;

    /**
     * Created only when more than 5 minutes have passed, the network is connected and the ads
     * preference is on; otherwise it stays null.
     */
    public FullScreenAds adLoader;

    public CardView coolDownCard;

    // Click listener
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    onBackPressed();
                    break;
                case R.id.btn_cool_down_now:
                    // Keeps back disabled for the whole cool-down sequence that this click starts.
                    scanFinished = false;
                    Animation slideFromRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_from_right);
                    // What happens when the slide-in ends is up to
                    // MemoryBoostExitAnimationListener. The layout is made visible before the
                    // animation starts so the slide is drawn.
                    slideFromRight.setAnimationListener(new MemoryBoostExitAnimationListener(MemoryBoostActivity.this));
                    coolDownLayout.setVisibility(View.VISIBLE);
                    coolDownLayout.startAnimation(slideFromRight);
                    break;
                case R.id.btn_check_box:
                    // With no listed app, the box only shows as unchecked.
                    if (appList != null && !appList.isEmpty()) {
                        // The checked field is the selection flag, and true shows as
                        // checked. Item 0 decides the toggle, so a mixed list all flips to the
                        // opposite of the first item's state.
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
                        // Rebinds the rows so each one's check mark follows the flag just written.
                        if (heatingAppsAdapter != null) {
                            heatingAppsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        checkBoxImage.setImageResource(R.drawable.ic_uncheck);
                    }
                    break;
            }
        }
    };

    @SuppressLint("StaticFieldLeak")
    public class ScanAppsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Public, so code given the task object, as the runnable posted in onPostExecute is, can
         * reach the outer activity through it.
         */
        public final MemoryBoostActivity activity = MemoryBoostActivity.this;
        /**
         * Written on the background thread just before each publishProgress, and read by
         * onProgressUpdate to name the package being scanned.
         */
        public String currentPackage;

        @Override
        public Void doInBackground(Void... params) {
            try {
                // Flags 0 asks only for basic package info. The loop below visits every returned
                // package, whether it gets listed or not.
                List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
                Random rnd = new Random();
                for (int i = 0; i < packages.size(); i++) {
                    PackageInfo packageInfo = packages.get(i);
                    // Drops packages flagged as system apps, and this app itself, with the name
                    // compared case-insensitively.
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                            && !packageInfo.packageName
                            .equalsIgnoreCase(getPackageName())) {
                        // get icon app
                        if (rnd.nextInt(20) % 3 == 0) {
                            // nextInt(20) gives 0 to 19, and 7 of those (0, 3, 6, 9, 12, 15, 18)
                            // are multiples of 3. So each eligible app is listed with a 35%
                            // chance, and every listed app starts out checked.
                            AppInfo appInfo = new AppInfo();
                            appInfo.icon = AppUtils.getAppIcon(packageInfo.packageName,
                                    getApplicationContext());
                            appInfo.label = AppUtils.getAppLabel(packageInfo.packageName,
                                    getApplicationContext());
                            appInfo.checked = true;
                            appInfo.packageName = packageInfo.packageName;
                            appList.add(appInfo);
                        }
                    }
                    // Every package is reported to the screen, listed or not. The 10 ms sleep
                    // paces the scan, so 200 packages take at least 2 s.
                    currentPackage = packageInfo.packageName;
                    publishProgress();
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Reached if anything in the loop throws. The scan stops there, but doInBackground
                // still returns normally, so onPostExecute runs with the apps listed so far.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Void... values) {
            // Runs on the main thread; in this class it is the only place the scanning text
            // changes.
            scanningInfoText.setText(currentPackage);
        }

        @Override
        public void onPostExecute(Void v) {
            super.onPostExecute(v);
            // onPostExecute runs on the main thread, so this no-argument Handler posts there. The
            // runnable receives the task itself and runs 1 s later.
            Handler handler = new Handler();
            handler.postDelayed(new MemoryBoostStartRunnable(this), 1000);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ClosingAppsTask extends AsyncTask<Void, Drawable, Void> {
        @Override
        public Void doInBackground(Void... params) {
            try {
                // The list order sets the order in which icons appear. Unchecked entries cost no
                // time.
                for (AppInfo app : appList) {
                    // Apps the user deselected in the list are left out of the boost.
                    if (!app.checked) continue;
                    Drawable drawable = app.icon;
                    // Moves the icon to onProgressUpdate on the main thread. A null icon is later
                    // ignored by addClosingAppIcon but still waits the full 800 ms.
                    publishProgress(drawable);
                    publishProgress();
                    try {
                        // 800 ms per app sets the pace: 5 selected apps take about 4 s.
                        Thread.sleep(800);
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
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Drawable... values) {
            // Skips empty updates, such as the one from the argument-less publishProgress call, so
            // each checked app adds exactly one icon.
            if (values != null && values.length > 0) {
                addClosingAppIcon(MemoryBoostActivity.this, values[0]);
            }
        }

        @Override
        public void onPostExecute(Void v) {
            super.onPostExecute(v);
            // Unlocks the back button now that the cool-down has run through every checked app.
            scanFinished = true;
            // Passed as text, so the numeric column keeps the exact milliseconds. A float steps in
            // 131072 ms near current epoch millis and would round the moment to about 2 minutes.
            prefsStore.putStringValue("COLUMN_TIME_MEMORY_BOOST",
                    String.valueOf(System.currentTimeMillis()));
            Animation zoomOut = AnimationUtils.loadAnimation(MemoryBoostActivity.this,
                    R.anim.anim_zoom_out);
            Animation fadeOut = AnimationUtils.loadAnimation(MemoryBoostActivity.this,
                    R.anim.anim_fade_out_300);
            // The step after the zoom-out is driven by MemoryBoostAnimListener.
            zoomOut.setAnimationListener(new MemoryBoostAnimListener(MemoryBoostActivity.this));
            // Set invisible before the animation starts. A parent still draws a child while its
            // animation runs, so the zoom plays and the view stays hidden once it ends.
            coolDownAnimLayout.setVisibility(View.INVISIBLE);
            coolDownAnimLayout.startAnimation(zoomOut);
            coolDownInfoText.setVisibility(View.INVISIBLE);
            coolDownInfoText.startAnimation(fadeOut);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until scanFinished is true, so the user cannot leave mid-scan or
        // mid-cool-down.
        if (scanFinished) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_boost);
        // Must exist before the time check further down, which reads the last-boost time from it.
        prefsStore = new CoolerDbHelper(this);
        activityUiHelper = new ResultsPage(this, 1, true);
        coolDownCard = findViewById(R.id.card_view_cool_down);
        ((FrameLayout) findViewById(R.id.btn_back)).setOnClickListener(clickListener);
        ((FrameLayout) findViewById(R.id.btn_cool_down_now)).setOnClickListener(clickListener);
        // Mapping views
        scanningLayout = (RelativeLayout) findViewById(R.id.view_cpu_scanning);
        scanningInfoText = (TextView) findViewById(R.id.tv_scanning_cpu_info);
        scanDoneLayout = (RelativeLayout) findViewById(R.id.view_cpu_scan_done);
        scanDoneInfoLayout = (RelativeLayout) findViewById(R.id.view_cpu_scan_done_info);
        heatingAppsLayout = (FrameLayout) findViewById(R.id.view_cpu_heating_apps);
        bottomLayout = (FrameLayout) findViewById(R.id.layout_bottom);
        ((FrameLayout) findViewById(R.id.btn_check_box)).setOnClickListener(clickListener);
        checkBoxImage = (ImageView) findViewById(R.id.img_check_box);

        tempValueText = (TextView) findViewById(R.id.tv_cpu_temp_scan_value);
        tempNoticeText = (TextView) findViewById(R.id.tv_cpu_temp_notice);

        heatingAppsRecycler = (RecyclerView) findViewById(R.id.recycler_view_heating_app);
        LinearLayoutManager layoutManager = new LinearLayoutManager(heatingAppsRecycler.getContext());
        heatingAppsAdapter = new HeatingAppAdapter(this, appList);
        heatingAppsRecycler.setLayoutManager(layoutManager);
        heatingAppsRecycler.setAdapter(heatingAppsAdapter);

        coolDownLayout = (FrameLayout) findViewById(R.id.view_cpu_cool_down);
        appStopIconLayout = (RelativeLayout) findViewById(R.id.img_icon_app_stop);
        appStoppedCountText = (TextView) findViewById(R.id.tv_app_stopped_count);
        coolDownAnimLayout = (FrameLayout) findViewById(R.id.view_anim_cpu_cool_down);
        coolDownInfoText = (TextView) findViewById(R.id.tv_cpu_cool_down_info);
        coolDownDoneAnimation = (LottieAnimationView) findViewById(R.id.animation_cool_down_done);

        AppUtils.setStatusBarColor(getWindow());

        // Make toolbar icon tint color
        ((ImageView) findViewById(R.id.img_btn_back)).setColorFilter(
                getResources().getColor(R.color.color_blue));

        // Setup custom font
        FontManager fontManager = new FontManager(getApplicationContext());
        TextView titleText = (TextView) findViewById(R.id.title_name);
        titleText.setTypeface(fontManager.regularFont);

        ((TextView) findViewById(R.id.tv_clean_cpu_complete_info)).setTypeface(
                fontManager.regularFont);
        scanningInfoText.setTypeface(fontManager.regularFont);
        ((TextView) findViewById(R.id.tv_title_cpu_heating_app)).setTypeface(
                fontManager.boldFont);
        ((TextView) findViewById(R.id.tv_cool_down)).setTypeface(fontManager.boldFont);
        tempValueText.setTypeface(fontManager.regularFont);
        ((TextView) findViewById(R.id.tv_cpu_temp_scan_unit)).setTypeface(fontManager.regularFont);
        tempNoticeText.setTypeface(fontManager.regularFont);
        ((TextView) findViewById(R.id.tv_cpu_cool_down_info)).setTypeface(fontManager.regularFont);
        ((TextView) findViewById(R.id.tv_app_stopped_count)).setTypeface(fontManager.regularFont);
        ((TextView) findViewById(R.id.tv_app_stopped)).setTypeface(fontManager.regularFont);

        activityUiHelper.applyFonts(fontManager);

        // Check time cool down ok
        long timeScan = System.currentTimeMillis() - prefsStore.getLongValue("COLUMN_TIME_MEMORY_BOOST");
        // 300000 ms is 5 minutes since the last completed boost.
        if (timeScan > 300000) {
            // Ad setup is wrapped so that any exception, or an ad class that is missing or fails
            // verification, is only logged and the scan below still starts.
            try {
                if (AppUtils.isNetworkConnected(this)) {
                    // Ads count as enabled when this preference has never been written.
                    boolean isShowAds = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("show_ads_in_app", true);
                    if (isShowAds) {
                        AdsUtils adsUtils = new AdsUtils(this);
                        adLoader = new FullScreenAds(this, adsUtils, true, true, false, true, tag);
                        adLoader.eventListener = new MemoryBoostAdListener(this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            } catch (VerifyError e) {
                e.printStackTrace();
            }

            // PlayAllAnimations
            ImageView progressCpuScanning = (ImageView) findViewById(R.id.bg_progress_cpu_scanning);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.anim_zoom);
            progressCpuScanning.startAnimation(animation);

            ImageView cpuScanning1 = (ImageView) findViewById(R.id.bg_cpu_scanning_1);
            Animation showImageAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.anim_zoom_bg);
            showImageAnimation.setAnimationListener(new MemoryBoostImageAnimationListener(this, cpuScanning1, showImageAnimation));
            cpuScanning1.startAnimation(showImageAnimation);

            ImageView cpuScanning2 = (ImageView) findViewById(R.id.bg_cpu_scanning_2);

            Animation zoomBg2 = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.anim_zoom_bg_2);
            zoomBg2.setAnimationListener(new MemoryBoostImageFadeListener(this, cpuScanning2, zoomBg2));
            cpuScanning2.startAnimation(zoomBg2);

            // execute tasks scan apps
            new ScanAppsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } else {
            // A boost finished within the last 5 minutes, so no scan runs. Back is unlocked, the
            // cool-down card is hidden and the results page is shown directly.
            scanFinished = true;
            coolDownCard.setVisibility(View.GONE);
            activityUiHelper.showResults(getString(R.string.crash_app_after_delete_description_below));
        }
    }

    /**
     * Each call adds a new image view to appStopIconLayout, and this class never removes them, so
     * icons pile up over a run. A null icon adds nothing.
     */
    public static void addClosingAppIcon(MemoryBoostActivity activity, Drawable icon) {
        if (icon != null) {
            int iconWidth =
                    (int) activity.getResources().getDimension(R.dimen.icon_closing_apps_width);
            // Height also reads the width dimension, so every icon is square.
            int iconHeight =
                    (int) activity.getResources().getDimension(R.dimen.icon_closing_apps_width);
            // The same margin goes above and below the icon.
            int margin =
                    (int) activity.getResources().getDimension(R.dimen.tv_clean_junk_complete_info_margin_top);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = iconHeight;
            layoutParams.width = iconWidth;
            layoutParams.bottomMargin = margin;
            layoutParams.topMargin = margin;
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Centres the icon horizontally and places it below coolDownInfoText, so that view
            // needs a valid id in the same layout.
            layoutParams.addRule(RelativeLayout.BELOW, activity.coolDownInfoText.getId());

            Animation moveCenter = AnimationUtils.loadAnimation(activity,
                    R.anim.anim_close_running_app_in);

            // add new appstopicon
            final ImageView imgIcon = new ImageView(activity);
            activity.appStopIconLayout.addView(imgIcon, layoutParams);

            imgIcon.setImageDrawable(icon);
            imgIcon.startAnimation(moveCenter);
            // Attaching the listener after startAnimation still works, because the animation only
            // begins on the next draw pass. The shake that follows is left to
            // MemoryBoostShakeAnimationListener.
            moveCenter.setAnimationListener(new MemoryBoostShakeAnimationListener(activity, imgIcon));
        }
    }

    /**
     * Static, so the activity is passed in and the inner task is created with activity.new, since
     * a static method has no enclosing instance. The task starts alongside these animations, so
     * icons begin to arrive while the backgrounds are still zooming.
     */
    public static void startCoolDownAnimations(MemoryBoostActivity activity) {
        ImageView cpuCoolDownBackground = (ImageView) activity.findViewById(R.id.bg_progress_cpu_cool_down);
        Animation fadeInCool = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_zoom);
        cpuCoolDownBackground.startAnimation(fadeInCool);
        // set run animation
        ImageView cpuCoolDown1 = (ImageView) activity.findViewById(R.id.bg_cpu_cool_down_1);
        Animation showImageAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(),
                R.anim.anim_zoom_bg);
        showImageAnimation.setAnimationListener(new MemoryBoostImageShowListener(activity, cpuCoolDown1, showImageAnimation));
        cpuCoolDown1.startAnimation(showImageAnimation);

        ImageView cpuCoolDown2 = (ImageView) activity.findViewById(R.id.bg_cpu_cool_down_2);
        Animation zoomBg2 = AnimationUtils.loadAnimation(activity.getApplicationContext(),
                R.anim.anim_zoom_bg_2);
        zoomBg2.setAnimationListener(new MemoryBoostImageHideListener(activity, cpuCoolDown2, zoomBg2));
        cpuCoolDown2.startAnimation(zoomBg2);
        // execute task cool down apps
        activity.new ClosingAppsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * The done animation moves up and out and drives MemoryBoostEndAnimationListener, while the
     * info text fades and is left hidden.
     */
    public static void fadeOutInfo(MemoryBoostActivity activity) {
        Animation fadeOut = AnimationUtils.loadAnimation(activity.getApplicationContext(),
                R.anim.anim_fade_out_300);
        Animation moveUpOut = AnimationUtils.loadAnimation(activity.getApplicationContext(),
                R.anim.anim_move_up_out);
        moveUpOut.setAnimationListener(new MemoryBoostEndAnimationListener(activity));
        activity.coolDownDoneAnimation.startAnimation(moveUpOut);
        activity.coolDownInfoText.setVisibility(View.INVISIBLE);
        activity.coolDownInfoText.startAnimation(fadeOut);
    }

    @Override
    public void onDestroy() {
        // clear app list
        if (appList != null) {
            // Drops the entries and their icon drawables. The check-box handler tests for null, so
            // a late click after this does nothing harmful.
            appList.clear();
            appList = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
