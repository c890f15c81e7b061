/*
 * Receives the results of a Play Billing purchases query and puts each purchased item on the
 * PurchaseConsumer queue. Each purchase's token is matched against the OrderRecord list saved
 * under "list" in purchase_token_list. A matching record is removed from storage, so it is paired
 * with a purchase only once. The PurchaseConsumer singleton must already exist, and the
 * NlngSdkActivity constructor creates it.
 */
package com.brinefen.generation;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.gson.Gson;

import java.util.List;

//创建一个回调，用于接收查询到的购买结果。
public final class PurchaseQueryListener implements PurchasesResponseListener {
    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        // Does nothing unless the response is OK and at least one purchase came back; purchases in
        // states other than PURCHASED are skipped below.
        if (purchases != null && purchases.size() > 0 && BillingClient.BillingResponseCode.OK == billingResult.getResponseCode()) {
            for (Purchase purchase : purchases) {
                int state = purchase.getPurchaseState();
                if (Purchase.PurchaseState.PURCHASED == state) {
                    String purchaseToken = purchase.getPurchaseToken();
                    String orderId = queryOrderId(purchaseToken);
                    PurchaseConsumer purchaseConsumer;
                    // A missing consumer throws NullPointerException instead of silently dropping
                    // the purchase.
                    synchronized (PurchaseConsumer.class) {
                        purchaseConsumer = PurchaseConsumer.instance;
                        if (purchaseConsumer == null) {
                            throw new NullPointerException();
                        }
                    }
                    PurchaseRecord info = new PurchaseRecord(orderId, purchase.getOriginalJson(), purchase.getPurchaseToken());
                    try {
                        // put is the blocking enqueue and waits while the queue has no room; an
                        // interrupt during the wait is rethrown as a RuntimeException.
                        purchaseConsumer.queue.put(info);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    /**
     * Finds and removes the stored record whose purchaseToken equals token and returns its
     * orderId. It returns "" when there is no list, no match, or the record's orderId is null. For
     * example, a stored list [{t1,o1},{t2,o2}] with token t2 returns o2 and saves [{t1,o1}].
     */
    private String queryOrderId(String token) {
        SharedPreferences sharedPreferences = App.app.getSharedPreferences("purchase_token_list", Context.MODE_PRIVATE);
        String orderIdStr = sharedPreferences.getString("list", "");
        String orderId = null;
        if (!TextUtils.isEmpty(orderIdStr)) {
            Gson gson = new Gson();
            List<OrderRecord> orderIdList = gson.fromJson(orderIdStr, new PurchaseListType().getType());
            OrderRecord orderInfo = null;
            for (OrderRecord record : orderIdList) {
                if (token.equals(record.purchaseToken)) {
                    orderInfo = record;
                    break;
                }
            }
            if (null != orderInfo) {
                orderIdList.remove(orderInfo);
                //保存移除后剩余的记录
                String remainingOrderInfo = gson.toJson(orderIdList);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("list", remainingOrderInfo);
                editor.apply();
                orderId = orderInfo.orderId;
            }
        }
        return orderId != null ? orderId : "";
    }
}
