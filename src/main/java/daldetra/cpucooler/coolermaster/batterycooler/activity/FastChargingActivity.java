/*
 * Runs a fast-charging optimize screen in stages. If the phone is unlocked, onCreate checks remote
 * config for ads and starts ScanAppsTask, which adds every installed package without FLAG_SYSTEM,
 * except this app, to appsToClean while showing each package name. BoostTask walks appsToClean,
 * calls killBackgroundProcesses for each package and flies its icon into iconAnimContainer, then
 * calls playCoolDownDone to chain the zoom-out, done animation, optimized text and card fade-out.
 * If the activity starts while the phone is locked, UserPresentReceiver holds back the config
 * check and the scan until the first unlock. boostStarted controls the back button, and
 * resumePending lets onResume replay the final animation.
 */
package daldetra.cpucooler.coolermaster.batterycooler.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

import app.utils.AppUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.animation.FastChargingBackListener;
import app.animation.FastChargingSettingsClickListener;
import app.animation.FastChargingFadeOutListener;
import app.animation.FastChargingHideListener;
import app.animation.FastChargingDelayRunnable;
import app.animation.FastChargingDoneAnimationListener;
import app.animation.ImageFadeListener;
import app.animation.ImageFadeListenerAlt;
import app.animation.ZoomInStartListener;
import app.model.AppInfo;
import app.dialog.FontManager;
import app.results.ResultsPage;
import ads.AdsUtils;
import ads.FullScreenAds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.ui.WaveAnimation;

public class FastChargingActivity extends AppCompatActivity {
    /**
     * Passed as the last argument to FullScreenAds in showAds.
     */
    public String adTag = "PC_FastChargingActivity";
    public CardView cardView;
    public TextView coolDownInfoText, scanInfoText;
    public FrameLayout iconAnimContainer;
    /**
     * phoneUnlocked defaults to true and onCreate overrides it from EXTRA_IS_PHONE_UNLOCKED; false
     * delays all scanning until UserPresentReceiver sees an unlock. showSettingButton makes the
     * settings button visible, and its negation is the ad flag used in showAds.
     */
    public boolean phoneUnlocked = true, showSettingButton = false;

    public FullScreenAds adManager;
    public String forceUpdateVersion, versionName;
    public boolean showSmartCharging;
    public FirebaseRemoteConfig remoteConfig;

    /**
     * Assigned late in onCreate but read by checkRemoteConfig through prefs.preferences, so it
     * must be set before the first checkRemoteConfig call.
     */
    public AdsUtils prefs;

    public LottieAnimationView doneAnimation;
    public RelativeLayout coolDownView, optimizeView,scanningView;
    /**
     * Written on the scan thread by ScanAppsTask and iterated on the boost thread by BoostTask;
     * onDestroy empties it and sets it to null.
     */
    public ArrayList<AppInfo> appsToClean = new ArrayList<>();
    /**
     * One random index picks both a gravity and an animation pair, so the length must stay four
     * to match the four branches below.
     */
    public int[] iconGravities = {Gravity.START | Gravity.CENTER_VERTICAL, Gravity.END | Gravity.CENTER_VERTICAL,
            Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL};
    public ResultsPage controller;
    /**
     * playCoolDownDone sets boostStarted, which lets back work. If resumePending is true at that
     * point, playCoolDownDone stops early, and onResume clears the flag and calls it again.
     */
    public boolean  boostStarted = false, resumePending = false;
    public UserPresentReceiver userPresentReceiver;

    @SuppressLint("StaticFieldLeak")
    public class ScanAppsTask extends AsyncTask<Void, Void, Void> {
        public final FastChargingActivity activity = FastChargingActivity.this;
        /**
         * Hands the package most recently examined in doInBackground to onProgressUpdate, which
         * runs on the UI thread.
         */
        public String lastPackageName;

        public void onPreExecute() {
            super.onPreExecute();
        }


        public Void doInBackground(Void[] params) {
            try {
                List<PackageInfo> installedPackages = FastChargingActivity.this.getPackageManager().getInstalledPackages(0);
                // Each package costs at least 10 ms of sleep, so 200 installed packages take two
                // seconds or more. The name is published for every package, system ones included,
                // even though only non-system packages are collected.
                for (int i = 0; i < installedPackages.size(); i++) {
                    PackageInfo packageInfo = installedPackages.get(i);
                    // skip system apps and this app itself
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 &&
                            !packageInfo.packageName.equalsIgnoreCase(FastChargingActivity.this.getPackageName())) {
                        AppInfo appInfo = new AppInfo();
                        appInfo.icon = AppUtils.getAppIcon(packageInfo.packageName, FastChargingActivity.this.getApplicationContext());
                        appInfo.label = AppUtils.getAppLabel(packageInfo.packageName, FastChargingActivity.this.getApplicationContext());
                        appInfo.packageName = packageInfo.packageName;
                        FastChargingActivity.this.appsToClean.add(appInfo);
                    }
                    // Set before publishProgress; because updates run later on the UI thread, the
                    // text shows whatever name is current when the update is handled.
                    this.lastPackageName = packageInfo.packageName;
                    publishProgress();
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public void onProgressUpdate(Void[] params) {
            FastChargingActivity.this.scanInfoText.setText(this.lastPackageName);
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, so this Handler posts to the main looper; one
            // second later FastChargingDelayRunnable runs with this task.
            new Handler().postDelayed(new FastChargingDelayRunnable(this), 1000);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class BoostTask extends AsyncTask<Void, Drawable, Void> {

        public void onPreExecute() {
            super.onPreExecute();
        }


        public Void doInBackground(Void[] params) {
            ActivityManager activityManager = (ActivityManager) FastChargingActivity.this.getSystemService(Context.ACTIVITY_SERVICE);
            // If the service is missing, no app is touched and onPostExecute follows at once.
            if (activityManager != null) {
                try {
                    Iterator<AppInfo> it = FastChargingActivity.this.appsToClean.iterator();
                    while (it.hasNext()) {
                        AppInfo appInfo = it.next();
                        activityManager.killBackgroundProcesses(appInfo.packageName);
                        // The first call sends a one-element array that animates the icon. The
                        // empty publishProgress after it sends a zero-length array, which the
                        // length check in onProgressUpdate ignores.
                        publishProgress(appInfo.icon);
                        publishProgress();
                        try {
                            // 200 ms per app plus the closing 1500 ms pause: ten apps take about
                            // 3.5 seconds before onPostExecute.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    publishProgress();
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }


        /**
         * Builds one animated layer per icon: a full-size FrameLayout with its own animation,
         * holding a square ImageView placed at a random edge with a matching animation.
         */
        public void onProgressUpdate(Drawable[] icons) {
            if (icons != null && icons.length > 0) {
                Drawable drawable = icons[0];
                FastChargingActivity fastChargingActivity = FastChargingActivity.this;
                Animation animation;
                Animation loadAnimation;
                if (fastChargingActivity != null) {
                    // index is between 0 and 3. The else branch is reached only if iconGravities
                    // grows past four entries.
                    int index = new Random().nextInt(fastChargingActivity.iconGravities.length);
                    // The same index chooses both animations here and the gravity below. For
                    // example, index 2 pairs animation_optimize_09 for the icon and
                    // animation_optimize_07_2 for the layer with TOP | CENTER_HORIZONTAL.
                    if (index == 0) {
                        animation = AnimationUtils.loadAnimation(fastChargingActivity, R.anim.animation_optimize_06);
                        loadAnimation = AnimationUtils.loadAnimation(fastChargingActivity.getApplicationContext(), R.anim.animation_optimize_07);
                    }
                    //Loai 2
                    else if (index == 1) {
                        animation = AnimationUtils.loadAnimation(fastChargingActivity, R.anim.animation_optimize_08);
                        loadAnimation = AnimationUtils.loadAnimation(fastChargingActivity.getApplicationContext(), R.anim.animation_optimize_07_1);
                    }
                    //Loai 3
                    else if (index == 2) {
                        animation = AnimationUtils.loadAnimation(fastChargingActivity, R.anim.animation_optimize_09);
                        loadAnimation = AnimationUtils.loadAnimation(fastChargingActivity.getApplicationContext(), R.anim.animation_optimize_07_2);
                    }
                    //Loai 4
                    else if (index == 3) {
                        animation = AnimationUtils.loadAnimation(fastChargingActivity, R.anim.animation_optimize_10);
                        loadAnimation = AnimationUtils.loadAnimation(fastChargingActivity.getApplicationContext(), R.anim.animation_optimize_07_3);
                    } else {
                        animation = AnimationUtils.loadAnimation(fastChargingActivity, R.anim.animation_optimize_06);
                        loadAnimation = AnimationUtils.loadAnimation(fastChargingActivity.getApplicationContext(), R.anim.animation_optimize_07);
                    }
                    // Each icon gets its own full-size layer in the container.
                    LayoutParams layerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    FrameLayout frameLayout = new FrameLayout(fastChargingActivity);
                    fastChargingActivity.iconAnimContainer.addView(frameLayout, layerParams);
                    // FastChargingFadeOutListener receives the layer and FastChargingHideListener
                    // receives the icon view. Each is attached right after its animation starts,
                    // which is still before the first drawn frame that fires the start callback.
                    frameLayout.startAnimation(loadAnimation);
                    loadAnimation.setAnimationListener(new FastChargingFadeOutListener(fastChargingActivity, frameLayout));
                    int iconWidth = (int) fastChargingActivity.getResources().getDimension(R.dimen.icon_cool_down_width);
                    int iconHeight = (int) fastChargingActivity.getResources().getDimension(R.dimen.icon_cool_down_width);
                    // Starts as WRAP_CONTENT, but both sides are then set to
                    // icon_cool_down_width, giving a square icon.
                    LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    iconParams.height = iconHeight;
                    iconParams.width = iconWidth;
                    iconParams.gravity = fastChargingActivity.iconGravities[index];
                    ImageView imageView = new ImageView(fastChargingActivity);
                    frameLayout.addView(imageView, iconParams);
                    imageView.setImageDrawable(drawable);
                    imageView.startAnimation(animation);
                    animation.setAnimationListener(new FastChargingHideListener(fastChargingActivity, imageView));
                    return;
                }
                return;
            }
        }
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread once the last pause ends, handing over to the finishing
            // animation chain.
            playCoolDownDone();
        }
    }

    public class UserPresentReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            // USER_PRESENT arrives after unlock. The first one starts the config check and the scan
            // that onCreate skipped while the phone was locked; later unlocks start nothing.
            if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_USER_PRESENT) && !FastChargingActivity.this.phoneUnlocked) {
                FastChargingActivity.this.phoneUnlocked = true;
                FastChargingActivity.this.checkRemoteConfig();
                new FastChargingActivity.ScanAppsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    public final void checkRemoteConfig() {
        // A stored true from an earlier fetch skips the network call and goes straight to showAds.
        if (prefs.preferences.getBoolean("show_smart_charging", false)) {
            showAds();
        } else {
            this.remoteConfig = FirebaseRemoteConfig.getInstance();
            try {
                // The installed version name is kept for comparison with
                // force_update_current_version.
                this.versionName = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // fetch(0) treats cached values as expired, so it asks for fresh values. The
            // activity-scoped listener is dropped when this activity stops.
            this.remoteConfig.fetch(0).addOnCompleteListener(this, new OnCompleteListener<Void>() {
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        FastChargingActivity.this.remoteConfig.activate();
                        FastChargingActivity.this.forceUpdateVersion = FastChargingActivity.this.remoteConfig.getString("force_update_current_version");
                        FastChargingActivity.this.showSmartCharging = FastChargingActivity.this.remoteConfig.getBoolean("show_smart_charging");
                        // Saving the flag lets the next checkRemoteConfig take the shortcut at its
                        // first branch.
                        FastChargingActivity.this.prefs.setShowSmartCharging(FastChargingActivity.this.showSmartCharging);
                        if (FastChargingActivity.this.showSmartCharging) {
                            FastChargingActivity.this.showAds();
                        } else if (!FastChargingActivity.this.forceUpdateVersion.isEmpty() && !FastChargingActivity.this.versionName.equalsIgnoreCase(FastChargingActivity.this.forceUpdateVersion)) {
                            FastChargingActivity.this.showAds();
                        }
                    }
                }
            });
        }
    }

    public final void playCoolDownDone() {
        // Set before the resumePending check, so back works even when the animation is postponed.
        boostStarted = true;
        if (resumePending) {
            return;
        }
        // The chain is: zoom optimizeView out, show coolDownView, move the done animation up while
        // playing it, fade in the optimized text, then fade the card out.
        Animation loadAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_zoom_out);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                FastChargingActivity.this.coolDownView.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animation animation) {
                final Animation loadAnimation = AnimationUtils.loadAnimation(FastChargingActivity.this.getApplicationContext(), R.anim.anim_move_up);
                FastChargingActivity.this.doneAnimation.setVisibility(View.VISIBLE);
                FastChargingActivity.this.doneAnimation.startAnimation(loadAnimation);
                loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                        FastChargingActivity.this.doneAnimation.playAnimation();
                    }

                    public void onAnimationEnd(Animation animation) {
                        FastChargingActivity.this.coolDownInfoText.setVisibility(View.VISIBLE);
                        FastChargingActivity.this.coolDownInfoText.setText(FastChargingActivity.this.getString(R.string.optimized));
                        FastChargingActivity.this.coolDownInfoText.startAnimation(AnimationUtils.loadAnimation(FastChargingActivity.this.getApplicationContext(), R.anim.anim_fade_in));
                    }
                });
                // Counted from the end of the zoom-out, not from the end of the move-up. Posted
                // from the UI thread, so it runs on the main looper.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        FastChargingActivity.this.cardView.setVisibility(View.GONE);
                        Animation loadAnimation = AnimationUtils.loadAnimation(FastChargingActivity.this.getApplicationContext(), R.anim.anim_fade_out_300);
                        FastChargingActivity.this.cardView.startAnimation(loadAnimation);
                        loadAnimation.setAnimationListener(new FastChargingDoneAnimationListener(FastChargingActivity.this));
                    }
                }, 6000);
            }
        });
        this.optimizeView.setVisibility(View.INVISIBLE);
        this.optimizeView.startAnimation(loadAnimation);
    }

    /**
     * Static helper that zooms scanningView out and gives the activity to ZoomInStartListener for
     * that animation's callbacks.
     */
    public static void hideScanningView(FastChargingActivity fastChargingActivity) {
        Animation loadAnimation = AnimationUtils.loadAnimation(fastChargingActivity.getApplicationContext(), R.anim.anim_zoom_out);
        loadAnimation.setAnimationListener(new ZoomInStartListener(fastChargingActivity));
        fastChargingActivity.scanningView.setVisibility(View.INVISIBLE);
        fastChargingActivity.scanningView.startAnimation(loadAnimation);
    }

    public final void showAds() {
        try {
            // Needs AppUtils.isNetworkConnected(this) and the "show_ads_in_app" preference, which
            // defaults to true, stored in preferences named after the package.
            if (AppUtils.isNetworkConnected(this) && this.getSharedPreferences(this.getPackageName(), 0).getBoolean("show_ads_in_app", true)) {
                // Showing the settings button turns this flag false for both the results page and
                // FullScreenAds.
                boolean isAdEnabled = !this.showSettingButton;
                controller.loadAds(isAdEnabled);
                this.adManager = new FullScreenAds(this, this.prefs, !this.showSettingButton, true, true, true, this.adTag);
                this.adManager.eventListener = new FullScreenAds.FullAdEvents() {
                    public void onDisplayed() {
                    }

                    public void onDismissed() {
                        // After the full-screen ad closes, the results page shows the
                        // fast_charge_boosted text.
                        controller.showResults(getString(R.string.fast_charge_boosted));
                    }

                    public void onUnityShown() {
                    }
                };
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        catch (NoClassDefFoundError e2) {
            e2.printStackTrace();
        } catch (VerifyError e3) {
            e3.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fast_charging);
        Bundle extras = getIntent().getExtras();
        // Without extras, phoneUnlocked stays true and showSettingButton stays false.
        if (extras != null) {
            phoneUnlocked = extras.getBoolean("EXTRA_IS_PHONE_UNLOCKED", true);
            showSettingButton = extras.getBoolean("EXTRA_SHOW_BUTTON_SETTING", false);
        }
        // The receiver is registered only here, and onDestroy unregisters only when it is
        // non-null, so the two calls stay paired.
        if (!phoneUnlocked) {
            userPresentReceiver = new FastChargingActivity.UserPresentReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            registerReceiver(userPresentReceiver, intentFilter);
        }
        // Created before any path reaches showAds, which calls controller.loadAds and showResults.
        controller = new ResultsPage(this, 5, false);
        scanningView = (RelativeLayout) findViewById(R.id.view_cpu_scanning);
        scanInfoText = (TextView) findViewById(R.id.tv_scanning_cpu_info);
        ImageView progressImage = (ImageView) findViewById(R.id.bg_progress_cpu_scanning);
        progressImage.startAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.anim_zoom));
        ImageView scanningImage1 = (ImageView) findViewById(R.id.bg_cpu_scanning_1);
        Animation zoomBg = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.anim_zoom_bg);
        zoomBg.setAnimationListener(new ImageFadeListener(this, scanningImage1, zoomBg));
        scanningImage1.startAnimation(zoomBg);
        ImageView scanningImage2 = (ImageView) findViewById(R.id.bg_cpu_scanning_2);
        Animation zoomBg2 = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.anim_zoom_bg_2);
        zoomBg2.setAnimationListener(new ImageFadeListenerAlt(this, scanningImage2, zoomBg2));
        scanningImage2.startAnimation(zoomBg2);
        ((FrameLayout) findViewById(R.id.btn_back)).setOnClickListener(new FastChargingBackListener(this));
        FrameLayout btnSetting = (FrameLayout) findViewById(R.id.btn_setting);
        if (this.showSettingButton) {
            btnSetting.setVisibility(View.VISIBLE);
        }
        btnSetting.setOnClickListener(new FastChargingSettingsClickListener(this));
        this.cardView = (CardView) findViewById(R.id.card_view_cool_down);
        this.coolDownInfoText = (TextView) findViewById(R.id.tv_cpu_cool_down_info);
        this.doneAnimation = (LottieAnimationView) findViewById(R.id.animation_cool_down_done);
        this.coolDownView = (RelativeLayout) findViewById(R.id.view_cpu_cool_down);
        this.optimizeView = (RelativeLayout) findViewById(R.id.view_optimize_animation);
        this.iconAnimContainer = (FrameLayout) findViewById(R.id.view_icon_anim);
        View waveView = findViewById(R.id.wave_optimize_animation);
        ImageView fanImage = (ImageView) findViewById(R.id.img_optimize_animation_fan);
        fanImage.setColorFilter(getResources().getColor(R.color.color_blue_fan));
        // Radius is half of wave_cool_down_width in pixels; for example, 240 px gives 120.
        WaveAnimation waveAnimation = new WaveAnimation(getResources().getColor(R.color.color_blue_wave), getResources().getDimensionPixelSize(R.dimen.wave_cool_down_width) / 2, 0.4f);
        waveView.setBackground(waveAnimation);
        waveAnimation.setAnimationTime(1500);
        waveAnimation.setSingleWave(false);
        waveAnimation.setWaveInterpolator(new LinearInterpolator());
        waveAnimation.startAnimation();
        fanImage.startAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.anim_gear));
        ((ImageView) findViewById(R.id.img_optimize_animation_fan_2)).startAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.anim_gear));
        AppUtils.setStatusBarColor(this.getWindow());
        ((ImageView) findViewById(R.id.img_btn_back)).setColorFilter(getResources().getColor(R.color.color_blue));
        FontManager fontManager = new FontManager(getApplicationContext());
        TextView titleText = (TextView) findViewById(R.id.title_name);
        titleText.setTypeface(fontManager.regularFont);
        ((TextView) findViewById(R.id.tv_disable)).setTypeface(fontManager.regularFont);
        ((TextView) findViewById(R.id.tv_clean_cpu_complete_info)).setTypeface(fontManager.regularFont);
        this.scanInfoText.setTypeface(fontManager.regularFont);
        this.coolDownInfoText.setTypeface(fontManager.regularFont);
        this.controller.applyFonts(fontManager);
        // Must come before checkRemoteConfig below, which reads prefs at once.
        this.prefs = new AdsUtils(this);
        if (this.phoneUnlocked) {
            checkRemoteConfig();
            // The executor lets the scan run in parallel with other AsyncTasks instead of waiting
            // in the serial queue.
            new FastChargingActivity.ScanAppsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Back does nothing until boostStarted is set.
     */
    public void onBackPressed() {
        if (boostStarted) {
            super.onBackPressed();
        }
    }

    public void onDestroy() {
        if (userPresentReceiver != null) {
            // Unregistering here stops the receiver from calling back into a destroyed activity.
            unregisterReceiver(userPresentReceiver);
        }
        // The null check lets a second pass through onDestroy skip the clear.
        if (appsToClean != null) {
            appsToClean.clear();
            appsToClean = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the replay, so playCoolDownDone is not stopped again; a
        // replay happens only if the boost had already finished.
        if (resumePending) {
            resumePending = false;
            if (boostStarted) {
                playCoolDownDone();
            }
        }
    }

}
