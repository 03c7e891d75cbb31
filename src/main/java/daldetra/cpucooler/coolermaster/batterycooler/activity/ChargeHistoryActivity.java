/*
 * Shows live battery readings next to a record of the last charge session, and may load a native
 * ad. A battery-changed receiver, registered in onStart and removed in onStop, caches the level,
 * plug state, temperature, voltage and health in fields and redraws those views. Each onResume
 * reads the stored mode, levels and durations of the last charge from CoolerDatabase. When the
 * screen opens while the phone is locked, the remote config fetch waits for a user-present
 * broadcast. Either a stored flag or the fetched config then decides whether showNativeAd runs.
 */
package daldetra.cpucooler.coolermaster.batterycooler.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rey.material.widget.RelativeLayout;

import app.utils.AppUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.database.CoolerDatabase;
import app.database.CoolerDbHelper;
import ads.AdsUtils;

import java.util.Locale;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.ads.NativeCustomAdView;

public class ChargeHistoryActivity extends AppCompatActivity {
    /**
     * Used as the log tag and also passed to the ad view as its identifier.
     */
    public String logTag = "ChargeHistoryActivity";
    /**
     * Defaults to true, so remote config is fetched right away unless the intent extra says the
     * phone is still locked.
     */
    public boolean phoneUnlocked = true;

    public TextView batteryLevelView;
    public ProgressBar batteryProgressBar;
    public TextView voltageView;
    public TextView healthView;
    public TextView temperatureView;
    public ImageView chargingIcon;
    public TextView modeView;
    public TextView quantityView;
    public TextView fullChargingTimeView;
    public TextView overchargedTimeView;
    public TextView totalChargingTimeView;
    public NativeCustomAdView nativeAdView;

    public float temperature = 0;
    /**
     * Cached from the latest battery broadcast; the receiver reads these fields back when it
     * formats the views.
     */
    public int batteryLevel = 0, pluggedState = 0, voltage = 0, batteryHealth = 0;
    /**
     * Loaded once in onCreate from CoolerDbHelper; it picks Celsius or Fahrenheit for the
     * temperature text.
     */
    public boolean useCelsius = true;
    public boolean showSettingButton = false;
    /**
     * Its preferences hold the stored smart-charging flag read in fetchRemoteConfig, and the
     * fetched flag is written back through it.
     */
    public AdsUtils chargeSettings;
    /**
     * Source of every value that loadChargeHistory shows; it is created in onCreate before the
     * first onResume reads it.
     */
    public CoolerDatabase historyDb;

    public FirebaseRemoteConfig remoteConfig;
    public String appVersionName;
    public String forceUpdateVersion;
    public boolean smartChargingEnabled;
    /**
     * Non-null only when the screen started locked, which is how onDestroy knows whether there is
     * anything to unregister.
     */
    public UserPresentReceiver userPresentReceiver;

    /**
     * Both the back button and the setting button use this one listener and are told apart by view
     * id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_back: {
                    onBackPressed();
                }
                break;
                case R.id.btn_setting: {
                    Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                    // Passes the value 1 to SettingActivity under this key; SettingActivity reads
                    // it on its side.
                    intent.putExtra("EXTRA_SETTING_HIGHLIGHT", 1);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_fade_out);
                }
                break;
            }
        }
    };
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Bails out when the context, extras or action are missing, so no view is updated from
            // an incomplete intent.
            if (context == null || getApplicationContext() == null || intent.getExtras() == null || intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                pluggedState = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                // The extra is in tenths of a degree Celsius, for example 312 becomes 31.2.
                temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
                voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                batteryHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            }
            batteryLevelView.setText(String.format(Locale.getDefault(), "%d%%", batteryLevel));
            batteryProgressBar.setProgress(batteryLevel);
            // Health codes not listed here, such as unknown or unspecified failure, leave the
            // previous text and color in place.
            switch (batteryHealth) {
                case BatteryManager.BATTERY_HEALTH_GOOD: {
                    healthView.setText(R.string.battery_health_good);
                    healthView.setTextColor(getResources().getColor(R.color.color_text_item_setting));
                    break;
                }
                case BatteryManager.BATTERY_HEALTH_DEAD: {
                    healthView.setText(R.string.battery_health_dead);
                    healthView.setTextColor(getResources().getColor(R.color.color_tv_model_value_warning));
                    break;
                }
                case BatteryManager.BATTERY_HEALTH_OVERHEAT: {
                    healthView.setText(R.string.battery_health_overheat);
                    healthView.setTextColor(getResources().getColor(R.color.color_tv_model_value_warning));
                    break;
                }
                case BatteryManager.BATTERY_HEALTH_COLD: {
                    healthView.setText(R.string.battery_health_Cold);
                    healthView.setTextColor(getResources().getColor(R.color.color_text_item_setting));
                    break;
                }
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE: {
                    healthView.setText(R.string.battery_health_over_voltage);
                    healthView.setTextColor(getResources().getColor(R.color.color_tv_model_value_warning));
                    break;
                }
            }
            // Readings above 100 are treated as millivolts, for example 4200 gives "4.2"; smaller
            // readings are shown as volts as they stand, so 4 gives "4.0".
            if (voltage > 100) {
                voltageView.setText(String.format(Locale.getDefault(), "%.1f" + getString(R.string.voltage_unit), voltage / 1000f));
            } else {
                voltageView.setText(String.format(Locale.getDefault(), "%.1f" + getString(R.string.voltage_unit), (float) voltage));
            }
            if (useCelsius) {
                temperatureView.setText(String.format(Locale.getDefault(), getString(R.string.temperature_c), (double) temperature));
            } else {
                // Converts Celsius to Fahrenheit, for example 31.2 × 1.8 + 32 = 88.16.
                temperatureView.setText(String.format(Locale.getDefault(), getString(R.string.temperature_f), (double) ((temperature * 1.8f) + 32f)));
            }
            // EXTRA_PLUGGED is 0 on battery power, and the -1 default for a missing extra also
            // lands here; any power source starts the blinking icon.
            if (pluggedState > 0) {
                chargingIcon.setVisibility(View.VISIBLE);
                final Animation animRotateBlink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_blink);
                chargingIcon.startAnimation(animRotateBlink);
            } else {
                chargingIcon.clearAnimation();
                chargingIcon.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Leaves the screen; the transition below is applied afterwards.
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_out_left, R.anim.anim_fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_history);
        // Extras are read first because they decide whether the unlock receiver is registered,
        // whether config is fetched and whether the setting button appears.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phoneUnlocked = bundle.getBoolean("EXTRA_IS_PHONE_UNLOCKED", true);
            showSettingButton = bundle.getBoolean("EXTRA_SHOW_BUTTON_SETTING", false);
        }
        if (!phoneUnlocked) {
            userPresentReceiver = new UserPresentReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            registerReceiver(userPresentReceiver, intentFilter);
        }
        // Must be created before fetchRemoteConfig runs, because that method reads
        // chargeSettings.preferences.
        chargeSettings = new AdsUtils(this);
        historyDb = new CoolerDatabase(getApplicationContext());
        final CoolerDbHelper mDatabase = new CoolerDbHelper(getApplicationContext());
        useCelsius = mDatabase.getBooleanValue("COLUMN_TEMP_UNIT_CELSIUS");
        if (phoneUnlocked) {
            // The fetch can lead to showNativeAd, which looks up its view with findViewById; this
            // works here because setContentView has already run.
            fetchRemoteConfig();
        }
        RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btn_back);
        FrameLayout btnSetting = (FrameLayout) findViewById(R.id.btn_setting);
        // Visible only on request; otherwise the layout's own visibility applies.
        if (showSettingButton) {
            btnSetting.setVisibility(View.VISIBLE);
        }
        btnBack.setOnClickListener(clickListener);
        btnSetting.setOnClickListener(clickListener);
        batteryProgressBar = (ProgressBar) findViewById(R.id.pb_battery_progressbar);
        batteryLevelView = (TextView) findViewById(R.id.tv_battery_level);
        healthView = (TextView) findViewById(R.id.tv_battery_healthy_value);
        voltageView = (TextView) findViewById(R.id.tv_battery_voltage_value);
        temperatureView = (TextView) findViewById(R.id.tv_battery_temperature_value);
        chargingIcon = (ImageView) findViewById(R.id.ic_charging);
        modeView = (TextView) findViewById(R.id.value_mode);
        quantityView = (TextView) findViewById(R.id.value_quantity);
        fullChargingTimeView = (TextView) findViewById(R.id.value_full_charging_time);
        overchargedTimeView = (TextView) findViewById(R.id.value_overcharged_charging_time);
        totalChargingTimeView = (TextView) findViewById(R.id.value_total_charging_time);
        final Context mContext = getApplicationContext();
        // Regular is applied to labels and secondary values, and bold to the level, health,
        // voltage and temperature values.
        final Typeface regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Product-Sans-Regular.ttf");
        final Typeface boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Product-Sans-Bold.ttf");
        TextView titleToolbar = (TextView) findViewById(R.id.title_actionbar);
        titleToolbar.setTypeface(regularFont);
        TextView tvDisable = (TextView) findViewById(R.id.tv_disable);
        tvDisable.setTypeface(regularFont);
        TextView lastCharge = (TextView) findViewById(R.id.last_charge);
        lastCharge.setTypeface(boldFont);
        // These locals shadow the batteryLevel, voltage and temperature fields; they are only
        // TextViews for styling, and the fields stay untouched.
        TextView batteryLevel = (TextView) findViewById(R.id.tv_battery_level);
        batteryLevel.setTypeface(boldFont);
        TextView healthy = (TextView) findViewById(R.id.tv_battery_healthy);
        healthy.setTypeface(regularFont);
        TextView healthyValue = (TextView) findViewById(R.id.tv_battery_healthy_value);
        healthyValue.setTypeface(boldFont);
        TextView voltage = (TextView) findViewById(R.id.tv_battery_voltage);
        voltage.setTypeface(regularFont);
        TextView voltageValue = (TextView) findViewById(R.id.tv_battery_voltage_value);
        voltageValue.setTypeface(boldFont);
        TextView temperature = (TextView) findViewById(R.id.tv_battery_temperature);
        temperature.setTypeface(regularFont);
        TextView temperatureValue = (TextView) findViewById(R.id.tv_battery_temperature_value);
        temperatureValue.setTypeface(boldFont);
        TextView overchargedCharging = (TextView) findViewById(R.id.label_overcharged_charging_time);
        overchargedCharging.setTypeface(regularFont);
        TextView tvOverchargedCharging = (TextView) findViewById(R.id.value_overcharged_charging_time);
        tvOverchargedCharging.setTypeface(regularFont);
        TextView labelMode = (TextView) findViewById(R.id.label_mode);
        labelMode.setTypeface(regularFont);
        TextView tvMode = (TextView) findViewById(R.id.value_mode);
        tvMode.setTypeface(regularFont);
        TextView labelTotalCharging = (TextView) findViewById(R.id.label_total_charging_time);
        labelTotalCharging.setTypeface(regularFont);
        TextView tvTotalCharging = (TextView) findViewById(R.id.value_total_charging_time);
        tvTotalCharging.setTypeface(regularFont);
        TextView labelQuantity = (TextView) findViewById(R.id.label_quantity);
        labelQuantity.setTypeface(regularFont);
        TextView tvQuantity = (TextView) findViewById(R.id.value_quantity);
        tvQuantity.setTypeface(regularFont);
        TextView labelFullChargingTime = (TextView) findViewById(R.id.label_full_charging_time);
        labelFullChargingTime.setTypeface(regularFont);
        TextView tvFullChargingTime = (TextView) findViewById(R.id.value_full_charging_time);
        tvFullChargingTime.setTypeface(regularFont);
        AppUtils.setStatusBarColor(getWindow());
        // Set color for drawable
        final ImageView btnBackImage = (ImageView) findViewById(R.id.icon_back);
        btnBackImage.setColorFilter(getResources().getColor(R.color.color_blue));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if onCreate registered the receiver, that is, only if the screen opened
        // locked.
        if (userPresentReceiver != null) {
            unregisterReceiver(userPresentReceiver);
        }
        if (nativeAdView != null) {
            nativeAdView.destroyAds();
        }
        Runtime.getRuntime().gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The history is reread every time the screen returns to the foreground, so values
            // saved while it was hidden are picked up.
            loadChargeHistory();
        } catch (Exception e) {
            Log.i(logTag, e.getLocalizedMessage());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state as
        // soon as it is registered and the views fill in without waiting for a change.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Paired with the registration in onStart; any exception from the unregister call is
            // caught and printed.
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void fetchRemoteConfig() {
        // Once the stored flag is true, the network fetch is skipped and the ad is shown directly.
        boolean storedSmartCharging = chargeSettings.preferences.getBoolean("show_smart_charging", false);
        if (storedSmartCharging) {
            showNativeAd();
        } else {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            try {
                appVersionName = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A cache expiration of 0 asks for fresh values. The listener is tied to this
            // activity, so it is dropped if the activity stops before the fetch completes.
            remoteConfig.fetch(0).addOnCompleteListener(this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        remoteConfig.activate();
                        forceUpdateVersion = remoteConfig.getString("force_update_current_version");
                        smartChargingEnabled = remoteConfig.getBoolean("show_smart_charging");
                        // Stores the fetched flag so that later openings can take the stored-flag
                        // shortcut once it is true.
                        chargeSettings.setShowSmartCharging(smartChargingEnabled);
                        // Shows the ad if smart charging is on, or if a force-update version is
                        // set and differs from the installed one. For example, with installed
                        // "1.2" and remote "1.3" the ad loads, while remote "1.2" with the flag
                        // off returns.
                        if (!smartChargingEnabled && (forceUpdateVersion.isEmpty() || appVersionName.equalsIgnoreCase(forceUpdateVersion))) {
                            // Smart charging is off and the force update version is empty or equal to the installed version name.
                            return;
                        }
                        showNativeAd();
                    }
                }
            });
        }
    }

    /**
     * Runs only after the stored or fetched config calls for it, and it checks its own preference
     * before touching the ad view.
     */
    public final void showNativeAd() {
        // Get the app's sharedPreferences
        final SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // Get sharedPreferences's boolean for show/hide advertisements in application
        final boolean showAdsMode = preferences.getBoolean("show_ads_in_app", true);
        // The preference defaults to true, so ads load unless the key was saved as false.
        if (showAdsMode) {
            nativeAdView = (NativeCustomAdView) findViewById(R.id.card_native_ad);
            try {
                boolean adsView = true;
                boolean isHideAdsOption = true;
                // The hide-ads option is passed as true except when the screen was opened with the
                // setting button.
                if (showSettingButton) {
                    isHideAdsOption = false;
                }
                // The tag is passed along with adsView for two of the flags; any exception from
                // loading is logged and the rest of the screen is not affected.
                nativeAdView.loadAds(logTag, adsView, adsView, isHideAdsOption);
            } catch (Exception exception) {
                Log.i(logTag, "Exception = " + exception.getMessage());
            }
        }
    }

    public final void loadChargeHistory() {
        String lastChargingMode = null;
        Cursor cursor = null;
        try {
            // Reads every row of the table; the loop below keeps overwriting the value, so with
            // several rows the last one wins.
            cursor = historyDb.database.query("STATIC_VALUE_TABLE", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                String value = null;
                while (cursor.moveToNext()) {
                    value = cursor.getString(cursor.getColumnIndex("KEY_HISTORY_LAST_CHARGING_MODE"));
                }
                // When the table is empty the mode stays null, and setText(null) leaves the view
                // blank.
                lastChargingMode = value;
            }
        } catch (Exception e) {
            // Leave the mode empty when it cannot be read
        } finally {
            // Closed in finally, so the cursor is released whether or not reading threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        modeView.setText(lastChargingMode);
        // The start level and the value under "NEW_VALUE_20" fill the two numbers of the from_to
        // format string.
        final long fromBattery = historyDb.getLong("KEY_HISTORY_LEVEL_START_CHARGE");
        final long toBattery = historyDb.getLong("NEW_VALUE_20");
        // Shows the level at plug-in and the level at unplugging through the from_to format string.
        quantityView.setText(String.format(Locale.getDefault(), getString(R.string.from_to), fromBattery, toBattery));
        // Each stored duration is converted to text by AppUtils.formatDuration before display.
        long durationFullCharge = historyDb.getLong("KEY_HISTORY_DURATION_FULL_CHARGE");
        fullChargingTimeView.setText(AppUtils.formatDuration(durationFullCharge));
        long overchargeTime = historyDb.getLong("KEY_HISTORY_TIME_OVERCHARGED");
        overchargedTimeView.setText(AppUtils.formatDuration(overchargeTime));
        long totalChargingTime = historyDb.getLong("KEY_HISTORY_DURATION");
        totalChargingTimeView.setText(AppUtils.formatDuration(totalChargingTime));
    }

    /**
     * An inner class, so it reads and sets the activity's phoneUnlocked flag directly; it stays
     * registered until onDestroy.
     */
    public class UserPresentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The !phoneUnlocked check lets only the first unlock trigger the deferred fetch.
            if (null != intent && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_USER_PRESENT) && !phoneUnlocked) {
                // Marks the phone unlocked before fetching, matching the path onCreate skipped
                // while locked. Later unlocks fetch nothing more.
                phoneUnlocked = true;
                fetchRemoteConfig();
            }
        }
    }

}
