/*
 * Runs the settings screen, which shows and toggles the app's stored flags, the temperature unit
 * and the language, and links to sharing, feedback, the policy screen and other screens. onCreate
 * inflates the layout and opens two stores: CoolerDbHelper for most flags and the language, and
 * CoolerDatabase for the charging-history flag. It then wires every row to the single
 * clickListener and every switch to its own listener class, and copies the stored values onto the
 * switches. Row taps flip a stored flag and mirror it onto its switch with setCheckedNoEvent.
 * onResume re-syncs the switches and reapplies the stored locale before resetting every label, and
 * onDestroy closes the helper.
 */
package daldetra.cpucooler.coolermaster.batterycooler.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kyleduo.switchbutton.SwitchButton;
import com.rey.material.widget.RelativeLayout;

import app.utils.AppUtils;

import app.animation.NotifyToolbarSwitchListener;
import app.animation.FastChargeSwitchListener;
import app.animation.SmartChargeTrackingSwitchListener;
import app.animation.SettingEntryRunnable;
import app.animation.AutoKillSwitchListener;
import app.animation.ChargingHistorySwitchListener;
import app.animation.BatteryFullRemindSwitchListener;
import app.billing.BillingManager;
import app.dialog.DialogHelper;
import app.dialog.RateDialogManager;
import app.database.CoolerDatabase;
import app.database.CoolerDbHelper;

import java.util.Locale;

import daldetra.cpucooler.coolermaster.batterycooler.R;

public class SettingActivity extends AppCompatActivity implements BillingManager.BillingListener {

    /**
     * Main settings store for the auto-kill, full-charge reminder, toolbar, fast-charge,
     * smart-charge and Celsius flags, plus both language columns. onDestroy closes it and sets it
     * to null.
     */
    public CoolerDbHelper settingsDatabase;

    /**
     * A second key-value store, used in this class only for the KEY_ENABLE_CHARGING_HISTORY flag,
     * which it both reads and writes.
     */
    public CoolerDatabase preferenceStore;

    /**
     * Created in onCreate, where show is called on it once with settingsDatabase; the rate-us row
     * later calls updateRatedState(true) on it.
     */
    public RateDialogManager rateUsHelper;

    /**
     * Stays -1 only when the activity starts with no extras at all. With extras but no
     * EXTRA_SETTING_HIGHLIGHT key, Bundle.getInt stores 0 instead.
     */
    public int settingHighlight = -1;

    /**
     * Kept as a field so that hideVipButton can set it to GONE when show_ads_in_app is false;
     * otherwise a tap on it opens the upgrade dialog.
     */
    public RelativeLayout vipUpgradeButton;

    /**
     * Each switch mirrors one stored flag. syncSwitchStates and clickListener set them with
     * setCheckedNoEvent, which changes the checked state without calling the change listener
     * attached in onCreate.
     */
    public SwitchButton autoKillSwitch, chargingHistorySwitch, chargingCompleteSwitch, toolbarNotificationSwitch,
            smartLockSwitch, fastChargeSwitch;

    /**
     * Recolored together with the two unit backgrounds by updateTemperatureUnit to show which unit
     * is selected.
     */
    public TextView celsiusLabel, fahrenheitLabel;

    public FrameLayout celsiusBackground, fahrenheitBackground, highlightSmartCharging, highlightChargingHistory;

    /**
     * This activity itself is passed in as the BillingListener, so the billing callbacks land on
     * it.
     */
    public BillingManager billingManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_setting);

        // Both stores are opened first because rateUsHelper.show receives settingsDatabase and
        // syncSwitchStates reads from both stores.
        settingsDatabase = new CoolerDbHelper(this);
        preferenceStore = new CoolerDatabase(this);

        rateUsHelper = new RateDialogManager(SettingActivity.this);
        rateUsHelper.show(false, settingsDatabase, false);

        ((FrameLayout) findViewById(R.id.btn_back)).setOnClickListener(clickListener);

        // Looked up before the show_ads_in_app check further down, because hideVipButton uses this
        // field and would fail if it were still null.
        vipUpgradeButton = (RelativeLayout) findViewById(R.id.btn_s_vip_upgrade);

        // These rows are local only: each is wired to clickListener, and the switch inside it
        // shows the state.
        RelativeLayout enableFastChargeButton = (RelativeLayout) findViewById(R.id.btn_setting_fast_charge);
        RelativeLayout autoKillAppButton = (RelativeLayout) findViewById(R.id.btn_setting_auto_kill);
        RelativeLayout chargingFullRemindButton = (RelativeLayout) findViewById(R.id.btn_setting_charging_complete_remind);
        RelativeLayout chargingHistoryButton = (RelativeLayout) findViewById(R.id.btn_setting_charging_history);
        RelativeLayout enableNotifyToolbarButton = (RelativeLayout) findViewById(R.id.btn_setting_enable_toolbar_notification);
        RelativeLayout lockMobileButton = (RelativeLayout) findViewById(R.id.btn_setting_smart_lock);
        RelativeLayout temperatureButton = (RelativeLayout) findViewById(R.id.btn_setting_temperature);
        RelativeLayout languageButton = (RelativeLayout) findViewById(R.id.btn_setting_language);
        RelativeLayout rateUsButton = (RelativeLayout) findViewById(R.id.btn_setting_rate_us);
        RelativeLayout shareButton = (RelativeLayout) findViewById(R.id.btn_setting_share);
        RelativeLayout moreBestAppsButton = (RelativeLayout) findViewById(R.id.btn_setting_more_best_apps);
        RelativeLayout feedbackButton = (RelativeLayout) findViewById(R.id.btn_setting_feedback);
        RelativeLayout privacyPolicyButton = (RelativeLayout) findViewById(R.id.btn_privacy_policy);

        // All rows share one listener that tells them apart by view id. A new row needs a
        // setOnClickListener call here and a matching case in clickListener.
        vipUpgradeButton.setOnClickListener(clickListener);
        chargingHistoryButton.setOnClickListener(clickListener);
        enableFastChargeButton.setOnClickListener(clickListener);
        autoKillAppButton.setOnClickListener(clickListener);
        chargingFullRemindButton.setOnClickListener(clickListener);
        enableNotifyToolbarButton.setOnClickListener(clickListener);
        lockMobileButton.setOnClickListener(clickListener);
        temperatureButton.setOnClickListener(clickListener);
        languageButton.setOnClickListener(clickListener);
        rateUsButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        moreBestAppsButton.setOnClickListener(clickListener);
        feedbackButton.setOnClickListener(clickListener);
        privacyPolicyButton.setOnClickListener(clickListener);

        // The switch and unit fields must be filled before the listeners are attached and before
        // syncSwitchStates reads them.
        autoKillSwitch = (SwitchButton) findViewById(R.id.sw_setting_auto_kill);
        chargingCompleteSwitch = (SwitchButton) findViewById(R.id.sw_setting_charging_complete_remind);
        chargingHistorySwitch = (SwitchButton) findViewById(R.id.sw_setting_charging_history);
        toolbarNotificationSwitch = (SwitchButton) findViewById(R.id.sw_setting_enable_toolbar_notification);
        smartLockSwitch = (SwitchButton) findViewById(R.id.sw_setting_smart_lock);
        fastChargeSwitch = (SwitchButton) findViewById(R.id.sw_setting_fast_charge);
        celsiusLabel = (TextView) findViewById(R.id.tv_temperature_unit_c);
        fahrenheitLabel = (TextView) findViewById(R.id.tv_temperature_unit_f);
        celsiusBackground = (FrameLayout) findViewById(R.id.view_temperature_unit_c);
        fahrenheitBackground = (FrameLayout) findViewById(R.id.view_temperature_unit_f);
        highlightSmartCharging = (FrameLayout) findViewById(R.id.view_highlight_smart_charging);
        highlightChargingHistory = (FrameLayout) findViewById(R.id.view_highlight_charging_history);

        // Each typeface is loaded once from assets and then shared across all the labels below.
        Typeface typefaceRegular = Typeface.createFromAsset(getAssets(), "fonts/Product-Sans-Regular.ttf");
        Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/Product-Sans-Bold.ttf");
        ((TextView) findViewById(R.id.title_name)).setTypeface(typefaceRegular);
        ((TextView) findViewById(R.id.tv_temperature_unit_f)).setTypeface(typefaceBold);
        ((TextView) findViewById(R.id.tv_temperature_unit_c)).setTypeface(typefaceBold);
        ((TextView) findViewById(R.id.tv_setting_fast_charge)).setTypeface(typefaceRegular);
        ((TextView) findViewById(R.id.tv_setting_auto_kill)).setTypeface(typefaceRegular);
        ((TextView) findViewById(R.id.tv_setting_auto_kill_content)).setTypeface(typefaceRegular);
        ((TextView) findViewById(R.id.tv_setting_charging_complete_remind)).setTypeface(typefaceRegular);
        ((TextView) findViewById(R.id.tv_setting_enable_toolbar_notification)).setTypeface(typefaceRegular);
        ((TextView) findViewById(R.id.tv_setting_enable_toolbar_notification_content)).setTypeface(typefaceRegular);
        ((TextView) findViewById(R.id.tv_setting_temperature)).setTypeface(typefaceRegular);
        ((TextView) findViewById(R.id.tv_setting_language_name)).setTypeface(typefaceRegular);
        ((TextView) findViewById(R.id.tv_setting_language)).setTypeface(typefaceRegular);
        ((TextView) findViewById(R.id.tv_setting_rate_us)).setTypeface(typefaceRegular);
        ((TextView) findViewById(R.id.tv_setting_share)).setTypeface(typefaceRegular);
        ((TextView) findViewById(R.id.tv_setting_more_best_apps)).setTypeface(typefaceRegular);
        ((TextView) findViewById(R.id.tv_setting_feedback)).setTypeface(typefaceRegular);
        ((TextView) findViewById(R.id.tv_setting_privacy_policy)).setTypeface(typefaceRegular);
        ((TextView) findViewById(R.id.tv_setting_smart_lock)).setTypeface(typefaceRegular);
        ((TextView) findViewById(R.id.tv_setting_fast_charge_content)).setTypeface(typefaceRegular);
        ((TextView) findViewById(R.id.tv_setting_smart_lock_content)).setTypeface(typefaceRegular);
        ((TextView) findViewById(R.id.tv_s_vip_upgrade_content)).setTypeface(typefaceRegular);
        ((TextView) findViewById(R.id.tv_s_vip_upgrade_title)).setTypeface(typefaceBold);
        ((TextView) findViewById(R.id.tv_upgrade_now)).setTypeface(typefaceBold);
        // Sets the status bar color and tints the back icon; onResume repeats this.
        updateStatusBar();

        // The application context is used here only to reach the package-named shared preferences
        // that hold show_ads_in_app.
        Context applicationContext = getApplicationContext();
        // The flag is read from the package-named preferences in private mode (0) and counts as
        // true when absent. When it is false, no BillingManager is created, so billingManager stays
        // null.
        if (applicationContext.getSharedPreferences(applicationContext.getPackageName(), 0)
                .getBoolean("show_ads_in_app", true)) {
            billingManager = new BillingManager(SettingActivity.this, this, false);
        } else {
            // GONE takes the upgrade row out of the layout, so without billing it can't be tapped
            // to open the upgrade dialog.
            hideVipButton();
        }

        // Each switch gets its own listener object built with this activity. These listeners run
        // when the switch's state changes with events; row taps in clickListener bypass them
        // through setCheckedNoEvent.
        autoKillSwitch.setOnCheckedChangeListener(new AutoKillSwitchListener(this));
        chargingHistorySwitch.setOnCheckedChangeListener(new ChargingHistorySwitchListener(this));
        chargingCompleteSwitch.setOnCheckedChangeListener(new BatteryFullRemindSwitchListener(this));
        toolbarNotificationSwitch.setOnCheckedChangeListener(new NotifyToolbarSwitchListener(this));
        fastChargeSwitch.setOnCheckedChangeListener(new FastChargeSwitchListener(this));
        smartLockSwitch.setOnCheckedChangeListener(new SmartChargeTrackingSwitchListener(this));

        // Runs after the listeners are attached, but uses setCheckedNoEvent, so the first sync
        // does not call them. Through updateTemperatureUnit it also sends the toolbar update
        // broadcast.
        syncSwitchStates();
        // Any extras bundle, even one without the highlight key, leads to the delayed
        // SettingEntryRunnable.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            settingHighlight = bundle.getInt("EXTRA_SETTING_HIGHLIGHT");
            // The Handler is created in onCreate on the main thread, so it binds to the main
            // looper. The runnable receives this activity and runs about one second after
            // onCreate.
            new Handler().postDelayed(new SettingEntryRunnable(this), 1000);
        }
    }

    @Override
    public void onDestroy() {
        // Closes the settings store opened in onCreate and clears the field; the null check keeps
        // a second call from closing it again.
        if (settingsDatabase != null) {
            settingsDatabase.closeDatabase();
            settingsDatabase = null;
        }
        super.onDestroy();
        // Only asks the runtime for a garbage collection after teardown; the runtime may ignore
        // the request.
        Runtime.getRuntime().gc();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles both the system back key and the on-screen back button. It sets RESULT_OK with an
     * empty intent before anything else, then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        setResult(RESULT_OK, result);
        super.onBackPressed();
        // Called after super.onBackPressed, so the slide-out and fade animations apply to this
        // screen's exit.
        overridePendingTransition(R.anim.anim_slide_out_left, R.anim.anim_fade_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs on every return, so stored values changed while this screen was hidden show up
        // without recreating the activity.
        updateStatusBar();
        syncSwitchStates();
        // A language value of "N/A" (compared case-insensitively) falls back to the
        // default-language column; otherwise the stored value is used as it is.
        String currentLanguageName = settingsDatabase.getStringValue("COLUMN_SETTING_LANGUAGE");
        String currentLanguageDefault = settingsDatabase.getStringValue("COLUMN_SETTING_LANGUAGE_DEFAULT");
        if (currentLanguageName.equalsIgnoreCase("N/A")) {
            currentLanguageName = currentLanguageDefault;
        }
        // Example: "pt BR" splits into ["pt", "BR"] and gives Locale("pt", "BR"), while "de" gives
        // Locale("de"). Any parts after the second are ignored.
        String[] splitLanguage = currentLanguageName.split(" ");
        Locale locale;
        if (splitLanguage.length > 1) {
            locale = new Locale(splitLanguage[0], splitLanguage[1]);
        } else {
            locale = new Locale(splitLanguage[0]);
        }
        // Sets both the JVM default locale and the base context's resource configuration, so the
        // setText and getString calls below resolve in the chosen language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // The labels below are reset only after this update; text set earlier keeps the previous
        // language, so moving them above this call would leave them untranslated.
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        ((TextView) findViewById(R.id.title_name)).setText(R.string.settings);
        ((TextView) findViewById(R.id.tv_s_vip_upgrade_title)).setText(R.string.s_vip_upgrade);
        ((TextView) findViewById(R.id.tv_upgrade_now)).setText(R.string.upgrade_now);
        ((TextView) findViewById(R.id.tv_setting_fast_charge)).setText(R.string.fast_charge);
        ((TextView) findViewById(R.id.tv_setting_auto_kill)).setText(R.string.auto_kill_apps);
        ((TextView) findViewById(R.id.tv_setting_auto_kill_content)).setText(R.string.clean_unused_background_apps);
        ((TextView) findViewById(R.id.tv_setting_charging_complete_remind))
                .setText(R.string.battery_fully_charged_notification);
        ((TextView) findViewById(R.id.tv_setting_enable_toolbar_notification))
                .setText(R.string.notification_toolbar_toggle);
        ((TextView) findViewById(R.id.tv_setting_enable_toolbar_notification_content))
                .setText(R.string.display_the_toolbar_in_notification
                );
        ((TextView) findViewById(R.id.tv_setting_smart_lock)).setText(R.string.smart_charge);
        ((TextView) findViewById(R.id.tv_setting_fast_charge_content)).setText(R.string.fast_charge_tip);
        ((TextView) findViewById(R.id.tv_setting_smart_lock_content)).setText(R.string.smart_charge_tip);
        ((TextView) findViewById(R.id.tv_setting_temperature)).setText(R.string.temperature_unit);
        ((TextView) findViewById(R.id.tv_setting_language_name)).setText(R.string.language);
        ((TextView) findViewById(R.id.tv_setting_language)).setText(R.string.language_name);
        ((TextView) findViewById(R.id.tv_setting_rate_us)).setText(R.string.rate_us_at_google_play);
        ((TextView) findViewById(R.id.tv_setting_share)).setText(R.string.share_to_a_friend);
        ((TextView) findViewById(R.id.tv_setting_more_best_apps)).setText(R.string.more_apps);
        ((TextView) findViewById(R.id.tv_setting_feedback)).setText(R.string.feedback);
        ((TextView) findViewById(R.id.tv_setting_privacy_policy)).setText(R.string.privacy_policy);
        // The upgrade subtitle joins two localized strings with " & " and is set in code, so it
        // also follows the new locale.
        String string = getString(R.string.s_vip_upgrade_sub_1) + " & " + getString(R.string.s_vip_upgrade_sub_2);
        ((TextView) findViewById(R.id.tv_s_vip_upgrade_content)).setText(string);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shared by onCreate and onResume. The back icon's tint color is read from resources on each
     * call.
     */
    public void updateStatusBar() {
        AppUtils.setStatusBarColor(getWindow());
        ((ImageView) findViewById(R.id.icon_back))
                .setColorFilter(getResources().getColor(R.color.color_text_title_item_setting));
    }

    /**
     * Copies each stored flag onto its switch. Charging history comes from preferenceStore and all
     * the other flags from settingsDatabase; the temperature selector is refreshed at the end.
     */
    public void syncSwitchStates() {
        if (settingsDatabase.getBooleanValue("COLUMN_AUTO_KILL_WHEN_SCREEN_OFF"))
            autoKillSwitch.setCheckedNoEvent(true);
        else autoKillSwitch.setCheckedNoEvent(false);

        if (preferenceStore.getBoolean("KEY_ENABLE_CHARGING_HISTORY"))
            chargingHistorySwitch.setCheckedNoEvent(true);
        else chargingHistorySwitch.setCheckedNoEvent(false);

        if (settingsDatabase.getBooleanValue("COLUMN_BATTERY_FULL_REMIND"))
            chargingCompleteSwitch.setCheckedNoEvent(true);
        else chargingCompleteSwitch.setCheckedNoEvent(false);

        if (settingsDatabase.getBooleanValue("COLUMN_ENABLE_NOTIFY_TOOLBAR"))
            toolbarNotificationSwitch.setCheckedNoEvent(true);
        else toolbarNotificationSwitch.setCheckedNoEvent(false);

        if (settingsDatabase.getBooleanValue("COLUMN_ENABLE_FAST_CHARGE"))
            fastChargeSwitch.setCheckedNoEvent(true);
        else fastChargeSwitch.setCheckedNoEvent(false);

        if (settingsDatabase.getBooleanValue("COLUMN_ENABLE_SMART_CHARGE_TRACKING"))
            smartLockSwitch.setCheckedNoEvent(true);
        else smartLockSwitch.setCheckedNoEvent(false);
        // Because this call sends the toolbar broadcast, each sync also sends one: once from
        // onCreate and once on every onResume.
        updateTemperatureUnit();
    }

    /**
     * When COLUMN_TEMP_UNIT_CELSIUS is true, Celsius shows white text on the cyan right-hand shape
     * and Fahrenheit shows blue text on the outlined left shape. When it is false, the colors swap
     * and Fahrenheit gets the cyan shape.
     */
    public void updateTemperatureUnit() {
        if (settingsDatabase.getBooleanValue("COLUMN_TEMP_UNIT_CELSIUS")) {
            celsiusLabel.setTextColor(getResources().getColor(R.color.color_white));
            fahrenheitLabel.setTextColor(getResources().getColor(R.color.color_blue));
            celsiusBackground.setBackgroundResource(R.drawable.shape_bg_button_round_cyan_right);
            fahrenheitBackground.setBackgroundResource(R.drawable.shape_bg_button_round_stroke_left);
        } else {
            celsiusLabel.setTextColor(getResources().getColor(R.color.color_blue));
            fahrenheitLabel.setTextColor(getResources().getColor(R.color.color_white));
            celsiusBackground.setBackgroundResource(R.drawable.shape_bg_button_round_stroke_right);
            fahrenheitBackground.setBackgroundResource(R.drawable.shape_bg_button_round_cyan_left);
        }
        // Let the toolbar notification refresh its temperature display
        Intent intent1 = new Intent();
        intent1.setAction("SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE");
        // Sends mode 0, the same value the toolbar row sends in clickListener. The broadcast names
        // only an action, so every receiver registered for that action gets it.
        intent1.putExtra("SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE_MODE", 0);
        sendBroadcast(intent1);
    }

    public void hideVipButton() {
        // Called only from onCreate, and only when show_ads_in_app is false.
        vipUpgradeButton.setVisibility(View.GONE);
    }

    /**
     * One handler for every settings row, dispatching on the clicked view's id. Toggle rows read a
     * stored flag, write its inverse and set the same value on the switch with setCheckedNoEvent,
     * so the switch's own listener does not run. Any exception, such as no app handling an
     * outgoing intent, is caught and printed.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.btn_back:
                        onBackPressed();
                        break;
                    // Unlike the toggle rows, this one only ever sets the flag to true. It then
                    // sends the toolbar update and opens NotificationToolbarActivity.
                    case R.id.btn_setting_enable_toolbar_notification:
                        settingsDatabase.putBooleanValue("COLUMN_ENABLE_NOTIFY_TOOLBAR", true);
                        Intent intent1 = new Intent();
                        intent1.setAction("SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE");
                        intent1.putExtra("SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE_MODE", 0);
                        sendBroadcast(intent1);
                        Intent notificationToolbarIntent = new Intent(getApplicationContext(), NotificationToolbarActivity.class);
                        startActivity(notificationToolbarIntent);
                        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_fade_out);
                        break;
                    // Example: with the flag true, a tap stores false and unchecks the switch; the
                    // next tap stores true and checks it again.
                    case R.id.btn_setting_auto_kill:
                        if (settingsDatabase.getBooleanValue("COLUMN_AUTO_KILL_WHEN_SCREEN_OFF")) {
                            settingsDatabase.putBooleanValue("COLUMN_AUTO_KILL_WHEN_SCREEN_OFF", false);
                            autoKillSwitch.setCheckedNoEvent(false);
                        } else {
                            settingsDatabase.putBooleanValue("COLUMN_AUTO_KILL_WHEN_SCREEN_OFF", true);
                            autoKillSwitch.setCheckedNoEvent(true);
                        }
                        break;
                    case R.id.btn_setting_charging_complete_remind:
                        if (settingsDatabase.getBooleanValue("COLUMN_BATTERY_FULL_REMIND")) {
                            settingsDatabase.putBooleanValue("COLUMN_BATTERY_FULL_REMIND", false);
                            chargingCompleteSwitch.setCheckedNoEvent(false);
                        } else {
                            settingsDatabase.putBooleanValue("COLUMN_BATTERY_FULL_REMIND", true);
                            chargingCompleteSwitch.setCheckedNoEvent(true);
                        }
                        break;
                    case R.id.btn_setting_charging_history:
                        // This toggle goes through preferenceStore, the same store
                        // syncSwitchStates reads it from; settingsDatabase is not involved.
                        if (preferenceStore.getBoolean("KEY_ENABLE_CHARGING_HISTORY")) {
                            preferenceStore.putBoolean("KEY_ENABLE_CHARGING_HISTORY", false);
                            chargingHistorySwitch.setCheckedNoEvent(false);
                        } else {
                            preferenceStore.putBoolean("KEY_ENABLE_CHARGING_HISTORY", true);
                            chargingHistorySwitch.setCheckedNoEvent(true);
                        }
                        break;
                    case R.id.btn_setting_fast_charge:
                        if (settingsDatabase.getBooleanValue("COLUMN_ENABLE_FAST_CHARGE")) {
                            settingsDatabase.putBooleanValue("COLUMN_ENABLE_FAST_CHARGE", false);
                            fastChargeSwitch.setCheckedNoEvent(false);
                        } else {
                            settingsDatabase.putBooleanValue("COLUMN_ENABLE_FAST_CHARGE", true);
                            fastChargeSwitch.setCheckedNoEvent(true);
                        }
                        break;
                    case R.id.btn_setting_smart_lock:
                        // Here the switch is set before the store is written, the reverse of the
                        // other toggles; either way both end with the same value.
                        if (settingsDatabase.getBooleanValue("COLUMN_ENABLE_SMART_CHARGE_TRACKING")) {
                            smartLockSwitch.setCheckedNoEvent(false);
                            settingsDatabase.putBooleanValue("COLUMN_ENABLE_SMART_CHARGE_TRACKING", false);
                        } else {
                            smartLockSwitch.setCheckedNoEvent(true);
                            settingsDatabase.putBooleanValue("COLUMN_ENABLE_SMART_CHARGE_TRACKING", true);
                        }
                        break;
                    // Reachable only while the upgrade row is visible, which requires
                    // show_ads_in_app to be true.
                    case R.id.btn_s_vip_upgrade:
                        new DialogHelper(SettingActivity.this).showSvipUpgrade();
                        break;
                    case R.id.btn_setting_temperature:
                        // The flag is flipped first, because updateTemperatureUnit reads it to
                        // restyle the selector and then sends the toolbar update broadcast.
                        if (settingsDatabase.getBooleanValue("COLUMN_TEMP_UNIT_CELSIUS")) {
                            settingsDatabase.putBooleanValue("COLUMN_TEMP_UNIT_CELSIUS", false);
                        } else {
                            settingsDatabase.putBooleanValue("COLUMN_TEMP_UNIT_CELSIUS", true);
                        }
                        updateTemperatureUnit();
                        break;
                    case R.id.btn_setting_language:
                        // Opens LanguageActivity. Whatever language is stored when this screen
                        // resumes is applied by onResume.
                        Intent languageIntent = new Intent(getApplicationContext(), LanguageActivity.class);
                        startActivity(languageIntent);
                        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_fade_out);
                        break;
                    case R.id.btn_setting_rate_us:
                        rateUsHelper.updateRatedState(true);
                        break;
                    case R.id.btn_setting_share:
                        // Shares plain text whose body is a store listing URL built from
                        // getPackageName(), so it always points to the installed application id.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "I love this app");
                        String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(shareIntent);
                        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_fade_out);
                        break;
                    case R.id.btn_setting_feedback:
                        // ACTION_SENDTO with a mailto URI restricts the handlers to email apps,
                        // and the subject is a localized string. If no app can handle it,
                        // startActivity throws and the catch below prints the error.
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:support@mail.example"));
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feed_back_string));
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_fade_out);
                        break;
                    case R.id.btn_privacy_policy:
                        // The policy screen is an activity of this app; like the other navigation
                        // cases, it uses the slide-in and fade transition.
                        Intent policyIntent = new Intent(getApplicationContext(), PolicyActivity.class);
                        startActivity(policyIntent);
                        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_fade_out);
                        break;
                    case R.id.btn_setting_more_best_apps:
                        // Opens the developer's store listing in whichever app handles ACTION_VIEW
                        // for that URL.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                        startActivity(browserIntent);
                        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_fade_out);
                        break;
                }
            } catch (Exception e) {
                // The failure is printed and swallowed, so the screen stays open and the user is
                // shown nothing.
                e.printStackTrace();
            }
        }
    };
}
