// Stand-in for Google Mobile Ads OnInitializationCompleteListener, under the name the app calls.
package d.f.b.a.a.w;

public interface c_2 {
    void a(b_2 status);
}
