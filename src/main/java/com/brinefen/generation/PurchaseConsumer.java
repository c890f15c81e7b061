/*
 * Consumes Google Play purchases one at a time on its own thread. Producers put PurchaseRecords on
 * the queue, and run takes each one and calls consumeAsync with a PurchaseConsumeListener that
 * either reports the result or requeues the record. The thread starts in the constructor and loops
 * forever. The object must be stored in instance, which BillingManager reads, and payCallback must
 * be set for results to reach the page. The static helpers append order and token pairs to lists
 * in shared preferences.
 */
package com.brinefen.generation;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public final class PurchaseConsumer implements Runnable {
    /**
     * BillingManager reads this under the class lock and throws if it is still null.
     */
    public static PurchaseConsumer instance;
    public final LinkedBlockingQueue<PurchaseRecord> queue = new LinkedBlockingQueue<>();
    public SdkActivityRef payCallback;
    public final BillingClient billingClient;

    public PurchaseConsumer() {
        // Reading BillingManager.instance here also creates and connects the billing client if
        // that has not happened yet.
        this.billingClient = BillingManager.instance.billingClient;
        new Thread(this).start();
    }

    // Keeps a wallet order whose purchase was not consumed; initConfig hands it back to the wallet app
    public static void consumePurchase(String orderId, String purchaseToken) {
        keepRecord("wallet_order_id", orderId, purchaseToken);
    }

    // Adds the order and its purchase token to the list kept under key in 'purchase_token_list'
    public static void keepRecord(String key, String orderId, String purchaseToken) {
        SharedPreferences sp = App.app.getSharedPreferences("purchase_token_list", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sp.getString(key, "");
        // A missing or empty key starts a new list; otherwise the stored JSON list is read in
        // full, appended to and written back in full.
        ArrayList<OrderRecord> records = TextUtils.isEmpty(json) ? new ArrayList<>() : gson.fromJson(json, new PurchaseListType().getType());
        OrderRecord record = new OrderRecord();
        record.orderId = orderId;
        record.purchaseToken = purchaseToken;
        records.add(record);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        sp.edit().putString(key, gson.toJson(records)).apply();
    }


    // Consumes queued purchases one after another
    @Override
    public final void run() {
        while (true) {
            try {
                // take blocks until a record arrives, so the thread waits without spinning.
                PurchaseRecord record = this.queue.take();
                ConsumeParams consumeParam = ConsumeParams.newBuilder().setPurchaseToken(record.purchaseToken).build();
                PurchaseConsumeListener con = new PurchaseConsumeListener(this, record);
                BillingClient brs = this.billingClient;
                if (brs != null) {
                    // consumeAsync returns immediately, so the next record can be taken before
                    // this one's result arrives.
                    brs.consumeAsync(consumeParam, con);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
