package daldetra.cpucooler.coolermaster.batterycooler.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Installs apps the way a phone has them and runs the main looper while background tasks work. */
final class BoostScreens {

    private BoostScreens() {
    }

    /** Frames come every 16 ms of the looper clock, so looping animations don't stall the looper. */
    static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** Installs count user apps named "<prefix>.appN", plus one system app; returns the user ones. */
    static List<String> installUserApps(String prefix, int count) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(install(prefix + ".app" + i, 0));
        }
        install(prefix + ".system", ApplicationInfo.FLAG_SYSTEM);
        return names;
    }

    static String install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = "Label " + packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return packageName;
    }

    /** The text of a TextView on the activity's screen. */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper frame by frame, giving background threads real time, until done. */
    static void runUntil(BooleanSupplier done, int maxSeconds) {
        long end = System.currentTimeMillis() + maxSeconds * 1000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle(48);
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the looper clock on one 16 ms frame at a time (a paused choreographer draws one frame per move). */
    static void idle(int millis) {
        for (int done = 0; done < millis; done += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - done)));
        }
    }
}
