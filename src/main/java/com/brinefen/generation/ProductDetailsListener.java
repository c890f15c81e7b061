/*
 * Answers a ProductDetails query for a Google Play purchase by building BillingFlowParams from the
 * first returned product. It then launches the flow through the BillingManager's billingClient on
 * that manager's activity. Any failure is routed to BillingManager.reportError instead.
 */
package com.brinefen.generation;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.Collections;
import java.util.List;

// Starts the billing flow with the product's details (googlepay)
public final class ProductDetailsListener implements ProductDetailsResponseListener {
    public final BillingManager billingManager;

    public ProductDetailsListener(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        // A non-OK code, a null list or an empty list all end in reportError with the code, and no
        // flow is launched. An empty OK answer is reported with code 0.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetailsList == null || productDetailsList.isEmpty()) {
            billingManager.reportError("query product details fail code:" + billingResult.getResponseCode());
            return;
        }
        // Only the first product is used; any further entries in the list are ignored.
        BillingFlowParams.ProductDetailsParams product = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetailsList.get(0))
                .build();
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(product))
                .build();
        // The flow's outcome is not handled here; launchBillingFlow only starts the Play purchase
        // screen on billingManager.activity.
        billingManager.billingClient.launchBillingFlow(billingManager.activity, params);
    }
}
