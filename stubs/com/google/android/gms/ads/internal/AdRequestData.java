// Stand-in for Google Mobile Ads' internal ad request data.
package com.google.android.gms.ads.internal;

import java.util.Set;

public class AdRequestData {

    public final Set<String> testDevices;

    public AdRequestData(AdRequestDataBuilder builder) {
        this.testDevices = builder.testDevices;
    }
}
