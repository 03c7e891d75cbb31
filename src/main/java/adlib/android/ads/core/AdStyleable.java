package adlib.android.ads.core;

import daldetra.cpucooler.coolermaster.batterycooler.R;

/**
 * The attributes of NativeCustomAdView in layouts: adTheme (1 = dark card).
 */
public final class AdStyleable {

    public static final int[] NativeAdView = R.styleable.NativeAdView;
    public static final int NativeAdView_adTheme = R.styleable.NativeAdView_adTheme;
}
