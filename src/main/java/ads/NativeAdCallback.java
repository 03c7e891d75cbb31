package ads;

import d.f.b.a.a.q;

import daldetra.cpucooler.coolermaster.batterycooler.ads.NativeCustomAdView;

/**
 * Keeps the native view, but its only override is empty, so no event reaches the view.
 */
public class NativeAdCallback extends q.a_2 {

    public final NativeCustomAdView nativeView;


    public NativeAdCallback(NativeCustomAdView nativeCustomAdView) {
        this.nativeView = nativeCustomAdView;
    }

    @Override // d.f.b.a.a.q.a_2
    public void a() {}
}
