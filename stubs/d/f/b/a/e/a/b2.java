// Stand-in for Google Mobile Ads' native ad loader (H = loadAd), under the name the app calls. No ad ever fills.
package d.f.b.a.e.a;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class b2 {

    public final c2 builder;

    public b2(c2 builder) {
        this.builder = builder;
    }

    public void H(n1 request) throws RemoteException {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (builder.adListener != null) builder.adListener.a.d(d.f.b.a.a.l.noFill());
            }
        });
    }
}
