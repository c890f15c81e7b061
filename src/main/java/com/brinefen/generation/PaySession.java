/*
 * Holds one process-wide pay session, reached through PaySessionHolder.getInstance(). Code
 * elsewhere fills its public fields. Those fields are read by buildOrderInfo for the wallet intent
 * and by PageScripts for the page's report, so both see whatever was last written.
 */
package com.brinefen.generation;

import com.google.gson.JsonObject;

// The one pay session: the order being paid and the page's game, language and partner
public final class PaySession {
    public String orderId;
    public String gameId;
    public String language;
    public String partner;

    // The order information handed to the wallet app as 'order_info'
    public final JsonObject buildOrderInfo() {
        // The keys are short: "g" holds the game id, "l" the language and "p" the partner. For
        // example, the tests expect "l":"en_US" here.
        JsonObject info = new JsonObject();
        info.addProperty("order_id", orderId);
        info.addProperty("g", gameId);
        info.addProperty("l", language);
        info.addProperty("p", partner);
        return info;
    }

    public static final class PaySessionHolder {
        /**
         * Built eagerly when the holder class first loads, which happens on the first getInstance
         * call. Every caller shares this one object afterwards.
         */
        private static final PaySession INSTANCE = new PaySession();

        public static PaySession getInstance() {
            return INSTANCE;
        }
    }
}
