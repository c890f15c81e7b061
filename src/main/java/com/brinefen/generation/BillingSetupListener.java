/*
 * Reacts to the BillingClient connection result. On success it asks for owned in-app purchases and
 * hands the answer to a PurchaseQueryListener; on failure it only logs the code and debug message.
 * Disconnects are only logged here; PurchaseConsumeListener is what starts a new connection with a
 * fresh instance of this listener.
 */
package com.brinefen.generation;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;

import util.AppUtils;

public final class BillingSetupListener implements BillingClientStateListener {
    public final BillingManager billingManager;

    public BillingSetupListener(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        Log.e("billing pay", "billingResult==>" + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Only INAPP products are queried; subscriptions are never requested.
            billingManager.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchaseQueryListener());
            return;
        }
        AppUtils.log("onBillingSetupFinished fail code:" + billingResult.getResponseCode() + " msg:" + billingResult.getDebugMessage());
    }

    @Override
    public final void onBillingServiceDisconnected() {
        Log.e("billing pay", "google service disconnected");
    }
}
