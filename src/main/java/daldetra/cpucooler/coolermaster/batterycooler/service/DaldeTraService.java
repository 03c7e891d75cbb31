/*
 * Runs as a foreground service that watches battery, screen and custom toolbar broadcasts, and
 * turns them into notifications, charge-history records and background-process kills. onCreate
 * creates the two database helpers and the screen settings, posts the toolbar notification and
 * then registers one receiver for every action it handles; all later work starts inside that
 * receiver. On each battery change the receiver stores the readings in static DisplayLevels
 * fields. It then checks fast charging, low battery, full charge, memory use and CPU heat, using
 * boolean columns in conn as once-per-episode flags so each alert posts once and clears when its
 * condition ends. Charge sessions are tracked in db by updateChargeHistory, and process killing
 * runs on a thread pool through KillBackgroundTask.
 */
package daldetra.cpucooler.coolermaster.batterycooler.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.utils.AppUtils;

import app.database.CoolerDatabase;
import app.database.CoolerDbHelper;
import app.dialog.CpuTemperature;
import app.dialog.DisplayLevels;
import app.dialog.ScreenSettings;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import daldetra.cpucooler.coolermaster.batterycooler.DaldeTraActivity;
import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.BatteryOptimiseActivity;
import daldetra.cpucooler.coolermaster.batterycooler.activity.ChargeHistoryActivity;
import daldetra.cpucooler.coolermaster.batterycooler.activity.CoolDownActivity;
import daldetra.cpucooler.coolermaster.batterycooler.activity.FastChargingActivity;
import daldetra.cpucooler.coolermaster.batterycooler.activity.FlashLightActivity;
import daldetra.cpucooler.coolermaster.batterycooler.activity.MemoryBoostActivity;
import daldetra.cpucooler.coolermaster.batterycooler.activity.NotificationToolbarActivity;
import daldetra.cpucooler.coolermaster.batterycooler.broadcast.AppBroadcastReceiver;
import daldetra.cpucooler.coolermaster.batterycooler.clean.AdvancedCleaningActivity;

public class DaldeTraService extends Service {
    /**
     * Owned by playAlarm, which stops and releases any earlier player before creating a new one;
     * onDestroy releases whatever is left.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Static, so the value survives between toolbar builds; set from the toolbar update broadcast
     * in mode 0 and read by buildToolbarNotification to pick the flash icon.
     */
    public static boolean flashOn;
    /**
     * Set by showToolbarNotification, which onCreate calls before registering the receiver, so the
     * receiver, openFastCharging and updateChargeHistory find it already assigned.
     */
    public Context mContext;
    public CoolerDbHelper conn;
    /**
     * Epoch milliseconds of the last kill started during fast charging; static, so it is shared
     * process-wide, and its start value of 0 lets the first check pass.
     */
    public static long lastKillTime = 0L;
    /**
     * Kept so killAllProcesses can avoid starting a second task while one is still running.
     */
    public KillBackgroundTask killTask;
    public CoolerDatabase db;
    public ScreenSettings screenSettings;
    /**
     * One receiver serves every registered action; the switch maps each action to a case code, and
     * code -1 does nothing.
     */
    public BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Returning early also keeps a null action out of the string switch below, which would
            // throw on null.
            if (context == null || intent == null || DaldeTraService.this.getApplicationContext() == null || intent.getAction() == null) {
                return;
            }
            try {
                String action = intent.getAction();
                int c;
                switch (action) {
                    case Intent.ACTION_SCREEN_OFF:
                        c = 2;
                        break;
                    case "SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE":
                        c = 1;
                        break;
                    case Intent.ACTION_BATTERY_CHANGED:
                        c = 0;
                        break;
                    case Intent.ACTION_USER_PRESENT:
                        c = 3;
                        break;
                    default:
                        c = -1;
                        break;
                }
                // Battery change: reads the sticky broadcast extras, refreshes the foreground
                // notification, then runs each alert check in turn.
                if (c == 0) {
                    // plugged is 0 on battery and a BatteryManager plug constant otherwise; a
                    // missing extra gives -1, which passes the != 0 test below but not the > 0
                    // test.
                    DisplayLevels.plugged = intent.getIntExtra("plugged", -1);
                    DisplayLevels.batteryLevel = intent.getIntExtra("level", 0);
                    // The extra is in tenths of a degree Celsius, so a value of 315 becomes 31.5.
                    DisplayLevels.batteryTemperature = ((float) intent.getIntExtra("temperature", 0)) / 10.0f;
                    DisplayLevels.batteryStatus = intent.getIntExtra("status", -1);
                    // Rebuilding the toolbar on every battery event keeps its RAM and temperature
                    // figures current.
                    if (DaldeTraService.this.conn.getBooleanValue("COLUMN_ENABLE_NOTIFY_TOOLBAR")) {
                        DaldeTraService.this.showToolbarNotification(DaldeTraService.this);
                    } else if (Build.VERSION.SDK_INT >= 26) {
                        String appName = DaldeTraService.this.mContext.getString(R.string.app_name);
                        DaldeTraService.this.createChannel(DaldeTraService.this.mContext, "DaldeTra", appName, NotificationManager.IMPORTANCE_LOW, "description");
                        Notification notification = new Notification.Builder(DaldeTraService.this, "DaldeTra").setSmallIcon(R.drawable.ic_tool_bar).build();
                        DaldeTraService.this.startForeground(1100, notification);
                    }
                    // Called on every battery event; updateChargeHistory writes start or end data
                    // only when the stored charging flag changes, plus a timestamp on the first
                    // full status.
                    DaldeTraService.updateChargeHistory(DaldeTraService.this, DisplayLevels.batteryStatus);
                    // The fast-charge flow runs once per plug-in, since
                    // COLUMN_BATTERY_FAST_CHARGE_RUNNING blocks it until unplugging clears it.
                    // Example: plugging in at 40% with the app in front only sets the flag, so
                    // later events skip this block.
                    if (DisplayLevels.plugged != 0 && !DaldeTraService.this.conn.getBooleanValue("COLUMN_BATTERY_FAST_CHARGE_RUNNING") && DisplayLevels.batteryLevel < 100) {
                        if (!DaldeTraService.this.isAppInBackground()) {
                            DaldeTraService.this.conn.putBooleanValue("COLUMN_BATTERY_FAST_CHARGE_RUNNING", true);
                        }
                        // With the app hidden and fast charge enabled, the flow opens
                        // FastChargingActivity or its alert; with fast charge disabled only a
                        // one-time alert is posted, guarded by COLUMN_FAST_CHARGE_NOTIFY_SHOW.
                        if (DaldeTraService.this.isAppInBackground() && DaldeTraService.this.conn.getBooleanValue("COLUMN_ENABLE_FAST_CHARGE")) {
                            DaldeTraService.this.conn.putBooleanValue("COLUMN_BATTERY_FAST_CHARGE_RUNNING", true);
                            DaldeTraService.this.conn.putBooleanValue("COLUMN_FAST_CHARGE_NOTIFY_SHOW", true);
                            DaldeTraService.this.openFastCharging();
                        } else if (DaldeTraService.this.isAppInBackground() && !DaldeTraService.this.conn.getBooleanValue("COLUMN_FAST_CHARGE_NOTIFY_SHOW")) {
                            DaldeTraService.this.showNotification(1091, R.drawable.icon_flash, R.string.fast_charge, R.string.touch_for_faster_charging, 1);
                            DaldeTraService.this.conn.putBooleanValue("COLUMN_FAST_CHARGE_NOTIFY_SHOW", true);
                        }
                    } else if (DisplayLevels.plugged == 0) {
                        // Unplugging removes alert 1091 and resets both fast-charge flags, so the
                        // next plug-in starts the flow again.
                        DaldeTraService.this.cancelNotification(1091);
                        DaldeTraService.this.conn.putBooleanValue("COLUMN_FAST_CHARGE_NOTIFY_SHOW", false);
                        DaldeTraService.this.conn.putBooleanValue("COLUMN_BATTERY_FAST_CHARGE_RUNNING", false);
                    }
                    // While fast charging is marked, kills run at most once per 600000 ms (10
                    // minutes). Example: last kill at minute 0, event at minute 9 is skipped,
                    // event at minute 11 kills. The time is stored before the call.
                    if (DaldeTraService.this.conn.getBooleanValue("COLUMN_BATTERY_FAST_CHARGE_RUNNING") && System.currentTimeMillis() - DaldeTraService.lastKillTime > 600000) {
                        DaldeTraService.lastKillTime = System.currentTimeMillis();
                        DaldeTraService.killAllProcesses(DaldeTraService.this);
                    }
                    // Posts once at 30% or below while on battery; the flag stays set until a
                    // plugged event clears it, so dropping from 30 to 29 does not post again.
                    if (DisplayLevels.batteryLevel <= 30 && DisplayLevels.plugged == 0 && !DaldeTraService.this.conn.getBooleanValue("COLUMN_BATTERY_SAVER_NOTIFY_SHOW")) {
                        DaldeTraService.this.conn.putBooleanValue("COLUMN_BATTERY_SAVER_NOTIFY_SHOW", true);
                        DaldeTraService.this.showNotification(1092, R.drawable.icon_notify_low, R.string.battery_low, R.string.touch_for_extend_battery_life, 2);
                    }
                    if (DisplayLevels.plugged > 0) {
                        DaldeTraService.this.conn.putBooleanValue("COLUMN_BATTERY_SAVER_NOTIFY_SHOW", false);
                        DaldeTraService.this.cancelNotification(1092);
                    }
                    // Fires once per full episode; the optional chime plays only together with
                    // that first post.
                    if (DisplayLevels.batteryStatus == BatteryManager.BATTERY_STATUS_FULL && !DaldeTraService.this.conn.getBooleanValue("COLUMN_BATTERY_FULL_NOTIFY_SHOW")) {
                        DaldeTraService.this.conn.putBooleanValue("COLUMN_BATTERY_FULL_NOTIFY_SHOW", true);
                        DaldeTraService.this.showNotification(1093, R.drawable.icon_notify_full, R.string.full_charge, R.string.charging_finished, 3);
                        if (DaldeTraService.this.conn.getBooleanValue("COLUMN_BATTERY_FULL_REMIND")) {
                            DaldeTraService.playAlarm(DaldeTraService.this);
                        }
                    }
                    // Clears the full alert once the level is under 100 or the charger is removed,
                    // re-arming it for the next full status; at 100% and still plugged it stays.
                    if (DisplayLevels.batteryLevel < 100 || DisplayLevels.plugged == 0) {
                        DaldeTraService.this.cancelNotification(1093);
                        DaldeTraService.this.conn.putBooleanValue("COLUMN_BATTERY_FULL_NOTIFY_SHOW", false);
                    }
                    // The memory alert has two thresholds: it shows at 80 or above and clears at
                    // 75 or below. Values from 76 to 79 change nothing, so a reading near the limit
                    // does not toggle the alert.
                    if (AppUtils.getUsedRamPercent(context) >= 80 && !DaldeTraService.this.conn.getBooleanValue("COLUMN_MEMORY_HIGH_NOTIFY_SHOW")) {
                        DaldeTraService.this.conn.putBooleanValue("COLUMN_MEMORY_HIGH_NOTIFY_SHOW", true);
                        DaldeTraService.this.showNotification(1094, R.drawable.icon_cpu, R.string.memory_high, R.string.touch_to_boost_phone_up, 4);
                    } else if (AppUtils.getUsedRamPercent(context) <= 75) {
                        DaldeTraService.this.cancelNotification(1094);
                        DaldeTraService.this.conn.putBooleanValue("COLUMN_MEMORY_HIGH_NOTIFY_SHOW", false);
                    }
                    // The reading is scaled by 10 like the battery value, then checked for
                    // plausibility below.
                    float cpuTemperature = (float) CpuTemperature.getCurrentTemperature() / 10.0f;
                    // Estimate from the battery temperature when the reading looks invalid
                    if (cpuTemperature < 10.0f || cpuTemperature == DisplayLevels.batteryTemperature) {
                        Random random = new Random();
                        // Example: battery at 35.0 gives 43.6 plus a random 0 to 4, so 43.6 to
                        // 47.6 degrees; a new value is drawn on each event.
                        float estimated = DisplayLevels.batteryTemperature + 8.6f;
                        cpuTemperature = random.nextInt(5) + estimated;
                    }
                    // The CPU alert has two thresholds too: it shows at 60 or above and clears
                    // at 55 or below. The early return is harmless because a reading of 60 or more
                    // can never meet the clear condition.
                    if (cpuTemperature >= 60.0f && !DaldeTraService.this.conn.getBooleanValue("COLUMN_CPU_HIGH_NOTIFY_SHOW")) {
                        DaldeTraService.this.conn.putBooleanValue("COLUMN_CPU_HIGH_NOTIFY_SHOW", true);
                        DaldeTraService.this.showNotification(1095, R.drawable.icon_cpu, R.string.cpu_temp_too_high, R.string.tap_to_cool, 5);
                        return;
                    }
                    if (cpuTemperature <= 55.0f) {
                        DaldeTraService.this.cancelNotification(1095);
                        DaldeTraService.this.conn.putBooleanValue("COLUMN_CPU_HIGH_NOTIFY_SHOW", false);
                    }
                } else if (c == 1) {
                    // Mode 0 refreshes the toolbar and mode 1 removes it and leaves the foreground
                    // state; any other value does nothing. A missing extra counts as 0.
                    int mode = intent.getIntExtra("SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE_MODE", 0);
                    if (mode != 0) {
                        if (mode == 1) {
                            try {
                                NotificationManager notificationManager = (NotificationManager) DaldeTraService.this.getSystemService(Context.NOTIFICATION_SERVICE);
                                // stopForeground(true) drops the foreground notification, and the
                                // cancel also removes id 1000 as posted through notify.
                                DaldeTraService.this.stopForeground(true);
                                notificationManager.cancel(1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // The flash state is stored even when the toolbar is disabled, so the next
                        // toolbar build uses it.
                        DaldeTraService.flashOn = intent.getBooleanExtra("SUPER_CLEANER_TOOLBAR_NOTIFICATION_FLASH_ON", false);
                        if (DaldeTraService.this.conn.getBooleanValue("COLUMN_ENABLE_NOTIFY_TOOLBAR")) {
                            DaldeTraService.this.showToolbarNotification(DaldeTraService.this.getApplicationContext());
                        }
                    }
                } else if (c == 2) {
                    // phoneUnlocked is sent as an extra to FastChargingActivity and
                    // ChargeHistoryActivity; screen off marks the phone locked until USER_PRESENT
                    // arrives.
                    DaldeTraService.phoneUnlocked = false;
                    // This kill is not limited by lastKillTime; killAllProcesses only skips it
                    // while a task is still running.
                    if (DaldeTraService.this.conn.getBooleanValue("COLUMN_AUTO_KILL_WHEN_SCREEN_OFF")) {
                        DaldeTraService.killAllProcesses(DaldeTraService.this);
                    }
                } else if (c == 3) {
                    DaldeTraService.phoneUnlocked = true;
                }
            } catch (RuntimeException e) {
                // The event is logged and dropped; the next broadcast runs the whole flow again
                // from the stored flags.
                Log.i(getLogTag(), "batteryInfoReceiver RuntimeException = " + e.getMessage());
            } catch (Exception e2) {
                Log.i(getLogTag(), "batteryInfoReceiver Exception = " + e2.getMessage());
            }
        }
    };
    /**
     * Static and starts true; only the screen-off and user-present cases change it.
     */
    public static boolean phoneUnlocked = true;

    public static String getLogTag() {
        return "DaldeTraService";
    }

    /**
     * Plays the bundled chime once and vibrates for 300 ms. It sets the music stream to its
     * maximum volume first. Any failure is only printed.
     */
    public static void playAlarm(DaldeTraService service) {
        try {
            // Stopping and releasing the old player first means only one chime plays at a time.
            if (service.mediaPlayer != null) {
                service.mediaPlayer.stop();
                service.mediaPlayer.release();
                service.mediaPlayer = null;
            }
            AudioManager audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // Flag 0 changes the music volume without showing the volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            }
            service.mediaPlayer = new MediaPlayer();
            AssetFileDescriptor openFd = service.getAssets().openFd("soft-bells.ogg");
            service.mediaPlayer.setDataSource(openFd.getFileDescriptor(), openFd.getStartOffset(), openFd.getLength());
            // MediaPlayer allows the descriptor to be closed as soon as setDataSource returns.
            openFd.close();
            // prepare is synchronous, so start runs only on a loaded source; a missing asset
            // throws at openFd and ends in the catch.
            service.mediaPlayer.prepare();
            service.mediaPlayer.setLooping(false);
            service.mediaPlayer.setVolume(1.0f, 1.0f);
            service.mediaPlayer.start();
            ((Vibrator) service.getApplication().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used to clear alerts 1091 to 1095; any exception is printed and ignored, so callers go on
     * with their flag updates.
     */
    public void cancelNotification(int id) {
        try {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks one charging session in the database, using KEY_IS_CHARGING as the state. A charging
     * or full status opens or continues a session. Any other status closes an open session.
     * Example: plugged in at 20% at minute 0, full at minute 60, unplugged at 85% at minute 90.
     * That gives a duration of 90 min, an overcharged time of 30 min and a full-charge duration of
     * 60 min.
     */
    public static void updateChargeHistory(DaldeTraService service, int status) {
        // Charging and full both count as an open session, so a status that moves from charging to
        // full keeps the same start time.
        if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
            // Start data is written only on the move into charging, guarded by KEY_IS_CHARGING.
            if (!service.db.getBoolean("KEY_IS_CHARGING")) {
                int plugged = DisplayLevels.plugged;
                // Any other plug type is stored as an empty string.
                String chargingMode = plugged == BatteryManager.BATTERY_PLUGGED_AC ? "AC" : plugged == BatteryManager.BATTERY_PLUGGED_USB ? "USB" : plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS ? "WIRELESS" : "";
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("KEY_HISTORY_LAST_CHARGING_MODE", chargingMode);
                    // The mode goes straight to row 1 of STATIC_VALUE_TABLE; if that fails, the
                    // start time and level below are still recorded.
                    service.db.database.update("STATIC_VALUE_TABLE", contentValues, "_id=?", new String[]{"1"});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                service.db.putLong("KEY_HISTORY_TIME_START", System.currentTimeMillis());
                service.db.putLong("KEY_HISTORY_LEVEL_START_CHARGE", DisplayLevels.batteryLevel);
            }
            if (status == BatteryManager.BATTERY_STATUS_FULL) {
                // Only the first full status of a session stamps KEY_HISTORY_TIME_REALLY_FULL;
                // later full events keep that first time.
                if (!service.db.getBoolean("KEY_IS_REALLY_FULL")) {
                    service.db.putLong("KEY_HISTORY_TIME_REALLY_FULL", System.currentTimeMillis());
                }
                service.db.putBoolean("KEY_IS_REALLY_FULL", true);
            }
            service.db.putBoolean("KEY_IS_CHARGING", true);
        } else if (service.db.getBoolean("KEY_IS_CHARGING")) {
            long duration = System.currentTimeMillis() - service.db.getLong("KEY_HISTORY_TIME_START");
            service.db.putLong("KEY_HISTORY_DURATION", duration);
            // NEW_VALUE_20 holds the end level, which showNotification reads for id 1096, so it
            // and the duration are saved before the activity or alert below.
            service.db.putLong("NEW_VALUE_20", DisplayLevels.batteryLevel);
            if (service.db.getBoolean("KEY_IS_REALLY_FULL")) {
                long overchargedTime = System.currentTimeMillis() - service.db.getLong("KEY_HISTORY_TIME_REALLY_FULL");
                // duration minus overchargedTime is the span from plug-in to the first full
                // status.
                service.db.putLong("KEY_HISTORY_DURATION_FULL_CHARGE", duration - overchargedTime);
                service.db.putLong("KEY_HISTORY_TIME_OVERCHARGED", overchargedTime);
            } else {
                service.db.putLong("KEY_HISTORY_TIME_OVERCHARGED", 0L);
                service.db.putLong("KEY_HISTORY_DURATION_FULL_CHARGE", 0L);
            }
            // With overlay permission and history enabled the activity opens directly; otherwise a
            // tap-to-open alert under id 1096 shows the summary.
            if (AppUtils.canDrawOverlays(service.mContext) && service.db.getBoolean("KEY_ENABLE_CHARGING_HISTORY")) {
                Intent intent = new Intent(service, ChargeHistoryActivity.class);
                intent.putExtra("EXTRA_SHOW_BUTTON_SETTING", true);
                intent.putExtra("EXTRA_IS_PHONE_UNLOCKED", phoneUnlocked);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(intent);
            } else {
                service.showNotification(1096, R.drawable.icon_history, R.string.charge_history, R.string.charge_history, 6);
            }
            // Both flags reset last, so the next charging status opens a new session with fresh
            // start data.
            service.db.putBoolean("KEY_IS_REALLY_FULL", false);
            service.db.putBoolean("KEY_IS_CHARGING", false);
        }
    }

    /**
     * Kills background processes of other packages off the main thread; as an inner class it
     * reaches the service for system services and its package name.
     */
    @SuppressLint("StaticFieldLeak")
    public class KillBackgroundTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // API 22 and later go through running services grouped by package; earlier
                // versions go through running app processes.
                if (Build.VERSION.SDK_INT > 21) {
                    Hashtable<String, List<ActivityManager.RunningServiceInfo>> servicesByPackage = new Hashtable<>();
                    ActivityManager activityManager = (ActivityManager) DaldeTraService.this.getSystemService(Context.ACTIVITY_SERVICE);
                    // Integer.MAX_VALUE asks for every running service the system will report.
                    for (ActivityManager.RunningServiceInfo runningServiceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                        String packageName = runningServiceInfo.service.getPackageName();
                        if (servicesByPackage.get(packageName) == null) {
                            List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
                            services.add(runningServiceInfo);
                            servicesByPackage.put(packageName, services);
                        } else {
                            servicesByPackage.get(packageName).add(runningServiceInfo);
                        }
                    }
                    for (String packageName : servicesByPackage.keySet()) {
                        // Only the first service's process is used per package, so each package
                        // gets one kill call for that process.
                        String processName = servicesByPackage.get(packageName).get(0).process;
                        // Example: a process named com.example.app:sync splits at the colon,
                        // leaving com.example.app as the name passed to killBackgroundProcesses.
                        String[] split = processName.split(":");
                        if (split.length > 1) {
                            processName = split[0];
                        }
                        // The service's own package is skipped, so it does not kill its own
                        // process.
                        if (!processName.equalsIgnoreCase(DaldeTraService.this.getPackageName())) {
                            activityManager.killBackgroundProcesses(processName);
                        }
                    }
                    servicesByPackage.clear();
                } else {
                    ActivityManager activityManager2 = (ActivityManager) DaldeTraService.this.getSystemService(Context.ACTIVITY_SERVICE);
                    for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : activityManager2.getRunningAppProcesses()) {
                        if (!runningAppProcessInfo.processName.equalsIgnoreCase(DaldeTraService.this.getPackageName())) {
                            activityManager2.killBackgroundProcesses(runningAppProcessInfo.processName);
                        }
                    }
                }
                // Every path returns null; the task reports no result, and errors are only
                // printed.
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    public static void killAllProcesses(DaldeTraService service) {
        // A new task starts unless the current one is RUNNING; a PENDING or FINISHED task is
        // replaced. THREAD_POOL_EXECUTOR runs it beside other AsyncTasks instead of queueing on
        // the serial executor.
        if (service.killTask == null || service.killTask.getStatus() != AsyncTask.Status.RUNNING) {
            service.killTask = service.new KillBackgroundTask();
            service.killTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    // True when no task of this app is running
    @SuppressLint({"NewApi"})
    public boolean isAppInBackground() {
        boolean result = true;
        // A match on any task's base activity package sets the result to false; the loop does not
        // stop early.
        for (ActivityManager.RunningTaskInfo runningTaskInfo : ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(Integer.MAX_VALUE)) {
            if (getPackageName().equalsIgnoreCase(runningTaskInfo.baseActivity.getPackageName())) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Builds the ongoing toolbar from a RemoteViews layout filled with live figures and button
     * intents. On any exception it returns a plain notification with the app name and icon_setting
     * instead, so callers always get a Notification.
     */
    public final Notification buildToolbarNotification() {
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notification_channel_id");
            builder.setOngoing(true);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setSmallIcon(R.drawable.ic_tool_bar);
            builder.setGroup(getString(R.string.app_name) + "notification_channel_id");
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification_toolbar);
            // All PendingIntents here use request code 0; they stay separate because each intent
            // names a different component.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, DaldeTraActivity.class), 0);
            builder.setContent(remoteViews);
            builder.setContentIntent(contentIntent);
            Intent cleanIntent = new Intent(this, AdvancedCleaningActivity.class);
            // NEW_TASK is needed to start an activity from a service context.
            cleanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            remoteViews.setOnClickPendingIntent(R.id.btn_clean, PendingIntent.getActivity(this, 0, cleanIntent, 0));
            Intent ramIntent = new Intent(this, MemoryBoostActivity.class);
            ramIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            remoteViews.setOnClickPendingIntent(R.id.btn_ram, PendingIntent.getActivity(this, 0, ramIntent, 0));
            // The RAM percent is read once and used for both the label and the bar, so they show
            // the same value; 65 shows as 65%.
            int memoryPercent = AppUtils.getUsedRamPercent(getApplicationContext());
            remoteViews.setTextViewText(R.id.tv_ram, String.format(Locale.getDefault(), "%d%%", memoryPercent));
            // Below 80% the grey bar is shown. At 80% or more the red bar is shown instead.
            if (memoryPercent < 80) {
                remoteViews.setTextColor(R.id.tv_ram, Color.parseColor("#AAABAC"));
                remoteViews.setViewVisibility(R.id.progressBar1, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.progressBar2, View.GONE);
                remoteViews.setProgressBar(R.id.progressBar1, 100, memoryPercent, false);
            } else {
                remoteViews.setTextColor(R.id.tv_ram, Color.parseColor("#F44336"));
                remoteViews.setViewVisibility(R.id.progressBar2, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.progressBar1, View.GONE);
                remoteViews.setProgressBar(R.id.progressBar2, 100, memoryPercent, false);
            }
            Intent cpuIntent = new Intent(this, CoolDownActivity.class);
            cpuIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            remoteViews.setOnClickPendingIntent(R.id.btn_cpu, PendingIntent.getActivity(this, 0, cpuIntent, 0));
            // Passes true when COLUMN_TIME_COOL_DOWN is less than 300000 ms (5 minutes) old; the
            // result is also stored in DisplayLevels.cpuTemperature for other readers.
            DisplayLevels.cpuTemperature = AppUtils.estimateCpuTemperature(System.currentTimeMillis() - this.conn.getLongValue("COLUMN_TIME_COOL_DOWN") < 300000, DisplayLevels.batteryTemperature);
            if (this.conn.getBooleanValue("COLUMN_TEMP_UNIT_CELSIUS")) {
                remoteViews.setTextViewText(R.id.tv_cpu, String.format(Locale.getDefault(), getString(R.string.temperature_c), (double) DisplayLevels.cpuTemperature));
            } else {
                // Fahrenheit is Celsius times 1.8 plus 32, so 40.0 shows as 104.0 in the
                // temperature_f format.
                remoteViews.setTextViewText(R.id.tv_cpu, String.format(Locale.getDefault(), getString(R.string.temperature_f), ((double) DisplayLevels.cpuTemperature) * 1.8d + 32.0d));
            }
            // The colour check uses the Celsius value, so 50 C, shown as 122 F, is the threshold
            // in either unit.
            if (DisplayLevels.cpuTemperature < 50.0f) {
                remoteViews.setTextColor(R.id.tv_cpu, Color.parseColor("#AAABAC"));
            } else {
                remoteViews.setTextColor(R.id.tv_cpu, Color.parseColor("#F44336"));
            }
            // The time-out button sends SUPER_CLEANER_TIME_OUT to AppBroadcastReceiver rather than
            // opening an activity.
            Intent timeOutIntent = new Intent(this, AppBroadcastReceiver.class);
            timeOutIntent.setAction("SUPER_CLEANER_TIME_OUT");
            remoteViews.setOnClickPendingIntent(R.id.btn_time_out, PendingIntent.getBroadcast(this, 0, timeOutIntent, 0));
            // Maps the screen timeout in milliseconds to a short label: 30000 shows 30s and 120000
            // shows 2m. Any value not listed shows 30m.
            switch (this.screenSettings.getScreenOffTimeout()) {
                case 15000:
                    remoteViews.setTextViewText(R.id.tv_time_out, String.format(Locale.getDefault(), "%ds", 15));
                    break;
                case 30000:
                    remoteViews.setTextViewText(R.id.tv_time_out, String.format(Locale.getDefault(), "%ds", 30));
                    break;
                case 60000:
                    remoteViews.setTextViewText(R.id.tv_time_out, String.format(Locale.getDefault(), "%dm", 1));
                    break;
                case 120000:
                    remoteViews.setTextViewText(R.id.tv_time_out, String.format(Locale.getDefault(), "%dm", 2));
                    break;
                case 300000:
                    remoteViews.setTextViewText(R.id.tv_time_out, String.format(Locale.getDefault(), "%dm", 5));
                    break;
                case 600000:
                    remoteViews.setTextViewText(R.id.tv_time_out, String.format(Locale.getDefault(), "%dm", 10));
                    break;
                default:
                    remoteViews.setTextViewText(R.id.tv_time_out, String.format(Locale.getDefault(), "%dm", 30));
                    break;
            }
            if (flashOn) {
                remoteViews.setImageViewResource(R.id.img_flash_light, R.drawable.icon_notify_flash_on);
            } else {
                remoteViews.setImageViewResource(R.id.img_flash_light, R.drawable.icon_notify_flash_off);
            }
            Intent flashIntent = new Intent(this, FlashLightActivity.class);
            flashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            remoteViews.setOnClickPendingIntent(R.id.btn_flash_light, PendingIntent.getActivity(this, 0, flashIntent, 0));
            Intent settingsIntent = new Intent(this, NotificationToolbarActivity.class);
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            remoteViews.setOnClickPendingIntent(R.id.btn_setting, PendingIntent.getActivity(this, 0, settingsIntent, 0));
            // The theme type is stored as a float: 0 hides both backgrounds, 1 shows the light
            // one, any other value the dark one.
            if (this.conn.getFloatValue("COLUMN_NOTIFICATION_THEME_TYPE") == 0.0f) {
                remoteViews.setViewVisibility(R.id.bg_light, View.GONE);
                remoteViews.setViewVisibility(R.id.bg_dark, View.GONE);
            } else if (this.conn.getFloatValue("COLUMN_NOTIFICATION_THEME_TYPE") == 1.0f) {
                remoteViews.setViewVisibility(R.id.bg_light, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.bg_dark, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.bg_light, View.GONE);
                remoteViews.setViewVisibility(R.id.bg_dark, View.VISIBLE);
            }
            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback still opens DaldeTraActivity on tap and uses the same channel and group
            // as the full toolbar.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, DaldeTraActivity.class), 0);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notification_channel_id");
            builder.setGroup(getString(R.string.app_name) + "notification_channel_id");
            builder.setSmallIcon(R.drawable.icon_setting);
            builder.setContentTitle(getString(R.string.app_name));
            builder.setShowWhen(false);
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setContentIntent(contentIntent);
            return builder.build();
        }
    }

    public final void createChannel(Context context, String channelId, String name, int importance, String description) {
        // NotificationChannel exists from API 26; both callers reach this only inside an SDK 26 or
        // later check. Creating an existing channel id again is allowed.
        NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
        notificationChannel.setDescription(description);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
    }

    /**
     * Starts FastChargingActivity when AppUtils.canDrawOverlays allows it. Otherwise it posts the
     * fast-charge alert under id 1091.
     */
    public void openFastCharging() {
        // The overlay check decides between opening the screen directly and posting the alert.
        if (AppUtils.canDrawOverlays(this.mContext)) {
            Intent intent = new Intent(this, FastChargingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("EXTRA_SHOW_BUTTON_SETTING", true);
            intent.putExtra("EXTRA_IS_PHONE_UNLOCKED", phoneUnlocked);
            startActivity(intent);
            return;
        }
        showNotification(1091, R.drawable.icon_flash, R.string.fast_charge, R.string.touch_for_faster_charging, 1);
    }

    public void showToolbarNotification(Context context) {
        // Stores the given context in mContext before anything else, since createChannel below
        // reads it.
        this.mContext = context;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Both branches build and post the same notification; only API 26 and later need the
        // channel created first.
        if (Build.VERSION.SDK_INT >= 26) {
            createChannel(this.mContext, "notification_channel_id", this.mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW, "description");
            Notification notification = buildToolbarNotification();
            // startForeground shows notification 1000, and the notify with the same id updates it
            // in place.
            startForeground(1000, notification);
            notificationManager.notify(1000, notification);
        } else {
            Notification notification = buildToolbarNotification();
            startForeground(1000, notification);
            notificationManager.notify(1000, notification);
        }
    }

    /**
     * Posts one tap-to-open alert under the given id. Type selects the target activity (1 to 6),
     * and every known type is set to cancel itself when tapped.
     */
    public final void showNotification(int id, int icon, int titleRes, int textRes, int type) {
        Intent intent;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notification_channel_id");
        // The id is appended to the group key, so each alert id gets its own group.
        builder.setGroup(getString(R.string.app_name) + id);
        // Each type opens its activity in a new task, which a service context needs.
        switch (type) {
            case 1:
                intent = new Intent(this, FastChargingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                builder.setAutoCancel(true);
                break;
            case 2:
                intent = new Intent(this, BatteryOptimiseActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                builder.setAutoCancel(true);
                break;
            case 3:
                intent = new Intent(this, DaldeTraActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                builder.setAutoCancel(true);
                break;
            case 4:
                intent = new Intent(this, MemoryBoostActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                builder.setAutoCancel(true);
                break;
            case 5:
                intent = new Intent(this, CoolDownActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                builder.setAutoCancel(true);
                break;
            case 6:
                intent = new Intent(this, ChargeHistoryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                builder.setAutoCancel(true);
                break;
            default:
                intent = null;
                break;
        }
        // Request code 0 with no flags means alerts aimed at the same activity share one
        // PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
        builder.setSmallIcon(icon);
        builder.setContentTitle(getString(titleRes));
        String text;
        // Id 1096 builds its text from the saved session: start 20 and end 85 give 20% ~ 85% /
        // followed by AppUtils.formatDuration of the stored duration.
        if (id == 1096) {
            long startLevel = this.db.getLong("KEY_HISTORY_LEVEL_START_CHARGE");
            long endLevel = this.db.getLong("NEW_VALUE_20");
            text = String.format(Locale.getDefault(), "%d%% ~ %d%%", startLevel, endLevel) + " / " + AppUtils.formatDuration(this.db.getLong("KEY_HISTORY_DURATION"));
        } else {
            text = getString(textRes);
        }
        builder.setContentText(text);
        builder.setShowWhen(false);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setContentIntent(contentIntent);
        // Posting under an id that is already shown replaces that alert rather than adding a
        // second one.
        notificationManager.notify(id, builder.build());
    }

    @Override
    public void onCreate() {
        Log.i(getLogTag(), "onCreate");
        // The helpers are created before the toolbar is built and before the receiver is
        // registered, because both read conn, db and screenSettings.
        this.conn = new CoolerDbHelper(getApplicationContext());
        this.db = new CoolerDatabase(getApplicationContext());
        this.screenSettings = new ScreenSettings(getApplicationContext());
        showToolbarNotification(this);
        // BATTERY_CHANGED is sticky, so registering delivers the current battery state at once and
        // runs the full check flow.
        registerReceiver(this.batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        registerReceiver(this.batteryInfoReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        // SCREEN_ON reaches onReceive and falls into the default case.
        registerReceiver(this.batteryInfoReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        registerReceiver(this.batteryInfoReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
        // The custom action carries the toolbar update mode and the flash state.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE");
        registerReceiver(this.batteryInfoReceiver, intentFilter);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // One unregisterReceiver call removes the receiver from every filter registered in
        // onCreate.
        unregisterReceiver(this.batteryInfoReceiver);
        if (this.conn != null) {
            this.conn.closeDatabase();
            this.conn = null;
        }
        // db.database is closed and db set to null after conn, so nothing reads either helper
        // after this point.
        if (this.db != null) {
            if (this.db.database != null) {
                this.db.database.close();
            }
            this.db = null;
        }
        if (this.mediaPlayer != null) {
            // Releases a chime left from playAlarm so its resources are freed with the service.
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        super.onDestroy();
    }

    // Always passes flags 1 to the base implementation
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, 1, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not called when a client binds again.
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only as a started service.
        return null;
    }
}
