// Stand-in for Google Mobile Ads' internal ad request builder (its test device ids).
package com.google.android.gms.ads.internal;

import java.util.HashSet;

public class AdRequestDataBuilder {

    public final HashSet<String> testDevices = new HashSet<>();
}
