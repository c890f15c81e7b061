package com.brinefen.generation;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;

import java.util.concurrent.LinkedBlockingQueue;

public final class PurchaseConsumer implements Runnable {
    public static PurchaseConsumer instance;
    public final LinkedBlockingQueue queue = new LinkedBlockingQueue<PurchaseRecord>();
    public SdkActivityRef payCallback;
    public final BillingClient billingClient;

    public PurchaseConsumer() {
        this.billingClient = BillingManager.instance.billingClient;
        new Thread(this).start();
    }


    // Consumes queued purchases one after another
    @Override
    public final void run() {
        while (true) {
            try {
                PurchaseRecord record = (PurchaseRecord) this.queue.take();
                ConsumeParams consumeParam = ConsumeParams.newBuilder().setPurchaseToken(record.purchaseToken).build();
                PurchaseConsumeListener con = new PurchaseConsumeListener(this, record);
                BillingClient brs = this.billingClient;
                if (brs != null) {
                    brs.consumeAsync(consumeParam, con);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
