// Stand-in for Google Mobile Ads' internal ad request data, under the name the app calls.
package d.f.b.a.e.a;

import java.util.Set;

public class n1 {

    public final Set<String> testDevices;

    public n1(m1 builder) {
        this.testDevices = builder.d;
    }
}
