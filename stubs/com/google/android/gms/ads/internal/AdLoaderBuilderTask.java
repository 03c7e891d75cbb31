// Stand-in for Google Mobile Ads' internal task that creates a native ad loader builder.
package com.google.android.gms.ads.internal;

import android.content.Context;

public class AdLoaderBuilderTask {

    public AdLoaderBuilderTask(ClientApi clientApi, Context context, String adUnitId, MediationAdapterCreator adapterCreator) {
    }

    public AdLoaderBuilder create(Context context, boolean remote) {
        return new AdLoaderBuilder();
    }
}
