// Stand-in for Google Mobile Ads' native ad loader builder (H2 = native ad listener, v3 = native ad options, C0 = AdListener, c = build), under the name the app calls.
package d.f.b.a.e.a;

import android.os.RemoteException;

public class q extends c2 {

    public zg nativeAdListener;
    public m5 options;

    public void H2(zg listener) throws RemoteException {
        this.nativeAdListener = listener;
    }

    public void v3(m5 options) throws RemoteException {
        this.options = options;
    }

    public void C0(ut2 listener) throws RemoteException {
        this.adListener = listener;
    }

    public b2 c() throws RemoteException {
        return new b2(this);
    }
}
