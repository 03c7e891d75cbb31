// Stand-in for Google Mobile Ads' wrapper of an OnUnifiedNativeAdLoadedListener, under the name the app calls.
package d.f.b.a.e.a;

public class zg {

    public final d.f.b.a.a.a0.b_2.c_2 a;

    public zg(d.f.b.a.a.a0.b_2.c_2 listener) {
        this.a = listener;
    }
}
