package d.c.b.a;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public class a_2 {

    // Paints the window background in one colour (0 = transparent, so a dialog shows only its layout).
    public static void i(int color, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }
}
