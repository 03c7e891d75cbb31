// Stand-in for Google Mobile Ads AdView, under the name the app calls.
package d.f.b.a.a;

import android.content.Context;

public class h extends j {

    public h(Context context) {
        super(context);
    }
}
