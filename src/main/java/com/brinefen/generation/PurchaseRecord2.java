package com.brinefen.generation;

public final class PurchaseRecord2 {
	public String orderId;
	public String purchaseToken;
}
