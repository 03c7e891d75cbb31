// Stand-in for Google Mobile Ads' native ad loader builder base, which keeps the AdListener given to it, under the name the app calls.
package d.f.b.a.e.a;

public class c2 {

    public ut2 adListener;
}
