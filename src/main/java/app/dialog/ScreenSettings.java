/*
 * Wraps writes and reads of the system brightness and screen-off timeout; when no context was
 * given, each method does nothing or returns 0.
 */
package app.dialog;

import android.content.Context;
import android.provider.Settings;

public class ScreenSettings {

    public Context context;

    public ScreenSettings(Context context) {
        this.context = context;
    }

    public void setScreenBrightness(int brightness) {
        if (context == null) {
            return;
        }
        try {
            // Automatic brightness is switched off first so the written level takes effect.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            // Converts a percentage to the 0–255 range with integer math: 50 gives 255*50/100 =
            // 127. The input is not clamped.
            int value = 255 * brightness / 100;
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getScreenOffTimeout() {
        if (context == null) {
            return 0;
        }
        // Returns -1 when the setting is absent, distinct from the 0 returned for a null context;
        // the value is in milliseconds.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
                -1);
    }

    public void setScreenOffTimeout(int timeout) {
        if (context == null) {
            return;
        }
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
