// Stand-in for Google Mobile Ads' internal client registry (INSTANCE and its client API).
package com.google.android.gms.ads.internal;

public class ClientApiRegistry {

    public static final ClientApiRegistry INSTANCE = new ClientApiRegistry();

    public final ClientApi clientApi = new ClientApi();
}
