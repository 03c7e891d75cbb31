// Stand-in for Google Play services Preconditions (h = checkNotNull), under the name the app calls.
package d.f.b.a.b.k;

public final class j {

    public static Object h(Object reference, String message) {
        if (reference == null) throw new NullPointerException(message);
        return reference;
    }
}
