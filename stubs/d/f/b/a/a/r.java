// Stand-in for Google Mobile Ads VideoOptions and its Builder (a_2; a = start muted), under the names the app calls.
package d.f.b.a.a;

public class r {

    public final boolean a;

    public r(a_2 builder) {
        this.a = builder.a;
    }

    public static class a_2 {
        public boolean a = true;
    }
}
