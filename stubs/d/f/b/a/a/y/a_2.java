// Stand-in for Google Mobile Ads InterstitialAd (static a = load, b = show), under the name the app calls. No ad ever fills.
package d.f.b.a.a.y;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import d.f.b.a.a.e_2;
import d.f.b.a.a.l;

public abstract class a_2 {

    public static void a(Activity activity, String adUnitId, e_2 request, final b_2 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(l.noFill());
            }
        });
    }

    public abstract void b(Activity activity);
}
