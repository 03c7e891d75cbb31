// Stand-in for Google Mobile Ads' internal client API.
package com.google.android.gms.ads.internal;

public class ClientApi {
}
