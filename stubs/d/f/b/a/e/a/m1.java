// Stand-in for Google Mobile Ads' internal ad request builder (d = test device ids), under the name the app calls.
package d.f.b.a.e.a;

import java.util.HashSet;

public class m1 {

    public final HashSet<String> d = new HashSet<>();
}
