// Stand-in for Google Mobile Ads AdListener (c = closed, d = failed to load, f = loaded, g = clicked), under the name the app calls.
package d.f.b.a.a;

public abstract class c_2 {

    public void c() {
    }

    public void d(l error) {
    }

    public void f() {
    }

    public void g() {
    }
}
