// Stand-in for Google Mobile Ads InterstitialAdLoadCallback (a = failed to load, b = loaded), under the name the app calls.
package d.f.b.a.a.y;

import d.f.b.a.a.l;

public abstract class b_2 {

    public void a(l error) {
    }

    public void b(Object ad) {
    }
}
