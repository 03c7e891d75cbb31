// Stand-in for Google Mobile Ads RequestConfiguration, under the name the app calls.
package d.f.b.a.a;

import java.util.List;

public class o {

    public final int a;
    public final int b;
    public final String c;
    public final List d;

    public o(int tagForChildDirectedTreatment, int tagForUnderAgeOfConsent, String maxAdContentRating, List testDeviceIds) {
        this.a = tagForChildDirectedTreatment;
        this.b = tagForUnderAgeOfConsent;
        this.c = maxAdContentRating;
        this.d = testDeviceIds;
    }
}
