// Stand-in for Google Mobile Ads' task that creates a native ad loader builder (d), under the name the app calls.
package d.f.b.a.e.a;

import android.content.Context;

public class tu2 {

    public tu2(wu2 clientApi, Context context, String adUnitId, ud adapterCreator) {
    }

    public Object d(Context context, boolean remote) {
        return new q();
    }
}
