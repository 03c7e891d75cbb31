// Stand-in for Google Mobile Ads FullScreenContentCallback (a = dismissed, b = failed to show, c = showed), under the name the app calls.
package d.f.b.a.a;

public class k {

    public void a() {
    }

    public void b(a_2 error) {
    }

    public void c() {
    }
}
