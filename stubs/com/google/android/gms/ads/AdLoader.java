// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdLoader: the request converter, the context and the loader it sends requests through.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.AdLoaderClient;
import com.google.android.gms.ads.internal.AdRequestConverter;

public class AdLoader {

    public final AdRequestConverter requestConverter;
    public final Context context;
    public final AdLoaderClient loader;

    public AdLoader(Context context, AdLoaderClient loader, AdRequestConverter converter) {
        this.context = context;
        this.loader = loader;
        this.requestConverter = converter;
    }
}
