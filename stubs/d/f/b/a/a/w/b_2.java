// Stand-in for Google Mobile Ads InitializationStatus, under the name the app calls.
package d.f.b.a.a.w;

public interface b_2 {
}
