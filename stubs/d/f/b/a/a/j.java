// Stand-in for Google Mobile Ads BaseAdView (b = loadAd, a = destroy, c = pause, d = resume), under the name the app calls. No ad ever fills.
package d.f.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class j extends FrameLayout {

    public String adUnitId;
    public c_2 adListener;
    public f_2 adSize;

    public j(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(c_2 listener) {
        this.adListener = listener;
    }

    public void setAdSize(f_2 size) {
        this.adSize = size;
    }

    /** loadAd: no ad fills, so the listener hears a failure on the main thread. */
    public void b(e_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.d(l.noFill());
            }
        });
    }

    public void a() {
        adListener = null;
        removeAllViews();
    }

    public void c() {
    }

    public void d() {
    }
}
