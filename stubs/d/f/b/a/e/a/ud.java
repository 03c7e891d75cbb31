// Stand-in for Google Mobile Ads' mediation adapter creator, under the name the app calls.
package d.f.b.a.e.a;

public class ud {
}
