// Stand-in for Google Mobile Ads' internal native ad loader builder base, which keeps the AdListener given to it.
package com.google.android.gms.ads.internal;

public class AdLoaderBuilderBase {

    public AdListenerWrapper adListener;
}
