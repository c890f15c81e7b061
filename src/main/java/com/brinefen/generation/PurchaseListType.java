/*
 * A TypeToken subclass that keeps the generic type ArrayList<OrderRecord> available at runtime, so
 * Gson can read stored order lists.
 */
package com.brinefen.generation;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class PurchaseListType extends TypeToken<ArrayList<OrderRecord>> {
    public PurchaseListType() {
    }
}
