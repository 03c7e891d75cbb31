package adlib.android.ads.core;

import daldetra.cpucooler.coolermaster.batterycooler.R;

/**
 * The attributes of NativeCustomAdView in layouts: index 0 is adTheme (1 = dark card).
 */
public final class AdStyleable {

    public static final int[] NativeAdView = R.styleable.NativeAdView;
}
