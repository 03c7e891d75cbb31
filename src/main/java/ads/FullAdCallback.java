package ads;

import d.f.b.a.a.k;

/**
 * Forwards am full-screen events to the owner. a() and b() both drop amInterstitial so showAd will
 * not reuse it. Only a() reports a dismissal.
 */
public class FullAdCallback extends k {

    public final FullScreenAds owner;

    public FullAdCallback(FullScreenAds fullScreenAds) {
        owner = fullScreenAds;
    }

    @Override // d.f.b.a.a.k
    public void a() {
        owner.amInterstitial = null;
        FullScreenAds.notifyDismissed(owner);
    }

    @Override // d.f.b.a.a.k
    public void b(d.f.b.a.a.a_2 error) {
        owner.amInterstitial = null;
    }

    @Override // d.f.b.a.a.k
    public void c() {
        FullScreenAds.notifyDisplayed(owner);
    }
}
