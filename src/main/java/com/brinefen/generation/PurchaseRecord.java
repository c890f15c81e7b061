/*
 * Immutable value passed through PurchaseConsumer's queue, pairing a stored order id with a Play
 * purchase's original JSON and token.
 */
package com.brinefen.generation;

//创建一个表示订单信息的数据类
public final class PurchaseRecord {
    public final String orderId;
    public final String originalJson;
    public final String purchaseToken;

    public PurchaseRecord(String orderId, String originalJson, String purchaseToken) {
        this.orderId = orderId;
        this.originalJson = originalJson;
        this.purchaseToken = purchaseToken;
    }
}
