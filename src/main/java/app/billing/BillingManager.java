package app.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * The S-VIP upgrade: buys the remove-ads item from Google Play. The owner builds billingClient with
 * this as its purchases listener and then calls connect. An item already owned, or bought now,
 * turns ads off ("show_ads_in_app" false in the package-named preferences) and tells the listener.
 */
public class BillingManager implements PurchasesUpdatedListener {

    public static final String SKU_REMOVE_ADS = "remove_ads";

    public final Context context;
    public final BillingListener listener;
    public final boolean subscription;
    public BillingClient billingClient;

    /**
     * context must be an Activity, which the purchase screen is launched from. subscription picks
     * a subscription instead of a one-time item.
     */
    public BillingManager(Context context, BillingListener listener, boolean subscription) {
        this.context = context;
        this.listener = listener;
        this.subscription = subscription;
    }

    public String getSkuType() {
        return subscription ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
    }

    /**
     * Connects, then looks for an owned item; without one, the purchase starts.
     */
    public void connect() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void queryPurchases() {
        billingClient.queryPurchasesAsync(getSkuType(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (Purchase purchase : purchases) {
                        if (handlePurchase(purchase)) return;
                    }
                }
                launchPurchase();
            }
        });
    }

    public void launchPurchase() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(SKU_REMOVE_ADS))
                .setType(getSkuType())
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetailsList.get(0))
                            .build();
                    billingClient.launchBillingFlow((Activity) context, flowParams);
                }
            }
        });
    }

    /**
     * The end of the purchase screen. A cancelled or failed purchase changes nothing.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * Returns true when the purchase is the remove-ads item, paid for: it is acknowledged (Play
     * refunds purchases left unacknowledged) and ads are turned off.
     */
    public boolean handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED
                || !purchase.getSkus().contains(SKU_REMOVE_ADS)) {
            return false;
        }
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                }
            });
        }
        context.getSharedPreferences(context.getPackageName(), 0).edit()
                .putBoolean("show_ads_in_app", false)
                .apply();
        listener.hideVipButton();
        return true;
    }

    /**
     * Told once ads are off, so the upgrade entry is no longer offered.
     */
    public interface BillingListener {
        void hideVipButton();
    }
}
