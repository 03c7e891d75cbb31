/*
 * Boots the app's launcher screen on a simulated phone and records what it shows. start() first
 * fills the system services with a device profile: memory, storage, two cameras, battery readings
 * and a sticky battery broadcast. Only then does it resolve and launch the activity, so those
 * readings are in place when the screen starts. It then advances the main looper so delayed work
 * runs, prints every visible text of the window and of any showing dialog through printTexts, and
 * draws the window into a PNG. addCamera registers each camera with the camera service before
 * launch.
 */
package daldetra.cpucooler.coolermaster.batterycooler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: does the host's part. It resolves the launcher activity from the manifest, starts
 * it on a phone with a battery, memory and storage, runs the main looper through the splash,
 * prints the texts on screen and writes target/launcher-start.png.
 * Run with: mvn -B test -Dtest=LauncherStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherStart {

    /**
     * Runs as one JUnit test under Robolectric; it asserts nothing and fails only if launching,
     * looping or writing the image throws.
     */
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone: 4 GB of RAM with 1.5 GB free, 64 GB of storage with 20 GB free, a 12 MP rear
        // and an 8 MP front camera, a battery.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // The L keeps 4 << 30, which is 2^32 and too big for an int, from overflowing; 3L << 29 is
        // 1.5 × 2^30 bytes.
        memory.totalMem = 4L << 30;
        memory.availMem = 3L << 29;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // The counts are in blocks: with the shadow's 4096-byte blocks, 16 << 20 blocks make 64
        // GiB and 5 << 20 make 20 GiB, given as both free and available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16 << 20, 5 << 20, 5 << 20);
        // 4000 × 3000 is 12 million pixels and 3264 × 2448 about 8 million, the two megapixel
        // figures named above.
        addCamera(app, "0", CameraCharacteristics.LENS_FACING_BACK, new Size(4000, 3000));
        addCamera(app, "1", CameraCharacteristics.LENS_FACING_FRONT, new Size(3264, 2448));
        BatteryManager battery = (BatteryManager) app.getSystemService(Context.BATTERY_SERVICE);
        // BatteryManager reports the charge counter in microampere-hours, so 2,964,000 is 2,964
        // mAh; at 76 % capacity that implies about 3,900 mAh when full. The negative average
        // current, -300 mA, means the battery is draining.
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 2_964_000);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 76);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE, -300_000);
        // Sent sticky so that a receiver registered later, including a null-receiver query, gets
        // this intent at once. Temperature 312 is in tenths, so 31.2 °C, and voltage is in
        // millivolts. Plugged 0 means on battery, and status 3 and health 2 are BatteryManager's
        // discharging and good.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 76)
                .putExtra("temperature", 312).putExtra("plugged", 0).putExtra("status", 3)
                .putExtra("voltage", 4120).putExtra("health", 2).putExtra("technology", "Li-ion"));

        // As a launcher does: the package's MAIN/LAUNCHER intent, resolved from the manifest.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's component names the class; asSubclass throws ClassCastException if that
        // class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, with the launch
        // intent as its intent.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getName());
        // Moves the looper clock on 10 seconds and runs everything due in that time, so splash
        // delays and posted transitions finish before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // The decor view is the window's root, so the walk and the drawing cover the whole window,
        // not just the content layout.
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen texts:");
        printTexts(screen);
        // A dialog draws in its own window, outside the activity's decor view, so its texts need a
        // separate walk.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog texts:");
            printTexts(dialog.getWindow().getDecorView());
        }

        // The bitmap takes the decor view's laid-out size; at xhdpi's 2× density the 360 × 640 dp
        // qualifiers come to 720 × 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", "launcher-start.png");
        // mkdirs creates target if it is missing, because FileOutputStream does not create parent
        // directories.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** The camera HAL's format of JPEG output, which the map lists as ImageFormat.JPEG. */
    private static final int HAL_PIXEL_FORMAT_BLOB = 0x21;

    /**
     * Gives the camera service a camera under id whose characteristics hold only the lens
     * direction and one JPEG output size, so the stream map offers that single size.
     */
    private static void addCamera(Context context, String id, int facing, Size jpegSize) {
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(camera);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(HAL_PIXEL_FORMAT_BLOB, jpegSize).build());
        shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera(id, camera);
    }

    /**
     * Walks depth-first in child order. isShown is false when the view or any ancestor is not
     * visible, so a hidden branch is skipped whole; empty texts print nothing.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
