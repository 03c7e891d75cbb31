// Stand-in for Google Play Billing com.android.billingclient.api.Purchase.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

public class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    final String skuType;
    private final String sku;
    private final String purchaseToken;
    boolean acknowledged;

    Purchase(String skuType, String sku, String purchaseToken) {
        this.skuType = skuType;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(sku));
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
