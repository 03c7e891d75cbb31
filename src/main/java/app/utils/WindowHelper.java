package app.utils;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public class WindowHelper {

    // Paints the window background in one colour (0 = transparent, so a dialog shows only its layout).
    public static void setBackgroundColor(int color, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }
}
