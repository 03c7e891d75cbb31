// Stand-in for Google Mobile Ads' MediaContent implementation (a = remote media content, b = video controller), under the name the app calls.
package d.f.b.a.e.a;

import android.os.RemoteException;

import d.f.b.a.a.q;

public class y1 {

    public final Content a;
    public final q b = new q();

    public y1(Content content) {
        this.a = content;
    }

    /** b0 = the remote video controller. */
    public interface Content {
        Object b0() throws RemoteException;
    }
}
