// Stand-in for Google Play Billing's client (the library is not served here). It answers as the service would,
// later on the main thread, and unpaid: a billing flow ends in USER_CANCELED unless a test's own call set the next
// purchase paid. Paid purchases stay owned until consumed once.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    public interface FeatureType {
        String PRODUCT_DETAILS = "fff";
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private final PurchasesUpdatedListener listener;
    // Owned purchases by token
    private final Map<String, Purchase> owned = new LinkedHashMap<>();
    private volatile boolean ready;
    private volatile boolean nextPurchasePaid;
    private volatile boolean productDetailsSupported = true;
    private int orders;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds with no listener and without enablePendingPurchases, both of which the library's
         * build requires.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    // For tests only: the next billing flow is paid
    public void setNextPurchasePaid() {
        nextPurchasePaid = true;
    }

    // For tests only: a Play Store without PRODUCT_DETAILS, so that SkuDetails are asked for
    public void setProductDetailsSupported(boolean supported) {
        productDetailsSupported = supported;
    }

    private static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode, "");
    }

    public void startConnection(BillingClientStateListener stateListener) {
        later(() -> {
            ready = true;
            // Setup always succeeds and onBillingServiceDisconnected is never called; the library
            // can fail setup or drop the connection.
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public BillingResult isFeatureSupported(String feature) {
        // The feature name is ignored and readiness isn't checked: every feature gets the answer
        // set by setProductDetailsSupported.
        return result(productDetailsSupported ? BillingResponseCode.OK : BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.productId));
        }
        later(() -> detailsListener.onProductDetailsResponse(result(BillingResponseCode.OK), details));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        later(() -> detailsListener.onSkuDetailsResponse(result(BillingResponseCode.OK), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        List<Purchase> purchases;
        synchronized (owned) {
            purchases = new ArrayList<>(owned.values());
        }
        later(() -> purchasesListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        boolean consumed;
        synchronized (owned) {
            consumed = owned.remove(params.purchaseToken) != null;
        }
        int code = consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        later(() -> consumeListener.onConsumeResponse(result(code), params.purchaseToken));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Ignores the activity and shows no purchase screen, where the library opens Google Play's
        // purchase UI.
        if (!nextPurchasePaid) {
            later(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
            return result(BillingResponseCode.OK);
        }
        nextPurchasePaid = false;
        Purchase purchase;
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA.0000-" + (++orders))
                    .put("productId", params.productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString());
            // The signature is empty, unlike a real purchase, which Google Play signs.
            purchase = new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        synchronized (owned) {
            owned.put(purchase.getPurchaseToken(), purchase);
        }
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        later(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases));
        return result(BillingResponseCode.OK);
    }
}
