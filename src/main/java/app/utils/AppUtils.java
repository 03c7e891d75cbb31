package app.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.util.Locale;

import daldetra.cpucooler.coolermaster.batterycooler.R;

/**
 * The app's static helpers: sizes, packages, permissions, device and battery readings.
 */
public final class AppUtils {

    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    private AppUtils() {
    }

    /** External storage is mounted and writable. */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** A network connection is up. */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** WRITE_EXTERNAL_STORAGE is granted (always below API 23). */
    public static boolean hasWriteStoragePermission(Context context) {
        return Build.VERSION.SDK_INT < 23
                || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** Used RAM in percent, 0-100. */
    public static int getUsedRamPercent(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (manager != null) {
            manager.getMemoryInfo(info);
        }
        if (info.totalMem <= 0) {
            return 0;
        }
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    /** Gives the status bar the app's background colour. */
    public static void setStatusBarColor(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(window.getContext().getResources().getColor(R.color.color_main_bg));
    }

    private static int unitIndex(double bytes) {
        int index = 0;
        while (bytes >= 1024 && index < SIZE_UNITS.length - 1) {
            bytes /= 1024;
            index++;
        }
        return index;
    }

    /** The number part of a size, e.g. "12.3" for 12.3 MB. */
    public static String formatSizeNumber(double bytes) {
        int index = unitIndex(bytes);
        if (index == 0) {
            return String.format(Locale.getDefault(), "%d", (long) bytes);
        }
        return String.format(Locale.getDefault(), "%.1f", bytes / Math.pow(1024, index));
    }

    /** A size as text, e.g. "12.3 MB". */
    public static String formatSize(double bytes, Context context) {
        return formatSizeNumber(bytes) + " " + formatSizeUnit(bytes, context);
    }

    /** The unit part of a size, e.g. "MB". */
    public static String formatSizeUnit(double bytes, Context context) {
        return SIZE_UNITS[unitIndex(bytes)];
    }

    /** A duration as text, e.g. "1 h 05 min", or "42 min" under an hour. */
    public static String formatDuration(long millis) {
        long minutes = Math.max(0, millis) / 60000;
        if (minutes < 60) {
            return String.format(Locale.getDefault(), "%d min", minutes);
        }
        return String.format(Locale.getDefault(), "%d h %02d min", minutes / 60, minutes % 60);
    }

    /** The label of an installed app, or the package name when it is not installed. */
    public static String getAppLabel(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /**
     * Battery capacity in mAh, from the charge counter and the level; 0 when the battery
     * does not report them.
     */
    public static int getBatteryCapacity(Context context) {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (manager == null) {
            return 0;
        }
        int chargeMicroAh = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
        int level = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        if (chargeMicroAh <= 0 || level <= 0) {
            return 0;
        }
        return (int) (chargeMicroAh / 10L / level);
    }

    /**
     * CPU temperature in °C, estimated from the battery temperature: 8.6 °C above it, or 3.6 °C
     * above it when the phone was cooled down in the last five minutes.
     */
    public static float estimateCpuTemperature(boolean recentlyCooled, float batteryTemp) {
        return batteryTemp + (recentlyCooled ? 3.6f : 8.6f);
    }

    /** The device model, led by its maker's name. */
    public static String getDeviceName() {
        String model = Build.MODEL;
        String maker = Build.MANUFACTURER;
        if (maker == null || model.toLowerCase(Locale.ROOT).startsWith(maker.toLowerCase(Locale.ROOT))) {
            return model;
        }
        return maker.substring(0, 1).toUpperCase(Locale.ROOT) + maker.substring(1) + " " + model;
    }

    /** The icon of an installed app, or the default icon. */
    public static Drawable getAppIcon(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return pm.getDefaultActivityIcon();
        }
    }

    /** The icon of an installed app, or the default icon. */
    public static Drawable getAppIcon(String packageName, Context context) {
        return getAppIcon(context, packageName);
    }

    /** The screen diagonal in inches. */
    public static double getScreenInches(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        double width = metrics.widthPixels / (double) metrics.xdpi;
        double height = metrics.heightPixels / (double) metrics.ydpi;
        return Math.sqrt(width * width + height * height);
    }

    /**
     * Minutes of use per battery percent at the current average drain; 12 when the battery does
     * not report its drain or capacity.
     */
    public static int getMinutesPerPercent(Context context) {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        int capacity = getBatteryCapacity(context);
        if (manager == null || capacity <= 0) {
            return 12;
        }
        int currentMicroA = Math.abs(manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE));
        if (currentMicroA <= 0 || currentMicroA == Integer.MIN_VALUE) {
            return 12;
        }
        // One percent of the capacity (mAh) divided by the drain (mA), in minutes.
        return Math.max(1, (int) (capacity * 600L / currentMicroA));
    }

    /**
     * The name to show for a junk entry: the app label of an APK file, the file name of a path,
     * or the group name itself.
     */
    public static String getJunkDisplayName(Context context, String name) {
        if (name == null) {
            return "";
        }
        if (name.toLowerCase(Locale.ROOT).endsWith(".apk")) {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(name, 0);
            if (info != null && info.applicationInfo != null) {
                ApplicationInfo app = info.applicationInfo;
                app.sourceDir = name;
                app.publicSourceDir = name;
                return context.getPackageManager().getApplicationLabel(app).toString();
            }
        }
        return new File(name).getName();
    }

    /** Total bytes of the internal storage. */
    public static long getTotalInternalStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getBlockCountLong() * statFs.getBlockSizeLong();
    }

    /** Usage access (the GET_USAGE_STATS app-op) is allowed for this app. */
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /** The package is installed. */
    public static boolean isPackageInstalled(String packageName, Context context) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app may draw over other apps (always below API 23). */
    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }
}
