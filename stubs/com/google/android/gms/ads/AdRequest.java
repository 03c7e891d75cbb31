// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdRequest and AdRequest.Builder.
package com.google.android.gms.ads;

public class AdRequest {

    public AdRequest(Builder builder) {
    }

    public static class Builder {
    }
}
