/*
 * Runs the main dashboard screen. It shows CPU temperature, battery temperature, memory use and
 * storage use as animated circular gauges, fills static device, CPU, battery and GPU panels, and
 * sends taps to the tool screens. onCreate applies the stored language, starts DaldeTraService
 * unless it is already running, binds every view, loads native ads, reads device facts, and starts
 * a remote config fetch and a rating prompt. Battery broadcasts and onResume both run the same six
 * update methods in a fixed order, and each gauge update replaces the shared animator field.
 * Full-screen ads gate some tool taps through adCycleIndex and adTargetMode, and showDialogs
 * offers at most one uninstall or update dialog per call.
 */
package daldetra.cpucooler.coolermaster.batterycooler;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.utils.AppUtils;

import app.listeners.GlInfoRenderer;
import app.listeners.PercentEndListener;
import app.listeners.PercentUpdateListener;
import app.listeners.RemoteConfigListener;
import app.listeners.SecondaryPercentEndListener;
import app.listeners.SecondaryPercentUpdateListener;
import app.listeners.TemperatureEndListener;
import app.listeners.TemperatureUpdateListener;

import ads.AdsUtils;
import ads.FullScreenAds;

import app.database.CoolerDbHelper;

import app.dialog.ActivityDismissListener;
import app.dialog.ConfirmDismissListener;
import app.cooler.phone.main.dialog.CpuInfoReader;
import app.dialog.DialogHelper;
import app.dialog.DismissClickListener;
import app.dialog.DisplayLevels;
import app.dialog.RateDialogManager;
import app.dialog.UninstallClickListener;
import app.dialog.UpdateClickListener;

import app.results.ExitScreenView;
import app.results.SplashScreenView;

import java.util.Iterator;
import java.util.Locale;

import daldetra.cpucooler.coolermaster.batterycooler.activity.BatteryOptimiseActivity;
import daldetra.cpucooler.coolermaster.batterycooler.activity.CoolDownActivity;
import daldetra.cpucooler.coolermaster.batterycooler.activity.GameBoostActivity;
import daldetra.cpucooler.coolermaster.batterycooler.activity.MemoryBoostActivity;
import daldetra.cpucooler.coolermaster.batterycooler.activity.SettingActivity;
import daldetra.cpucooler.coolermaster.batterycooler.ads.NativeCustomAdView;
import daldetra.cpucooler.coolermaster.batterycooler.appsmanage.AppsManagerActivity;
import daldetra.cpucooler.coolermaster.batterycooler.clean.AdvancedCleaningActivity;
import daldetra.cpucooler.coolermaster.batterycooler.service.DaldeTraService;
import daldetra.cpucooler.coolermaster.batterycooler.ui.CircularProgressBar;

public class DaldeTraActivity extends AppCompatActivity {
    /**
     * Tag passed to both native ad loaders, to FullScreenAds and to Log calls, so their log lines
     * can be filtered together.
     */
    public String logTag = "PC_DaldeTraActivity";

    /**
     * Key/value store used through column-style keys: boolean temperature unit, language choice
     * and device default, rated flag, cool-down timestamp and the new-feature flag.
     */
    public CoolerDbHelper prefs;
    public AdsUtils adConfig;

    /**
     * onBackPressed does nothing unless this is true and no exit ad has been shown yet. It never
     * calls super.onBackPressed, so the back key never finishes the activity by itself.
     */
    public boolean exitPromptEnabled;
    /**
     * Set by showExitAd before it opens the exit screen. After that, showExitAd and onBackPressed
     * both ignore further calls for the life of this instance.
     */
    public boolean adShown;

    public FrameLayout cooldownButton;
    public CircularProgressBar cpuTempBar;
    public TextView cpuTempText;
    public FrameLayout batteryOptimizeButton;
    public CircularProgressBar batteryTempBar;
    public TextView batteryTempText;
    /**
     * When true, updateBatteryTemp writes the battery temperature text itself on every call; when
     * false, that method leaves the text unchanged.
     */
    public boolean batteryTempTextEnabled;
    public TextView batteryStateText;
    public FrameLayout ramBoostButton;
    public CircularProgressBar memoryBar;
    public TextView memoryInfoText;
    public TextView memoryStateText;
    public FrameLayout cleanJunkButton;
    public CircularProgressBar storageBar;
    public TextView storageInfoText;
    public TextView storageStateText;
    public RelativeLayout toolsCleanJunkButton;
    public RelativeLayout toolsMemoryBoostButton;
    public RelativeLayout toolsAppsManageButton;
    public RelativeLayout toolsBatterySaverButton;
    public RelativeLayout toolsGameBoostButton;
    public RelativeLayout toolsFlashAlertsButton;
    public TextView modelText;
    public TextView screenSizeText;
    public TextView ramText;
    public TextView storageText;
    public TextView resolutionText;
    public TextView androidVersionText;
    public TextView frontCameraText;
    public TextView rearCameraText;
    public TextView batteryLevelText;
    public TextView batteryTechText;
    public TextView batteryHealthText;
    public TextView batteryCurrentCapText;
    public TextView batteryCapText;
    public TextView batteryVoltageText;
    public TextView cpuInfoText;
    public TextView cpuCoreText;
    public TextView cpuClockText;
    public TextView gpuModelText;
    public TextView gpuManufacturerText;
    /**
     * Copied from the broadcast's "technology" extra, so it stays null until the first battery
     * broadcast arrives and may be null if the extra is absent.
     */
    public String batteryTechnology;
    /**
     * showDialogs checks these package names in array order and acts on the first one installed; a
     * null array skips the uninstall prompt.
     */
    public String[] oldPackageNames;
    public GLSurfaceView glSurfaceView;

    /**
     * The default only lasts until onCreate reads COLUMN_TEMP_UNIT_CELSIUS; onResume reads it
     * again so a unit changed in settings takes effect on return.
     */
    public boolean isCelsius = true;
    /**
     * Degrees Celsius, as the broadcast's tenths divided by ten. It stays 0 until a battery
     * broadcast arrives, so the first onResume refresh scales from 0.
     */
    public float batteryTemp = 0.0F;
    /**
     * Used memory as 0 to 100; updateMemoryInfo divides it by 100 to get the 0..1 gauge progress.
     */
    public float memoryPercent = 0.0F;
    /**
     * Used storage as 0 to 100 with the fraction truncated by integer division; it is set to 0
     * when the size lookup fails.
     */
    public float storagePercent = 0.0F;

    /**
     * Raw values from the last battery broadcast, all 0 until one arrives. batteryCapacity is set
     * in onStart instead, from AppUtils.getBatteryCapacity.
     */
    public int batteryLevel = 0;
    public int plugType = 0;
    public int batteryStatus = 0;
    public int batteryVoltage = 0;
    public int batteryHealth = 0;
    public int batteryCapacity = 0;
    /**
     * Fallback value until onStart replaces it from AppUtils.getMinutesPerPercent.
     */
    public int minutesPerPercent = 12;

    /**
     * Wall-clock millis of the last press that onBackPressed handled; used for the one-second
     * double-press window when offline.
     */
    public long lastBackPressTime = 0L;
    public NativeCustomAdView topNativeAd;
    public NativeCustomAdView bottomNativeAd;
    public ExitScreenView exitScreen;
    public SplashScreenView splashScreen;
    public DialogHelper dialogHelper;
    public RateDialogManager rateHelper;

    public FirebaseRemoteConfig remoteConfig;
    public String currentVersionName;
    public String latestVersion;
    public String updateStoreUrl;
    public String updateBannerUrl;
    public String updateNotes;
    public String gpuRenderer;
    public String gpuVendor;
    public String oldPackageList;
    public String installedOldPackage;
    public Uri updateImageUri;

    /**
     * Update state read by showDialogs: hasNewVersion must be true, and the current name must
     * differ from latestVersion, before the update dialog is built.
     */
    public boolean hasNewVersion;
    /**
     * When true, the update dialog keeps showUpdatePrompt set so it returns on every showDialogs
     * call, and the late button's listener gets true.
     */
    public boolean forceUpdate;
    public boolean remoteConfigFlag;
    public boolean showSmartCharging;
    /**
     * Cleared after a non-forced update dialog so that dialog appears at most once per activity
     * instance.
     */
    public boolean showUpdatePrompt = true;
    /**
     * Cleared once the uninstall dialog has been handled, so later showDialogs calls go straight
     * to the update check.
     */
    public boolean showUninstallPrompt = true;
    /**
     * onResume schedules the new-feature prompt only while this is true and clears it first, so
     * each true value yields a single prompt.
     */
    public boolean firstResume;

    public FullScreenAds adManager;
    // Only every adCycleLimit-th tap on a tool shows an interstitial first
    public int adCycleIndex = 0;
    public int adCycleLimit = 2;
    // Screen opened once the interstitial closes: 0 apps manager, 1 game booster
    public int adTargetMode = 0;
    /**
     * Becomes true when the first CPU gauge animation ends. After that, the animator listeners
     * stop writing the CPU text, updateCpuTempText writes the exact value instead, and onStart
     * registers the battery receiver.
     */
    public boolean cpuTempTextShown;

    /**
     * Shared by all four gauge updates: each call overwrites it, so it holds only the most
     * recently created animator. Earlier animators are not cancelled by the overwrite.
     */
    public ObjectAnimator animator;

    /**
     * Listens for battery changes while registered between onStart and onStop, caches the battery
     * extras in fields, then redraws every panel from them.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent data) {
            // Returns early on a null context, a null application context, or an intent with no
            // extras, so the cached battery fields keep their previous values.
            if (!(context != null && getApplicationContext() != null && data.getExtras() != null)) {
                return;
            }
            if (data.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // Missing extras fall back to 0, or to -1 for plug type and status. A plug type of
                // -1 matches no charger case in updateBatteryTemp and takes the unplugged
                // estimate.
                DaldeTraActivity.this.batteryLevel = data.getIntExtra("level", 0);
                // The extra is in tenths of a degree Celsius: 315 becomes 31.5 °C.
                DaldeTraActivity.this.batteryTemp = ((float) data.getIntExtra("temperature", 0)) / 10.0f;
                DaldeTraActivity.this.plugType = data.getIntExtra("plugged", -1);
                DaldeTraActivity.this.batteryStatus = data.getIntExtra("status", -1);
                DaldeTraActivity.this.batteryVoltage = data.getIntExtra("voltage", 0);
                DaldeTraActivity.this.batteryHealth = data.getIntExtra("health", 0);
                DaldeTraActivity.this.batteryTechnology = data.getStringExtra("technology");
            }
            // CPU temperature goes first because its estimate uses the batteryTemp just stored.
            // All six methods run even for a non-battery action, using the cached values.
            DaldeTraActivity.this.updateCpuTempText();
            DaldeTraActivity.this.updateBatteryTemp();
            DaldeTraActivity.this.updateMemoryInfo();
            DaldeTraActivity.this.updateStorageInfo();
            DaldeTraActivity.this.updateBatteryInfo();
            DaldeTraActivity.this.updateCpuInfo();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view work because the exit screen and full-screen ads built later in
        // onCreate both take this config.
        this.adConfig = new AdsUtils(this);
        setContentView(R.layout.activity_phone_cooler);
        this.prefs = new CoolerDbHelper(this);
        // Reads the unit before any gauge is drawn so the first battery refresh scales in the
        // chosen unit.
        this.isCelsius = this.prefs.getBooleanValue("COLUMN_TEMP_UNIT_CELSIUS");
        try {
            // The device language is stored on every launch, so the default tracks system language
            // changes while an explicit choice still wins.
            this.prefs.putStringValue("COLUMN_SETTING_LANGUAGE_DEFAULT", getResources().getConfiguration().locale.getLanguage().toLowerCase());
            String lang = this.prefs.getStringValue("COLUMN_SETTING_LANGUAGE");
            String currentLang = this.prefs.getStringValue("COLUMN_SETTING_LANGUAGE_DEFAULT");
            // "N/A" marks that no language was chosen, so the device language stored just above is
            // used instead.
            if (lang.equalsIgnoreCase("N/A")) {
                lang = currentLang;
            }
            // A stored value of "pt BR" splits into language "pt" and country "BR"; a single token
            // such as "fr" gives a language-only locale.
            String[] tmps = lang.split(" ");
            Locale locale = tmps.length > 1 ? new Locale(tmps[0], tmps[1]) : new Locale(tmps[0]);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // Pushes the locale into the base context's resources so getString calls and the
            // layout text resolve in the chosen language from here on.
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays true when the activity manager is null, so the service is started whenever the
        // running list cannot be checked.
        boolean startNeeded = true;
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // Scans the running services and starts DaldeTraService only if it isn't listed.
            // From API 26 the list holds only this app's own services, which is all this check
            // needs.
            Iterator<ActivityManager.RunningServiceInfo> it = manager.getRunningServices(Integer.MAX_VALUE).iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (it.next().service.getClassName().equals(DaldeTraService.class.getName())) {
                    startNeeded = false;
                    break;
                }
            }
        }
        if (startNeeded) {
            // From API 26 a background-started service must go through startForegroundService, and
            // the platform then expects the service to call startForeground soon after.
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(new Intent(this, DaldeTraService.class));
            } else {
                startService(new Intent(this, DaldeTraService.class));
            }
        }
        // These helpers take the activity, so they are built after setContentView when their views
        // and window are available.
        this.splashScreen = new SplashScreenView(this);
        this.exitScreen = new ExitScreenView(this, this.adConfig);
        this.dialogHelper = new DialogHelper(this);
        AppUtils.setStatusBarColor(getWindow());
        ImageView imageView = (ImageView) findViewById(R.id.img_bg_main_1);
        ImageView imageView2 = (ImageView) findViewById(R.id.img_bg_main_2);
        ImageView imageView3 = (ImageView) findViewById(R.id.img_bg_main_3);
        // Each of the three background images runs its own animation resource, started immediately
        // and independent of any data.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_test_1);
        Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_test_2);
        Animation animation3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_test_3);
        imageView.startAnimation(animation);
        imageView2.startAnimation(animation2);
        imageView3.startAnimation(animation3);
        this.cooldownButton = (FrameLayout) findViewById(R.id.btn_cool_down);
        this.cpuTempBar = (CircularProgressBar) findViewById(R.id.progress_cpu_temperature);
        this.cpuTempText = (TextView) findViewById(R.id.tv_phone_temp_value);
        this.batteryOptimizeButton = (FrameLayout) findViewById(R.id.btn_battery_optimize);
        this.batteryTempBar = (CircularProgressBar) findViewById(R.id.progress_battery_temperature);
        this.batteryTempText = (TextView) findViewById(R.id.tv_battery_temperature_value);
        this.batteryStateText = (TextView) findViewById(R.id.tv_battery_state);
        this.ramBoostButton = (FrameLayout) findViewById(R.id.btn_ram_boost);
        this.memoryBar = (CircularProgressBar) findViewById(R.id.progress_memory_info);
        this.memoryInfoText = (TextView) findViewById(R.id.tv_memory_info_value);
        this.memoryStateText = (TextView) findViewById(R.id.tv_memory_state);
        this.cleanJunkButton = (FrameLayout) findViewById(R.id.btn_clean_junk);
        this.storageBar = (CircularProgressBar) findViewById(R.id.progress_storage_info);
        this.storageInfoText = (TextView) findViewById(R.id.tv_storage_info_value);
        this.storageStateText = (TextView) findViewById(R.id.tv_storage_state);
        ((FrameLayout) findViewById(R.id.btn_settings)).setOnClickListener(this.clickListener);
        this.toolsCleanJunkButton = (RelativeLayout) findViewById(R.id.btn_tools_clean_junk);
        this.toolsMemoryBoostButton = (RelativeLayout) findViewById(R.id.btn_tools_memory_boost);
        this.toolsAppsManageButton = (RelativeLayout) findViewById(R.id.btn_tools_apps_manage);
        this.toolsBatterySaverButton = (RelativeLayout) findViewById(R.id.btn_tools_battery_saver);
        this.toolsGameBoostButton = (RelativeLayout) findViewById(R.id.btn_tools_game_boost);
        this.toolsFlashAlertsButton = (RelativeLayout) findViewById(R.id.btn_tools_flash_alerts);
        this.modelText = (TextView) findViewById(R.id.tv_model_value);
        this.screenSizeText = (TextView) findViewById(R.id.tv_screen_size_value);
        this.ramText = (TextView) findViewById(R.id.tv_ram_value);
        this.storageText = (TextView) findViewById(R.id.tv_storage_value);
        this.resolutionText = (TextView) findViewById(R.id.tv_resolution_value);
        this.androidVersionText = (TextView) findViewById(R.id.tv_android_version_value);
        this.frontCameraText = (TextView) findViewById(R.id.tv_front_camera_value);
        this.rearCameraText = (TextView) findViewById(R.id.tv_rear_camera_value);
        this.batteryLevelText = (TextView) findViewById(R.id.tv_battery_value);
        this.batteryTechText = (TextView) findViewById(R.id.tv_battery_technology_value);
        this.batteryHealthText = (TextView) findViewById(R.id.tv_battery_healthy_value);
        this.batteryCurrentCapText = (TextView) findViewById(R.id.tv_battery_current_capacity_value);
        this.batteryCapText = (TextView) findViewById(R.id.tv_battery_capacity_value);
        this.batteryVoltageText = (TextView) findViewById(R.id.tv_battery_voltage_value);
        this.cpuInfoText = (TextView) findViewById(R.id.tv_cpu_info_value);
        this.cpuCoreText = (TextView) findViewById(R.id.tv_cpu_core_value);
        this.cpuClockText = (TextView) findViewById(R.id.tv_cpu_clock_value);
        // The GPU card is kept only to hide it on API 24; its two value views are bound either
        // way.
        CardView cardGpuInfo = (CardView) findViewById(R.id.card_gpu_info);
        this.gpuManufacturerText = (TextView) findViewById(R.id.tv_manufacturer_value);
        this.gpuModelText = (TextView) findViewById(R.id.tv_gpu_model_value);
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.view_root);
        // On every API level except 24 a GLSurfaceView with GlInfoRenderer is attached to the root
        // layout's parent; on 24 no surface is created and the GPU card is removed from layout
        // with GONE.
        if (Build.VERSION.SDK_INT != 24) {
            this.glSurfaceView = new GLSurfaceView(this);
            this.glSurfaceView.setRenderer(new GlInfoRenderer(this));
            ((ViewGroup) mainLayout.getParent()).addView(this.glSurfaceView);
        } else {
            cardGpuInfo.setVisibility(View.GONE);
        }
        this.cooldownButton.setOnClickListener(this.clickListener);
        this.batteryOptimizeButton.setOnClickListener(this.clickListener);
        this.ramBoostButton.setOnClickListener(this.clickListener);
        this.cleanJunkButton.setOnClickListener(this.clickListener);
        this.toolsCleanJunkButton.setOnClickListener(this.clickListener);
        this.toolsMemoryBoostButton.setOnClickListener(this.clickListener);
        this.toolsAppsManageButton.setOnClickListener(this.clickListener);
        this.toolsBatterySaverButton.setOnClickListener(this.clickListener);
        this.toolsGameBoostButton.setOnClickListener(this.clickListener);
        this.toolsFlashAlertsButton.setOnClickListener(this.clickListener);
        // Both typefaces are loaded once and applied to every label below; the assignments have no
        // effect beyond styling.
        Typeface regularFont = Typeface.createFromAsset(getAssets(), "fonts/Product-Sans-Regular.ttf");
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/Product-Sans-Bold.ttf");
        ((TextView) findViewById(R.id.app_name)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_app_content)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_title_app_name)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_phone_temp_value)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_phone_temp)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_cool_down)).setTypeface(regularFont);

        ((TextView) findViewById(R.id.tv_battery_temperature_value)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_battery_temperature)).setTypeface(boldFont);
        ((TextView) findViewById(R.id.tv_battery_state)).setTypeface(boldFont);
        ((TextView) findViewById(R.id.tv_battery_optimize)).setTypeface(regularFont);

        ((TextView) findViewById(R.id.tv_storage_info_value)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_storage_info)).setTypeface(boldFont);
        ((TextView) findViewById(R.id.tv_memory_state)).setTypeface(boldFont);
        ((TextView) findViewById(R.id.tv_clean_junk)).setTypeface(regularFont);

        ((TextView) findViewById(R.id.tv_memory_info_value)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_memory_info)).setTypeface(boldFont);
        ((TextView) findViewById(R.id.tv_storage_state)).setTypeface(boldFont);
        ((TextView) findViewById(R.id.tv_ram_boost)).setTypeface(regularFont);

        ((TextView) findViewById(R.id.tv_title_tools)).setTypeface(boldFont);
        ((TextView) findViewById(R.id.tv_tool_junk_clean)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_tool_memory_boost)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_tool_apps_manage)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_tool_battery_saver)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_tool_game_boost)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_tool_flash_alerts)).setTypeface(regularFont);

        ((TextView) findViewById(R.id.tv_title_device_info)).setTypeface(boldFont);
        ((TextView) findViewById(R.id.tv_model_value)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_model)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_screen_size_value)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_screen_size)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_storage_value)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_storage)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_resolution_value)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_resolution)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_android_version_value)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_android_version)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_front_camera_value)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_front_camera)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_rear_camera_value)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_rear_camera)).setTypeface(regularFont);

        ((TextView) findViewById(R.id.tv_title_cpu_info)).setTypeface(boldFont);
        ((TextView) findViewById(R.id.tv_cpu_info_value)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_cpu_info)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_cpu_core_value)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_cpu_core)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_cpu_clock_value)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_cpu_clock)).setTypeface(regularFont);

        ((TextView) findViewById(R.id.tv_title_battery_info)).setTypeface(boldFont);
        ((TextView) findViewById(R.id.tv_battery_value)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_battery_info)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_battery_technology_value)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_battery_technology)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_battery_healthy_value)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_battery_healthy)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_battery_current_capacity_value)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_battery_current_capacity)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_battery_capacity_value)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_battery_capacity)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_battery_voltage_value)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_battery_voltage)).setTypeface(regularFont);

        ((TextView) findViewById(R.id.tv_title_gpu_info)).setTypeface(boldFont);
        ((TextView) findViewById(R.id.tv_manufacturer_value)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_manufacturer)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_gpu_model_value)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_gpu_model)).setTypeface(regularFont);

        // Marks the two labels as selected, which is the state a TextView needs for marquee
        // scrolling of long text.
        findViewById(R.id.tv_memory_info).setSelected(true);
        findViewById(R.id.tv_storage_info).setSelected(true);

        // A missing show_ads_in_app key counts as true. When the flag is false both native ad
        // fields stay null, which the null checks in onResume and onDestroy rely on.
        if (getSharedPreferences(getPackageName(), 0).getBoolean("show_ads_in_app", true)) {
            this.topNativeAd = (NativeCustomAdView) findViewById(R.id.card_native_ad_1);
            this.bottomNativeAd = (NativeCustomAdView) findViewById(R.id.card_native_ad_2);
            try {
                // The two ad slots differ only in the second argument, true for the top card and
                // false for the bottom one.
                this.topNativeAd.loadAds(this.logTag, true, true, true);
                this.bottomNativeAd.loadAds(this.logTag, false, true, true);
            } catch (Exception e2) {
                // A failed ad load is only logged; the views stay in place and the screen
                // continues to load.
                Log.i(this.logTag, "Exception = " + e2.getMessage());
            }
        }
        // Runs even when native ads are off, since initAds does its own network and flag check.
        initAds();
        // One try covers all device-info steps, so an exception stops the remaining fields at that
        // point. AssertionError is an Error, not an Exception, and so needs its own catch.
        try {
            this.modelText.setText(AppUtils.getDeviceName());
            double screenSize = AppUtils.getScreenInches(this);
            this.screenSizeText.setText(String.format(Locale.getDefault(), "%.1f Inch", screenSize));
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                // If the activity manager is null, memoryInfo keeps its zero fields and the RAM
                // label shows a total of 0.
                activityManager.getMemoryInfo(memoryInfo);
            }
            this.ramText.setText(AppUtils.formatSize(memoryInfo.totalMem, this));
            this.storageText.setText(AppUtils.formatSize(AppUtils.getTotalInternalStorage(), this));
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            // widthPixels and heightPixels can exclude system decorations; they are kept only as
            // the fallback when the real size cannot be read.
            int realWidth = outMetrics.widthPixels;
            int realHeight = outMetrics.heightPixels;
            float density = outMetrics.density;
            // On API 17 and later getRealSize gives the full panel size including system bars.
            if (Build.VERSION.SDK_INT >= 17) {
                Display realDisplay = getWindow().getWindowManager().getDefaultDisplay();
                Point realSize = new Point();
                realDisplay.getRealSize(realSize);
                realWidth = realSize.x;
                realHeight = realSize.y;
            } else {
                try {
                    // Below API 17 the raw size is read by reflection; if that throws, the metrics
                    // values above are kept.
                    realWidth = ((Integer) Display.class.getMethod("getRawWidth").invoke(display)).intValue();
                    realHeight = ((Integer) Display.class.getMethod("getRawHeight").invoke(display)).intValue();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            // Shows pixels and then dp: 1080x2340 at density 2.75 prints "1080x2340 (392x850)",
            // because each division is truncated to int.
            this.resolutionText.setText(String.format(Locale.getDefault(), "%dx%d (%dx%d)", realWidth, realHeight, (int) (((float) realWidth) / density), (int) (((float) realHeight) / density)));
            this.androidVersionText.setText("Android " + Build.VERSION.RELEASE);
            // Camera lookup runs last in this block, so a throw there cannot blank the earlier
            // fields.
            loadCameraInfo();
        } catch (AssertionError e4) {
            e4.printStackTrace();
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        // Replaces the helper created earlier in onCreate with a new one bound to this activity.
        this.dialogHelper = new DialogHelper(this);
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        // Offline, no fetch happens and currentVersionName stays null.
        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            try {
                this.currentVersionName = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e6) {
                e6.printStackTrace();
            }
            // A fetch with a zero cache expiration asks for fresh values rather than cached ones.
            // The listener is registered with this activity as scope, so the Tasks API drops it
            // when the activity stops.
            this.remoteConfig.fetch(0L).addOnCompleteListener(this, new RemoteConfigListener(this));
        }
        this.rateHelper = new RateDialogManager(this);
        // The rate prompt is created and shown on every onCreate, using prefs for its state.
        this.rateHelper.show(true, this.prefs, true);
    }

    /**
     * Shows the new-feature dialog two seconds later, but only while the NEW_VALUE_10 flag is
     * false. The handler is created on the calling thread, which from onResume is the main thread.
     */
    public void scheduleNewFeaturePrompt() {
        if (!this.prefs.getBooleanValue("NEW_VALUE_10")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        new DialogHelper(DaldeTraActivity.this).showNewFeature(DaldeTraActivity.this.prefs);
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }, 2000);
        }
    }

    /**
     * Builds one text for front cameras and one for rear cameras, with one line per camera giving
     * its largest JPEG size in megapixels. Two rear cameras could show "12.2 MP" and "8.0 MP" on
     * separate lines.
     */
    public void loadCameraInfo() {
        StringBuilder rearCameraDetails = new StringBuilder();
        StringBuilder frontCameraDetails = new StringBuilder();
        try {
            // API 23 and later use camera2 characteristics without opening a camera; older
            // releases use the legacy Camera API, which needs each camera opened.
            if (Build.VERSION.SDK_INT >= 23) {
                CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                for (String cameraId : cameraManager.getCameraIdList()) {
                    try {
                        // A failure for one camera id, such as a null facing value failing to
                        // unbox or an empty size array in maxMegapixels, skips only that camera.
                        CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                        StreamConfigurationMap configs = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                        int facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                        Size[] sizes = configs.getOutputSizes(ImageFormat.JPEG);
                        // Cameras facing neither front nor back, such as external ones, are read
                        // but not listed.
                        if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                            // A separator is added only before the second and later entries, so
                            // the text has no leading or trailing blank line.
                            if (frontCameraDetails.length() > 0) {
                                frontCameraDetails.append(System.getProperty("line.separator"));
                            }
                            frontCameraDetails.append(maxMegapixels(sizes));
                        } else if (facing == CameraCharacteristics.LENS_FACING_BACK) {
                            if (rearCameraDetails.length() > 0) {
                                rearCameraDetails.append(System.getProperty("line.separator"));
                            }
                            rearCameraDetails.append(maxMegapixels(sizes));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    String cameraDetails = "";
                    Camera.CameraInfo camInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, camInfo);
                    // Starts below any real pixel count so the first picture size always becomes
                    // the current maximum.
                    long maxPixelCapacity = -1;
                    if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK || camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        // Opening fails when another app holds the camera. The exception reaches
                        // the outer catch, which ends the loop while keeping the lines already
                        // gathered.
                        Camera mCam = Camera.open(i);
                        Camera.Parameters params = mCam.getParameters();
                        int j = 0;
                        while (j < params.getSupportedPictureSizes().size()) {
                            // A 4000x3000 size gives 12000000 pixels, formatted as "12.0 MP". The
                            // product is computed as int before the cast to long.
                            long megapixelPic = (long) (params.getSupportedPictureSizes().get(j).width * params.getSupportedPictureSizes().get(j).height);
                            if (megapixelPic > maxPixelCapacity) {
                                maxPixelCapacity = megapixelPic;
                                cameraDetails = String.format(Locale.US, "%.1f", ((float) megapixelPic) / 1000000.0f) + " MP";
                            }
                            j++;
                        }
                        // Releases the camera so it is freed before the next one is opened.
                        mCam.release();
                    }
                    // A camera whose sizes could not be read still adds a line, with an empty
                    // string as its text.
                    if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        if (rearCameraDetails.length() > 0) {
                            rearCameraDetails.append(System.getProperty("line.separator"));
                        }
                        rearCameraDetails.append(cameraDetails);
                    } else if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        if (frontCameraDetails.length() > 0) {
                            frontCameraDetails.append(System.getProperty("line.separator"));
                        }
                        frontCameraDetails.append(cameraDetails);
                    }
                }
            }
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // Set after the try so partial results still show; with no cameras found both texts become
        // empty.
        this.frontCameraText.setText(frontCameraDetails);
        this.rearCameraText.setText(rearCameraDetails);
    }

    /**
     * Formats a size's pixel count as megapixels with one decimal and a dot separator, since
     * Locale.US is used: 4032x3024 = 12192768 gives "12.2 MP". Below API 23 it returns "0.0 MP"
     * without touching the size.
     */
    public final String formatMegapixels(Size size) {
        float megapixels = 0.0f;
        if (Build.VERSION.SDK_INT >= 23) {
            megapixels = ((float) (size.getWidth() * size.getHeight())) / 1000000.0f;
        }
        return String.format(Locale.US, "%.1f", megapixels) + " MP";
    }

    /**
     * Returns the formatted megapixels of the largest size by pixel count, starting from element
     * 0. An empty array throws ArrayIndexOutOfBoundsException, which the per-camera catch in
     * loadCameraInfo absorbs.
     */
    public final String maxMegapixels(Size[] mSupportSizes) {
        String maxResolution = formatMegapixels(mSupportSizes[0]);
        if (Build.VERSION.SDK_INT >= 23) {
            int maxResolutionPx = mSupportSizes[0].getHeight() * mSupportSizes[0].getWidth();
            for (Size sizeSupport : mSupportSizes) {
                int capacity = sizeSupport.getHeight() * sizeSupport.getWidth();
                // Strictly greater, so among equal pixel counts the earliest size keeps its place;
                // only the winning size is formatted.
                if (capacity > maxResolutionPx) {
                    maxResolutionPx = capacity;
                    maxResolution = formatMegapixels(sizeSupport);
                }
            }
        }
        return maxResolution;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Language is applied again on every resume so a choice made in settings updates the
            // labels. Everything is inside one try, so an exception here also skips the refreshes
            // that follow.
            applyLocalizedText();
            this.isCelsius = this.prefs.getBooleanValue("COLUMN_TEMP_UNIT_CELSIUS");
            updateCpuTempText();
            updateBatteryTemp();
            updateMemoryInfo();
            updateStorageInfo();
            updateBatteryInfo();
            updateCpuInfo();
            // The splash screen's activity reference serves as the context; when it is null the
            // gift button, the new-feature prompt and the ad hiding below are all skipped.
            Context context = this.splashScreen.activity;
            if (context != null) {
                if (!context.getSharedPreferences(context.getPackageName(), 0).getBoolean("show_ads_in_app", true)) {
                    // Hides the gift button once in-app ads are turned off; nothing in this method
                    // shows it again.
                    this.splashScreen.giftButton.setVisibility(View.GONE);
                }
                if (this.firstResume) {
                    this.firstResume = false;
                    scheduleNewFeaturePrompt();
                }
                // Handles ads being switched off after onCreate: native cards that were loaded
                // then are hidden on resume.
                if (!getSharedPreferences(getPackageName(), 0).getBoolean("show_ads_in_app", true)) {
                    if (this.topNativeAd != null) {
                        this.topNativeAd.setVisibility(View.GONE);
                    }
                    if (this.bottomNativeAd != null) {
                        this.bottomNativeAd.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Capacity and minutes per percent are re-read on each start, so the battery panel and
        // discharge estimate use current values from AppUtils.
        this.batteryCapacity = AppUtils.getBatteryCapacity(this);
        this.minutesPerPercent = AppUtils.getMinutesPerPercent(this);
        if (this.cpuTempTextShown) {
            // Registering for ACTION_BATTERY_CHANGED returns its sticky intent and delivers it
            // right away, so the panels refresh without waiting for the next change.
            registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException;
            // that happens whenever onStart skipped registration, and the catch absorbs it.
            unregisterReceiver(this.batteryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each ad view exists only if ads were on at onCreate; the null checks cover the case
        // where they were off.
        if (this.topNativeAd != null) {
            this.topNativeAd.destroyAds();
        }
        if (this.bottomNativeAd != null) {
            this.bottomNativeAd.destroyAds();
        }
    }

    /**
     * Animates the CPU gauge toward the latest estimate and writes the matching text while it
     * runs, until the first run has ended. The marker is set at once to the target, while the bar
     * itself moves.
     */
    public final void animateCpuTemp() {
        final float target;
        // Same scaling as the battery gauge. DisplayLevels.cpuTemperature holds the CPU reading in
        // Celsius, which is why the Fahrenheit text converts it.
        if (this.isCelsius) {
            // At 45 °C the target progress is 45 / 100 = 0.45.
            target = DisplayLevels.cpuTemperature / 100.0f;
        } else {
            // At 45 °C this gives 45 * 1.8 + 32 = 113 °F, and 113 / 212 ≈ 0.533.
            target = (DisplayLevels.cpuTemperature * 1.8f + 32.0f) / 212.0f;
        }
        // With only one value given, ObjectAnimator takes this as the end value and reads the
        // start from the bar's current progress.
        this.animator = ObjectAnimator.ofFloat(this.cpuTempBar, "progress", target);
        this.animator.setDuration(2000);
        this.animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end listener writes the exact target rather than the last animated frame,
                // then locks the text by setting cpuTempTextShown.
                if (DaldeTraActivity.this.isCelsius) {
                    if (!DaldeTraActivity.this.cpuTempTextShown) {
                        DaldeTraActivity.this.cpuTempText.setText(String.format(Locale.getDefault(), DaldeTraActivity.this.getString(R.string.temperature_c), (double) (target * 100.0f)));
                    }
                    DaldeTraActivity.this.cpuTempBar.setProgress(target);
                } else {
                    if (!DaldeTraActivity.this.cpuTempTextShown) {
                        // target * 212 undoes the Fahrenheit scaling: 0.533 * 212 ≈ 113 °F.
                        DaldeTraActivity.this.cpuTempText.setText(String.format(Locale.getDefault(), DaldeTraActivity.this.getString(R.string.temperature_f), (double) (target * 212.0f)));
                    }
                    DaldeTraActivity.this.cpuTempBar.setProgress(target);
                }
                DaldeTraActivity.this.cpuTempTextShown = true;
            }
        });
        this.animator.reverse();
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame converts the current progress back to degrees for the text, so the
                // shown number counts along with the bar.
                float value = ((Float) animation.getAnimatedValue()).floatValue();
                if (DaldeTraActivity.this.isCelsius) {
                    if (!DaldeTraActivity.this.cpuTempTextShown) {
                        DaldeTraActivity.this.cpuTempText.setText(String.format(Locale.getDefault(), DaldeTraActivity.this.getString(R.string.temperature_c), (double) (100.0f * value)));
                    }
                    DaldeTraActivity.this.cpuTempBar.setProgress(value);
                    return;
                }
                if (!DaldeTraActivity.this.cpuTempTextShown) {
                    DaldeTraActivity.this.cpuTempText.setText(String.format(Locale.getDefault(), DaldeTraActivity.this.getString(R.string.temperature_f), (double) (212.0f * value)));
                }
                DaldeTraActivity.this.cpuTempBar.setProgress(value);
            }
        });
        // The marker goes straight to the target, independent of the animation.
        this.cpuTempBar.setMarkerProgress(target);
        this.animator.start();
    }

    public final void updateCpuTempText() {
        try {
            // The first argument is true when the stored cool-down time is less than 300000 ms
            // (five minutes) old. It and batteryTemp go to AppUtils.estimateCpuTemperature, whose
            // result becomes the Celsius CPU reading for both the gauge and the text.
            DisplayLevels.cpuTemperature = AppUtils.estimateCpuTemperature(System.currentTimeMillis() - this.prefs.getLongValue("COLUMN_TIME_COOL_DOWN") < 300000, this.batteryTemp);
            // The gauge animates on every call; the text is written below only once the first
            // animation has finished.
            animateCpuTemp();
            if (this.cpuTempTextShown) {
                if (this.isCelsius) {
                    this.cpuTempText.setText(String.format(Locale.getDefault(), getString(R.string.temperature_c), (double) DisplayLevels.cpuTemperature));
                } else {
                    // For example, 45 °C is shown as 45 * 1.8 + 32 = 113.0 °F.
                    this.cpuTempText.setText(String.format(Locale.getDefault(), getString(R.string.temperature_f), (double) ((DisplayLevels.cpuTemperature * 1.8f) + 32.0f)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates the battery gauge from batteryTemp, optionally writes its text, then sets the state
     * text to "full" or to an hours-and-minutes estimate based on plug type and level.
     */
    public final void updateBatteryTemp() {
        final float value;
        if (this.isCelsius) {
            // A battery at 31.5 °C gives progress 0.315; in Fahrenheit, 31.5 * 1.8 + 32 = 88.7 and
            // 88.7 / 212 ≈ 0.418.
            value = this.batteryTemp / 100.0f;
        } else {
            value = (this.batteryTemp * 1.8f + 32.0f) / 212.0f;
        }
        this.animator = ObjectAnimator.ofFloat(this.batteryTempBar, "progress", value);
        this.animator.setDuration(2000);
        // The end listener receives the target so it can settle the bar on the exact value.
        this.animator.addListener(new TemperatureEndListener(this, value));
        this.animator.reverse();
        this.animator.addUpdateListener(new TemperatureUpdateListener(this));
        // As with the CPU gauge, the marker jumps to the target while the bar animates.
        this.batteryTempBar.setMarkerProgress(value);
        this.animator.start();
        if (this.batteryTempTextEnabled) {
            if (this.isCelsius) {
                this.batteryTempText.setText(String.format(Locale.getDefault(), getString(R.string.temperature_c), (double) this.batteryTemp));
            } else {
                this.batteryTempText.setText(String.format(Locale.getDefault(), getString(R.string.temperature_f), (double) ((this.batteryTemp * 1.8f) + 32.0f)));
            }
        }
        int totalMin = 0;
        // A full battery shows the full-charge text and skips the time estimate entirely.
        if (this.batteryStatus != BatteryManager.BATTERY_STATUS_FULL) {
            // The charging estimate scales the points left up to 101: AC takes 1.5 minutes per
            // point, USB 3 and wireless 2. At level 41 on AC that is 60 * 3 / 2 = 90 minutes,
            // shown as 1 h 30 min.
            switch (this.plugType) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    totalMin = ((101 - this.batteryLevel) * 3) / 2;
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    totalMin = (101 - this.batteryLevel) * 3;
                    break;
                case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                    totalMin = (101 - this.batteryLevel) * 2;
                    break;
                default:
                    // Unplugged, including the -1 default and 0, the estimate is minutesPerPercent
                    // times the level left: 12 * 50 = 600 minutes, shown as 10 h 0 min.
                    totalMin = this.minutesPerPercent * this.batteryLevel;
                    break;
            }
        } else {
            this.batteryStateText.setText(R.string.full_charge);
            return;
        }
        // Integer division splits total minutes: 90 gives 1 hour and 30 minutes.
        int hour = totalMin / 60;
        int minute = totalMin % 60;
        this.batteryStateText.setText(String.format(Locale.getDefault(), getString(R.string.hour_minutes), hour, minute));
    }

    public final void updateMemoryInfo() {
        // Used percentage comes from AppUtils; the free amount shown below comes separately from
        // MemoryInfo.availMem.
        this.memoryPercent = AppUtils.getUsedRamPercent(this);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            manager.getMemoryInfo(memoryInfo);
        }
        // Bytes free; stays 0 if the activity manager is null.
        long free = memoryInfo.availMem;
        // Number and unit are formatted separately and placed into the free_percentage string.
        this.memoryStateText.setText(String.format(Locale.getDefault(), getString(R.string.free_percentage), AppUtils.formatSizeNumber((double) free), AppUtils.formatSizeUnit((double) free, this)));
        // 62.5 percent used becomes progress 0.625.
        final float value = this.memoryPercent / 100.0f;
        this.animator = ObjectAnimator.ofFloat(this.memoryBar, "progress", value);
        this.animator.setDuration(2000);
        this.animator.addListener(new SecondaryPercentEndListener(this, value));
        this.animator.reverse();
        this.animator.addUpdateListener(new SecondaryPercentUpdateListener(this));
        this.memoryBar.setMarkerProgress(value);
        this.animator.start();
    }

    public final void updateStorageInfo() {
        long available = 0;
        try {
            // StatFs on the data directory gives the internal partition's block size and counts.
            // These getters return int, so each is widened to long before multiplying.
            StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            long blockSize = (long) statFs.getBlockSize();
            // Multiplying as long keeps totals above the int range exact: 4096-byte blocks *
            // 30,000,000 blocks = 122,880,000,000 bytes.
            long availDataMem = blockSize * ((long) statFs.getAvailableBlocks());
            long totalDataMem = ((long) statFs.getBlockCount()) * blockSize;
            // Separate external storage is added to both totals only when it is not emulated;
            // emulated external storage lives on the data partition and would be counted twice.
            if (!Environment.isExternalStorageEmulated()) {
                StatFs statExternal = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
                totalDataMem += ((long) statExternal.getBlockCount()) * ((long) statExternal.getBlockSize());
                availDataMem += ((long) statExternal.getAvailableBlocks()) * ((long) statExternal.getBlockSize());
            }
            // Used share, truncated: 128 GB total with 32 GB free gives 96 * 100 / 128 = 75. A
            // total of 0 throws ArithmeticException, and the catch sets 0.
            this.storagePercent = (int) (((totalDataMem - availDataMem) * 100) / totalDataMem);
        } catch (Exception e) {
            e.printStackTrace();
            this.storagePercent = 0.0f;
        }
        // Free space is computed again in its own try, so a failure in the percentage step does
        // not lose it; if this step fails, available stays 0.
        try {
            StatFs statFs2 = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            long availDataMem2 = ((long) statFs2.getAvailableBlocks()) * ((long) statFs2.getBlockSize());
            if (!Environment.isExternalStorageEmulated()) {
                StatFs statExternal2 = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
                available = ((long) statExternal2.getAvailableBlocks()) * ((long) statExternal2.getBlockSize()) + availDataMem2;
            } else {
                available = availDataMem2;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // This format call uses the default locale, the same locale the stored language choice
        // sets.
        this.storageStateText.setText(String.format(getString(R.string.free_percentage), AppUtils.formatSizeNumber((double) available), AppUtils.formatSizeUnit((double) available, this)));
        final float value = this.storagePercent / 100.0f;
        this.animator = ObjectAnimator.ofFloat(this.storageBar, "progress", value);
        this.animator.setDuration(2000);
        // Storage uses the Percent listener pair; memory uses the Secondary pair for its own bar.
        this.animator.addListener(new PercentEndListener(this, value));
        this.animator.reverse();
        this.animator.addUpdateListener(new PercentUpdateListener(this));
        this.storageBar.setMarkerProgress(value);
        this.animator.start();
    }

    public final void updateBatteryInfo() {
        // The level prints with a literal percent sign: 57 becomes "57%".
        this.batteryLevelText.setText(String.format(Locale.getDefault(), "%d%%", this.batteryLevel));
        this.batteryTechText.setText(this.batteryTechnology);
        // Any other health code, including unknown and unspecified failure, leaves the previous
        // text and colour in place.
        switch (this.batteryHealth) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                this.batteryHealthText.setText(R.string.battery_health_good);
                this.batteryHealthText.setTextColor(getResources().getColor(R.color.color_tv_model_value));
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                this.batteryHealthText.setText(R.string.battery_health_overheat);
                this.batteryHealthText.setTextColor(getResources().getColor(R.color.color_tv_model_value_warning));
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                this.batteryHealthText.setText(R.string.battery_health_dead);
                this.batteryHealthText.setTextColor(getResources().getColor(R.color.color_tv_model_value_warning));
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                this.batteryHealthText.setText(R.string.battery_health_over_voltage);
                this.batteryHealthText.setTextColor(getResources().getColor(R.color.color_tv_model_value_warning));
                break;
            case BatteryManager.BATTERY_HEALTH_COLD:
                this.batteryHealthText.setText(R.string.battery_health_Cold);
                this.batteryHealthText.setTextColor(getResources().getColor(R.color.color_tv_model_value));
                break;
        }
        // Current charge is the full capacity scaled by level with integer division: 4000 * 57 /
        // 100 = 2280.
        this.batteryCurrentCapText.setText(String.format(Locale.getDefault(), "%d " + getString(R.string.capacity_unit), (this.batteryCapacity * this.batteryLevel) / 100));
        this.batteryCapText.setText(String.format(Locale.getDefault(), "%d " + getString(R.string.capacity_unit), this.batteryCapacity));
        // A value above 100 is taken as millivolts and shown as volts: 3850 becomes 3.9. Smaller
        // values are shown as they are, so 4 prints as 4.0.
        if (this.batteryVoltage > 100) {
            this.batteryVoltageText.setText(String.format(Locale.getDefault(), "%.1f" + getString(R.string.voltage_unit), ((float) this.batteryVoltage) / 1000.0f));
        } else {
            this.batteryVoltageText.setText(String.format(Locale.getDefault(), "%.1f" + getString(R.string.voltage_unit), (float) this.batteryVoltage));
        }
    }

    public final void updateCpuInfo() {
        // Keeps the first two words of the value read for the "Processor\t:" key. "N/A", or a
        // value of one word, stays as a single word.
        String cpuInfo = CpuInfoReader.readCpuInfo("Processor\t:") != null ? CpuInfoReader.readCpuInfo("Processor\t:") : "N/A";
        String[] tmp = cpuInfo.split(" ");
        // "ARMv7 Processor rev 3" becomes "ARMv7 Processor".
        cpuInfo = tmp[0].equals("N/A") || tmp.length < 2 ? tmp[0] : tmp[0] + " " + tmp[1];
        this.cpuInfoText.setText(cpuInfo);
        // Counts the processors available to the runtime, which can be fewer than the physical
        // cores on some devices.
        int coreCount = Runtime.getRuntime().availableProcessors();
        this.cpuCoreText.setText(String.format(Locale.getDefault(), "%d", coreCount));
        // Reads cpu0's minimum and maximum cpufreq files, which Linux reports in kHz. Each file is
        // read again to build the text, which is the raw values joined by " - ".
        if (CpuInfoReader.readSysValue("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq") == null || CpuInfoReader.readSysValue("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq") == null) {
            // If either file can't be read, "N/A" is shown instead of half a range.
            cpuInfo = "N/A";
        } else {
            cpuInfo = CpuInfoReader.readSysValue("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq") + " - " + CpuInfoReader.readSysValue("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        }
        this.cpuClockText.setText(cpuInfo);
    }

    @Override
    public void onBackPressed() {
        // Presses are ignored completely until the exit prompt is enabled, and again after the
        // exit ad has been shown.
        if (this.exitPromptEnabled && !this.adShown) {
            boolean canExit = false;
            // When AppUtils.isNetworkConnected holds, the rate helper gets true only if the app
            // isn't rated yet. Otherwise a second press within 1000 ms shows the exit ad, and a
            // first press shows a long toast.
            if (AppUtils.isNetworkConnected(getApplicationContext())) {
                if (!this.prefs.getBooleanValue("COLUMN_IS_RATED")) {
                    canExit = true;
                }
                this.rateHelper.updateRatedState(canExit);
            } else if (this.lastBackPressTime + 1000 > System.currentTimeMillis()) {
                showExitAd();
            } else {
                Toast.makeText(getApplicationContext(), R.string.press_once_again_to_exit, Toast.LENGTH_LONG).show();
            }
            // Updated after every handled press, so a third press more than a second after the
            // second one gets the toast again.
            this.lastBackPressTime = System.currentTimeMillis();
        }
    }

    /**
     * Opens the exit screen at most once. adShown is set before showExit, so a throw from showExit
     * still blocks any retry.
     */
    public void showExitAd() {
        try {
            if (!this.adShown) {
                this.adShown = true;
                this.exitScreen.showExit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the full-screen ad manager and its callbacks. Without a network or with ads turned
     * off, adManager stays null and the tool taps open their screens directly.
     */
    public final void initAds() {
        try {
            // Full-screen ads are set up only when AppUtils.isNetworkConnected holds and
            // show_ads_in_app isn't false. Everywhere this flag is read, a missing key counts as
            // true.
            if (AppUtils.isNetworkConnected(this) && getSharedPreferences(getPackageName(), 0).getBoolean("show_ads_in_app", true)) {
                // The same config and log tag as the native ads are passed in, so both ad paths
                // share settings.
                this.adManager = new FullScreenAds(this, this.adConfig, true, true, true, true, this.logTag);
                this.adManager.eventListener = new FullScreenAds.FullAdEvents() {
                    @Override
                    public void onDismissed() {
                        // The interstitial defers the navigation: whichever screen adTargetMode
                        // names opens only when the ad is closed, then the manager refreshes to
                        // prepare the next ad.
                        if (DaldeTraActivity.this.adTargetMode == 0) {
                            DaldeTraActivity.startAppsManager(DaldeTraActivity.this);
                        } else if (DaldeTraActivity.this.adTargetMode == 1) {
                            DaldeTraActivity.startGameBoost(DaldeTraActivity.this);
                        }
                        if (DaldeTraActivity.this.adManager != null) {
                            DaldeTraActivity.this.adManager.refresh();
                        }
                    }

                    @Override
                    public void onDisplayed() {
                    }

                    // This callback does no navigation and only refreshes the manager.
                    @Override
                    public void onUnityShown() {
                        if (DaldeTraActivity.this.adManager != null) {
                            DaldeTraActivity.this.adManager.refresh();
                        }
                    }
                };
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e2) {
            e2.printStackTrace();
        } catch (VerifyError e3) {
            e3.printStackTrace();
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The ads flag is read on every click, so switching it off takes effect at once for
            // the tool taps below.
            boolean showAds = DaldeTraActivity.this.getApplicationContext().getSharedPreferences(DaldeTraActivity.this.getApplicationContext().getPackageName(), 0).getBoolean("show_ads_in_app", true);
            // Retries ad setup on each click while the manager is null, for example after the
            // screen was created offline.
            if (DaldeTraActivity.this.adManager == null) {
                DaldeTraActivity.this.initAds();
            }
            Intent intent;
            switch (v.getId()) {
                case R.id.btn_battery_optimize:
                case R.id.btn_tools_battery_saver:
                    intent = new Intent(DaldeTraActivity.this.getApplicationContext(), BatteryOptimiseActivity.class);
                    DaldeTraActivity.this.startActivity(intent);
                    DaldeTraActivity.this.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_fade_out);
                    return;
                case R.id.btn_clean_junk:
                case R.id.btn_tools_clean_junk:
                    intent = new Intent(DaldeTraActivity.this.getApplicationContext(), AdvancedCleaningActivity.class);
                    // Tells the cleaning screen not to close the app when it finishes; the main
                    // and tools buttons share this path.
                    intent.putExtra("EXTRA_KILL_WHEN_FINISH", false);
                    DaldeTraActivity.this.startActivity(intent);
                    DaldeTraActivity.this.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_fade_out);
                    return;
                case R.id.btn_cool_down:
                    intent = new Intent(DaldeTraActivity.this.getApplicationContext(), CoolDownActivity.class);
                    DaldeTraActivity.this.startActivity(intent);
                    DaldeTraActivity.this.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_fade_out);
                    return;
                case R.id.btn_ram_boost:
                case R.id.btn_tools_memory_boost:
                    intent = new Intent(DaldeTraActivity.this.getApplicationContext(), MemoryBoostActivity.class);
                    DaldeTraActivity.this.startActivity(intent);
                    DaldeTraActivity.this.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_fade_out);
                    return;
                case R.id.btn_settings:
                    intent = new Intent(DaldeTraActivity.this.getApplicationContext(), SettingActivity.class);
                    DaldeTraActivity.this.startActivity(intent);
                    DaldeTraActivity.this.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_fade_out);
                    return;
                case R.id.btn_tools_apps_manage:
                    // adCycleIndex is shared by apps manager and game booster. With a limit of 2,
                    // the taps go index 0 (ad tried), 1 (direct), then reset to 0 (ad tried),
                    // whichever of the two buttons is pressed.
                    if (DaldeTraActivity.this.adCycleIndex >= DaldeTraActivity.this.adCycleLimit) {
                        DaldeTraActivity.this.adCycleIndex = 0;
                    }
                    // If showAd returns true, the screen opens later from onDismissed; the target
                    // mode is recorded here for it. On false the screen opens at once. Either way
                    // the index still advances.
                    if (DaldeTraActivity.this.adCycleIndex == 0 && showAds && DaldeTraActivity.this.adManager != null && DaldeTraActivity.this.adManager.showAd()) {
                        DaldeTraActivity.this.adTargetMode = 0;
                    } else {
                        DaldeTraActivity.startAppsManager(DaldeTraActivity.this);
                    }
                    DaldeTraActivity.this.adCycleIndex = DaldeTraActivity.this.adCycleIndex + 1;
                    return;
                case R.id.btn_tools_flash_alerts:
                    // Opens an external store listing through ACTION_VIEW rather than a screen
                    // inside the app.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=flashlight.flashnotification.flashalerts"));
                    DaldeTraActivity.this.startActivity(intent);
                    DaldeTraActivity.this.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_fade_out);
                    return;
                case R.id.btn_tools_game_boost:
                    if (DaldeTraActivity.this.adCycleIndex >= DaldeTraActivity.this.adCycleLimit) {
                        DaldeTraActivity.this.adCycleIndex = 0;
                    }
                    if (DaldeTraActivity.this.adCycleIndex == 0 && showAds && DaldeTraActivity.this.adManager != null && DaldeTraActivity.this.adManager.showAd()) {
                        DaldeTraActivity.this.adTargetMode = 1;
                    } else {
                        DaldeTraActivity.startGameBoost(DaldeTraActivity.this);
                    }
                    DaldeTraActivity.this.adCycleIndex = DaldeTraActivity.this.adCycleIndex + 1;
                    return;
                // Any other view id is ignored.
                default:
                    return;
            }
        }
    };

    /**
     * Shared by the direct tap path and the ad-dismiss callback, so both paths open the screen
     * with the same transition.
     */
    public static void startAppsManager(DaldeTraActivity activity) {
        Intent intent = new Intent(activity.getApplicationContext(), AppsManagerActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_fade_out);
    }

    public static void startGameBoost(DaldeTraActivity activity) {
        Intent intent = new Intent(activity.getApplicationContext(), GameBoostActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_fade_out);
    }

    /**
     * Resolves the locale the same way onCreate does, with "N/A" falling back to the stored device
     * language, applies it, then sets every static label again. Views inflated earlier keep their
     * old text until set here.
     */
    public void applyLocalizedText() {
        String lang = this.prefs.getStringValue("COLUMN_SETTING_LANGUAGE");
        String currentLang = this.prefs.getStringValue("COLUMN_SETTING_LANGUAGE_DEFAULT");
        if (lang.equalsIgnoreCase("N/A")) {
            lang = currentLang;
        }
        String[] tmps = lang.split(" ");
        Locale locale = tmps.length > 1 ? new Locale(tmps[0], tmps[1]) : new Locale(tmps[0]);
        // Changes the process-wide default too, so Locale.getDefault formatting in the update
        // methods follows the chosen language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        ((TextView) findViewById(R.id.tv_title_app_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.tv_phone_temp)).setText(R.string.cpu_temperature);
        ((TextView) findViewById(R.id.tv_cool_down)).setText(R.string.cool_down);
        ((TextView) findViewById(R.id.tv_battery_temperature)).setText(R.string.battery);
        ((TextView) findViewById(R.id.tv_battery_optimize)).setText(R.string.optimize);
        ((TextView) findViewById(R.id.tv_memory_info)).setText(R.string.memory);
        ((TextView) findViewById(R.id.tv_ram_boost)).setText(R.string.boost);
        ((TextView) findViewById(R.id.tv_storage_info)).setText(R.string.storage);
        ((TextView) findViewById(R.id.tv_clean_junk)).setText(R.string.clean);

        ((TextView) findViewById(R.id.tv_title_tools)).setText(R.string.tools);
        ((TextView) findViewById(R.id.tv_tool_junk_clean)).setText(R.string.junk_clean);
        ((TextView) findViewById(R.id.tv_tool_memory_boost)).setText(R.string.boost_phone);
        ((TextView) findViewById(R.id.tv_tool_apps_manage)).setText(R.string.app_manager);
        ((TextView) findViewById(R.id.tv_tool_battery_saver)).setText(R.string.battery_saver);
        ((TextView) findViewById(R.id.tv_tool_game_boost)).setText(R.string.game_booster);
        ((TextView) findViewById(R.id.tv_tool_flash_alerts)).setText(R.string.flash_alerts);

        ((TextView) findViewById(R.id.tv_title_device_info)).setText(R.string.device_information);
        ((TextView) findViewById(R.id.tv_model)).setText(R.string.model);
        ((TextView) findViewById(R.id.tv_screen_size)).setText(R.string.screen_size);
        ((TextView) findViewById(R.id.tv_ram)).setText(R.string.memory);
        ((TextView) findViewById(R.id.tv_storage)).setText(R.string.storage);
        ((TextView) findViewById(R.id.tv_resolution)).setText(R.string.performance_setting_screen_resolution_title);
        ((TextView) findViewById(R.id.tv_android_version)).setText(R.string.android_version);
        ((TextView) findViewById(R.id.tv_front_camera)).setText(R.string.front_camera);
        ((TextView) findViewById(R.id.tv_rear_camera)).setText(R.string.rear_camera);

        ((TextView) findViewById(R.id.tv_cpu_core)).setText(R.string.cores);
        ((TextView) findViewById(R.id.tv_cpu_clock)).setText(R.string.clock_range);

        ((TextView) findViewById(R.id.tv_title_battery_info)).setText(R.string.battery);
        ((TextView) findViewById(R.id.tv_battery_info)).setText(R.string.battery);
        ((TextView) findViewById(R.id.tv_battery_technology)).setText(R.string.battery_type);
        ((TextView) findViewById(R.id.tv_battery_healthy)).setText(R.string.healthy);
        ((TextView) findViewById(R.id.tv_battery_current_capacity)).setText(R.string.current_capacity);
        ((TextView) findViewById(R.id.tv_battery_capacity)).setText(R.string.battery_capacity);
        ((TextView) findViewById(R.id.tv_battery_voltage)).setText(R.string.voltage);


        ((TextView) findViewById(R.id.tv_manufacturer)).setText(R.string.manufacturer);
        ((TextView) findViewById(R.id.tv_gpu_model)).setText(R.string.model);

        ((TextView) findViewById(R.id.tv_goodbye_content)).setText(R.string.we_will_continue_to_protect_your_phone);
        ((TextView) findViewById(R.id.tv_goodbye)).setText(R.string.goodbye);
    }

    /**
     * Shows at most one dialog per call: the uninstall prompt for an installed old package wins
     * and returns, otherwise the update prompt is considered.
     */
    public void showDialogs() {
        if (this.showUninstallPrompt) {
            String[] packageNames = this.oldPackageNames;
            if (packageNames != null) {
                boolean found = false;
                int length = packageNames.length;
                int i = 0;
                // Stops at the first installed package in array order and stores it, so the dialog
                // names that package only.
                while (i < length) {
                    if (AppUtils.isPackageInstalled(packageNames[i], getApplicationContext())) {
                        this.installedOldPackage = packageNames[i];
                        found = true;
                        break;
                    }
                    i++;
                }
                if (found) {
                    DialogHelper helper = this.dialogHelper;
                    String packageName = this.installedOldPackage;
                    // Builds the dialog directly on the helper's fields, replacing any dialog it
                    // held before.
                    helper.dialog = new Dialog(helper.activity);
                    // With a transparent window background, the inflated layout supplies all that
                    // shows.
                    helper.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    if (helper.dialog.getWindow() != null) {
                        helper.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        View view = ((LayoutInflater) helper.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_uninstall_old_version, null, false);
                        // Touches outside the dialog don't close it. The back key still cancels
                        // it, since setCancelable is left unchanged.
                        helper.dialog.setCanceledOnTouchOutside(false);
                        helper.dialog.setContentView(view);
                        ((TextView) view.findViewById(R.id.title_dialog)).setTypeface(helper.fonts.regularFont);
                        ((TextView) view.findViewById(R.id.tv_late)).setTypeface(helper.fonts.boldFont);
                        ((TextView) view.findViewById(R.id.tv_uninstall)).setTypeface(helper.fonts.boldFont);
                        FrameLayout lateButton = (FrameLayout) view.findViewById(R.id.btn_late);
                        FrameLayout uninstallButton = (FrameLayout) view.findViewById(R.id.btn_uninstall);
                        // Late simply dismisses, uninstall acts on the package found above, and
                        // the dismiss listener lets the helper react however the dialog closes.
                        lateButton.setOnClickListener(new DismissClickListener(helper));
                        uninstallButton.setOnClickListener(new UninstallClickListener(helper, packageName));
                        helper.dialog.setOnDismissListener(new ActivityDismissListener(helper));
                        helper.dialog.show();
                    }
                    // Cleared even when the window was null and nothing showed, so the uninstall
                    // prompt is attempted only once.
                    this.showUninstallPrompt = false;
                    return;
                }
            }
        }
        // Requires a fetched new version that differs from latestVersion. A non-forced prompt clears
        // showUpdatePrompt so it shows once. A forced one keeps it set and shows on every call.
        if (this.hasNewVersion && !this.currentVersionName.equalsIgnoreCase(this.latestVersion) && this.showUpdatePrompt) {
            if (!this.forceUpdate) {
                this.showUpdatePrompt = false;
            }
            // The update values are copied into locals before building the dialog, so the
            // listeners get the values as they were at this call.
            DialogHelper helper = this.dialogHelper;
            String link = this.updateStoreUrl;
            String notes = this.updateNotes;
            Uri imageUri = this.updateImageUri;
            boolean force = this.forceUpdate;
            helper.dialog = new Dialog(helper.activity);
            helper.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (helper.dialog.getWindow() != null) {
                helper.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                View view = ((LayoutInflater) helper.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_new_version_update, null, false);
                helper.dialog.setCanceledOnTouchOutside(false);
                helper.dialog.setContentView(view);
                // Each "@"-separated note goes into consecutive content text views; the layout
                // has four, so notes after the fourth are not shown.
                String[] noteLines = notes.split("@");
                for (int i = 0; i < noteLines.length && i < 4; i++) {
                    int lineId = 2131230969 + i;
                    ((TextView) view.findViewById(lineId)).setText(noteLines[i]);
                    view.findViewById(lineId).setVisibility(View.VISIBLE);
                }
                ((TextView) view.findViewById(R.id.title_what_new_dialog)).setTypeface(helper.fonts.boldFont);
                ((TextView) view.findViewById(R.id.content_what_new_dialog_1)).setTypeface(helper.fonts.regularFont);
                ((TextView) view.findViewById(R.id.content_what_new_dialog_2)).setTypeface(helper.fonts.regularFont);
                ((TextView) view.findViewById(R.id.content_what_new_dialog_3)).setTypeface(helper.fonts.regularFont);
                ((TextView) view.findViewById(R.id.content_what_new_dialog_4)).setTypeface(helper.fonts.regularFont);
                ((TextView) view.findViewById(R.id.tv_late)).setTypeface(helper.fonts.boldFont);
                ((TextView) view.findViewById(R.id.tv_update)).setTypeface(helper.fonts.boldFont);
                // The banner image view stays in its layout state unless a URI is set; Glide then
                // loads it at a requested size of 1080x300 and shows the view.
                ImageView imageView = (ImageView) view.findViewById(R.id.content_what_new_img);
                if (imageUri != null) {
                    Activity activity = helper.activity;
                    Glide.with(activity).load(imageUri).override(1080, 300).into(imageView);
                    imageView.setVisibility(View.VISIBLE);
                }
                FrameLayout lateButton = (FrameLayout) view.findViewById(R.id.btn_late);
                FrameLayout updateButton = (FrameLayout) view.findViewById(R.id.btn_update);
                // The late button's listener gets the force flag, so its dismiss behaviour can
                // depend on a forced update.
                lateButton.setOnClickListener(new ConfirmDismissListener(helper, force));
                // The update button gets the store link fetched with the new version.
                updateButton.setOnClickListener(new UpdateClickListener(helper, link));
                helper.dialog.show();
            }
        }
    }
}
