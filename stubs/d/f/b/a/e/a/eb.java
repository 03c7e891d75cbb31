// Stand-in for Google Mobile Ads' internal InterstitialAd implementation (c = its ad manager), under the name the app calls.
package d.f.b.a.e.a;

import android.app.Activity;

public class eb extends d.f.b.a.a.y.a_2 {

    public u c;

    @Override
    public void b(Activity activity) {
    }
}
