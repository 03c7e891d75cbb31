// Stand-in for Google Mobile Ads' internal ad request converter (INSTANCE; convert gives the request to send).
package com.google.android.gms.ads.internal;

import android.content.Context;

public class AdRequestConverter {

    public static final AdRequestConverter INSTANCE = new AdRequestConverter();

    public AdRequestData convert(Context context, AdRequestData request) {
        return request;
    }
}
