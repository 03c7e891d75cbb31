// Stand-in for Google Mobile Ads LoadAdError (field b = message), under the name the app calls.
package d.f.b.a.a;

public class l extends a_2 {

    /** ERROR_CODE_NO_FILL */
    public static l noFill() {
        return new l(3, "No fill.");
    }

    public l(int code, String message) {
        super(code, message);
    }
}
