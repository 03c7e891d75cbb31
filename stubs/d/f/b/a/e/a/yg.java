// Stand-in for Google Mobile Ads' internal UnifiedNativeAd implementation (a_5 = native ad assets, c = icon), under the name the app calls.
package d.f.b.a.e.a;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

public abstract class yg extends d.f.b.a.a.a0.b_2 {

    public Assets a_5;
    public Image c;

    /** c = headline, g = body, c0 = call to action, b0 = advertiser, i = media content. */
    public interface Assets {
        String c() throws RemoteException;

        String g() throws RemoteException;

        String c0() throws RemoteException;

        String b0() throws RemoteException;

        y1.Content i() throws RemoteException;
    }

    public static class Image {
        public Drawable b;
    }
}
