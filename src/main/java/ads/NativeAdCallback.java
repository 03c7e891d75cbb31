/*
 * Video lifecycle callback for a native ad that keeps the NativeCustomAdView it was built for and
 * does nothing when the video ends.
 */
package ads;

import com.google.android.gms.ads.VideoController;

import daldetra.cpucooler.coolermaster.batterycooler.ads.NativeCustomAdView;

public class NativeAdCallback extends VideoController.VideoLifecycleCallbacks {

    public final NativeCustomAdView nativeView;


    public NativeAdCallback(NativeCustomAdView nativeCustomAdView) {
        this.nativeView = nativeCustomAdView;
    }

    @Override
    public void onVideoEnd() {}
}
