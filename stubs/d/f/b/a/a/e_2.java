// Stand-in for Google Mobile Ads AdRequest and AdRequest.Builder (a_2), under the names the app calls.
package d.f.b.a.a;

public class e_2 {

    public e_2(a_2 builder) {
    }

    public static class a_2 {
    }
}
