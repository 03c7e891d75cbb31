// Stand-in for Google Mobile Ads' wrapper of an AdListener, under the name the app calls.
package d.f.b.a.e.a;

public class ut2 {

    public final d.f.b.a.a.c_2 a;

    public ut2(d.f.b.a.a.c_2 listener) {
        this.a = listener;
    }
}
