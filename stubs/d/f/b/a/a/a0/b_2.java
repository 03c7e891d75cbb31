// Stand-in for Google Mobile Ads UnifiedNativeAd (a = price, b = star rating, c = store) and its OnUnifiedNativeAdLoadedListener (c_2), under the names the app calls.
package d.f.b.a.a.a0;

public abstract class b_2 {

    public abstract String a();

    public abstract Double b();

    public abstract String c();

    public interface c_2 {
    }
}
