/*
 * Handles the outcome of one consume call made on PurchaseConsumer's thread. On success with a
 * non-empty order ID, it posts an SdkResultRunnable of type 3, carrying the order ID and purchase
 * JSON, to the SDK activity's UI thread. A dropped service connection starts a new connection
 * instead. Any other failure except ITEM_NOT_OWNED puts the purchase back on the queue and also
 * saves its order and token under "list" in shared preferences.
 */
package com.brinefen.generation;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import util.AppUtils;

public final class PurchaseConsumeListener implements ConsumeResponseListener {
    public final PurchaseRecord record;
    public final PurchaseConsumer purchaseConsumer;

    public PurchaseConsumeListener(PurchaseConsumer purchaseConsumer, PurchaseRecord record) {
        this.purchaseConsumer = purchaseConsumer;
        this.record = record;
    }

    @Override
    public final void onConsumeResponse(BillingResult billingResult, String outToken) {
        String msg = billingResult.getDebugMessage();
        int resultCode = billingResult.getResponseCode();
        Log.e("billing pay", "onConsumeResponse code = " + resultCode + " ,  msg = " + msg);
        AppUtils.log("onConsumeResponse code = " + resultCode + " ,  msg = " + msg);
        PurchaseConsumer consumer = this.purchaseConsumer;
        PurchaseRecord record = this.record;
        if (resultCode == BillingClient.BillingResponseCode.OK) {
            // A purchase with an empty order ID is consumed but never reported to the page, and
            // neither is one that arrives while payCallback is null.
            if (!TextUtils.isEmpty(record.orderId)) {
                SdkActivityRef cb = consumer.payCallback;
                if (cb != null) {
                    NlngSdkActivity activity = cb.activity;

                    Log.e("billing pay", "paySuccesspaySuccess");
                    String originalJson = record.originalJson;
                    String str = record.orderId;

                    PageScripts.SdkResultRunnable txt = new PageScripts.SdkResultRunnable(activity, str, originalJson, 3);
                    activity.activity.runOnUiThread(txt);
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            // The record is not requeued on this path; once reconnected, the new
            // BillingSetupListener queries owned purchases again.
            BillingManager instance = BillingManager.instance;
            com.android.billingclient.api.BillingClientStateListener listener = new BillingSetupListener(instance);
            instance.billingClient.startConnection(listener);
        } else if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
            // Queue the purchase again and remember its token
            String orderId = record.orderId;
            String originalJson = record.originalJson;
            String purchaseToken = record.purchaseToken;
            // The retry copy goes straight back on the queue, so the consumer thread tries again
            // as soon as it takes it, and each failed attempt appends another entry to the stored
            // "list".
            PurchaseRecord retryRecord=new PurchaseRecord(orderId, originalJson, purchaseToken);
            try {
                consumer.queue.put(retryRecord);
            } catch (InterruptedException e1) {
                throw new RuntimeException(e1);
            }
            PurchaseConsumer.keepRecord("list", orderId, purchaseToken);
        }
    }
}
