// Stand-in for Google Mobile Ads' client API, under the name the app calls.
package d.f.b.a.e.a;

public class wu2 {
}
