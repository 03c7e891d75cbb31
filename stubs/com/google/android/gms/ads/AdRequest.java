// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdRequest and AdRequest.Builder.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public AdRequest(Builder builder) {
    }

    public static class Builder {
    }
}
