// Stand-in for Google Mobile Ads' remote ad manager interface (s2 = set full-screen content callback), under the name the app calls.
package d.f.b.a.e.a;

import android.os.RemoteException;

public interface u {
    void s2(c_2 callback) throws RemoteException;
}
