// Stand-in for Google Mobile Ads' client registry (g = the instance, b = its client API), under the name the app calls.
package d.f.b.a.e.a;

public class yu2 {

    public static final yu2 g = new yu2();

    public final wu2 b = new wu2();
}
