// Stand-in for Google Mobile Ads AdSize (a = current-orientation anchored adaptive banner size), under the name the app calls.
package d.f.b.a.a;

import android.content.Context;

public class f_2 {

    public final int width;
    public final int height;

    public f_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static f_2 a(Context context, int widthDp) {
        return new f_2(widthDp, 50);
    }
}
