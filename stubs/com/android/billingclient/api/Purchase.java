// Stand-in for Google Play Billing (not served here): see BillingClient.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes its token from the JSON's purchaseToken field, and its state is always PURCHASED, unlike
 * Play Billing, which can also report PENDING.
 */
public final class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String originalJson;
    private final String signature;
    private final String purchaseToken;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.purchaseToken = new JSONObject(originalJson).getString("purchaseToken");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    // The stand-in has no pending purchases
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }
}
