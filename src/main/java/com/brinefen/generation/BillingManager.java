/*
 * Holds the one Google Play BillingClient, which is created and starts connecting when the static
 * instance is first touched, and receives purchase updates from it. Failed or cancelled purchases
 * become a text message sent to the page through payCallback on the UI thread. Successful
 * purchases are put on PurchaseConsumer's queue, whose thread consumes them. orderId must be set
 * before a purchase completes, since it is attached to every queued purchase.
 */
package com.brinefen.generation;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import util.AppUtils;

public final class BillingManager implements PurchasesUpdatedListener {
    /**
     * Eagerly built when the class loads; PurchaseConsumer takes its billingClient from here.
     */
    public static final BillingManager instance = new BillingManager();
    public final BillingClient billingClient;
    public Activity activity;
    public String orderId;
    public SdkActivityRef payCallback;
    public BillingManager() {
        // App.app supplies the context, so it must already be set when this class initializes.
        billingClient = BillingClient.newBuilder(App.app).enablePendingPurchases().setListener(this).build();
        // Connecting is asynchronous; once it succeeds, BillingSetupListener queries the in-app
        // purchases already owned.
        billingClient.startConnection(new BillingSetupListener(this));
    }

    /**
     * Logs the message and, only if payCallback is set, posts a type-0 PayResultRunnable to the
     * SDK activity's UI thread; with no callback, only the log happens.
     */
    public final void reportError(String message) {
        AppUtils.log("pay error....".concat(message));
        if (payCallback != null) {
            NlngSdkActivity activity = payCallback.activity;
            PayResultRunnable runnable = new PayResultRunnable(activity, message, 0);
            activity.activity.runOnUiThread(runnable);
        }
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        AppUtils.log("--》" + billingResult.getDebugMessage());
        // A null or empty list leaves only the response code to report; codes not listed, OK
        // included, fall into default and are ignored.
        if (purchases == null || purchases.size() <= 0) {
            switch (billingResult.getResponseCode()) {
                case BillingClient.BillingResponseCode.USER_CANCELED: {
                    reportError("Cancel");
                    return;
                }
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE: {
                    reportError("BILLING UNAVAILABLE");
                    return;
                }
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE: {
                    reportError("ITEM UNAVAILABLE");
                    return;
                }
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR: {
                    reportError("提供给 API 的无效参数");
                    return;
                }
                case BillingClient.BillingResponseCode.ERROR: {
                    reportError("BillingResponseCode ERROR ");
                    return;
                }
                case BillingClient.BillingResponseCode.ITEM_NOT_OWNED: {
                    reportError("ITEM NOT OWNED");
                    return;
                }
                case BillingClient.BillingResponseCode.SERVICE_TIMEOUT: {
                    reportError("SERVICE TIMEOUT");
                    return;
                }
                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED: {
                    reportError("FEATURE_NOT_SUPPORTED");
                    return;
                }
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED: {
                    reportError("SERVICE DISCONNECTED");
                    return;
                }
                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE: {
                    reportError("SERVICE UNAVAILABLE");
                    return;
                }
                default:
                    return;
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            AppUtils.log("购买成功，开始消耗商品");
            AppUtils.log("支付列表数量：" + purchases.size());
            for (Purchase purchase : purchases) {
                AppUtils.log("this.orderid：" + orderId);
                AppUtils.log("purchase.getSignature " + purchase.getSignature());
                PurchaseConsumer consumer;
                // Throws if PurchaseConsumer.instance was never set, so a consumer must exist
                // before any purchase arrives.
                synchronized (PurchaseConsumer.class) {
                    consumer = PurchaseConsumer.instance;
                    if (consumer == null) {
                        throw new NullPointerException();
                    }
                }
                // Every purchase in one callback is tagged with the same current orderId.
                PurchaseRecord record = new PurchaseRecord(orderId, purchase.getOriginalJson(), purchase.getPurchaseToken());
                try {
                    // The queue is an unbounded LinkedBlockingQueue, so put returns at once; the
                    // consumer thread picks the record up from there.
                    consumer.queue.put(record);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
