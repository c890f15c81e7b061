/*
 * An order ID and purchase token pair that Gson keeps as JSON lists in shared preferences.
 */
package com.brinefen.generation;

public final class OrderRecord {
    public String orderId;
    public String purchaseToken;
}
