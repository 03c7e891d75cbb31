// Stand-in for Google Mobile Ads' wrapper of a FullScreenContentCallback, under the name the app calls.
package d.f.b.a.e.a;

public class c_2 {

    public final d.f.b.a.a.k a;

    public c_2(d.f.b.a.a.k callback) {
        this.a = callback;
    }
}
