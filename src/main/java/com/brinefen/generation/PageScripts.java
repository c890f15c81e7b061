/*
 * Builds the javascript that tells the page about a completed Google Play purchase and runs it in
 * the bridge's WebView. SdkResultRunnable puts the call text together with the two ScriptHelper
 * methods. It reads gameId from the shared PaySession instance, so that value must be set before
 * run. As a Runnable it can be posted to the WebView's thread, where Android requires WebView
 * calls to be made.
 */
package com.brinefen.generation;

import util.AppUtils;

// The page's javascript calls for pay results
public final class PageScripts {
    public static final class ScriptHelper {
        // The call of the page's function: start, its arguments and end, e.g. "afReport(", "...", ")"
        public static String buildCallScript(String start, String arguments, String end) {
            return start + arguments + end;
        }

        // The purchase data, the value and what closes them
        public static String wrapPurchaseData(StringBuilder data, String value, String end) {
            // Appends to the given builder and returns its full text, so the builder passed in is
            // changed as well.
            return data.append(value).append(end).toString();
        }
    }

    // Tells the page that the Google Play purchase of an order went through
    public static final class SdkResultRunnable implements Runnable {
        public final NlngSdkActivity activity;
        public final String orderId;
        public final String originalJson;
        public final int mode;

        public SdkResultRunnable(NlngSdkActivity activity, String orderId, String originalJson, int mode) {
            this.activity = activity;
            this.orderId = orderId;
            this.originalJson = originalJson;
            this.mode = mode;
        }

        @Override
        public final void run() {
            // With gameId "g1", orderId "order-4" and originalJson {"productId":"gem_500"}, this
            // yields
            // afReport('af_purchase',{'game_id':'g1','order_id':'order-4','res':{"productId":"gem_500"}}).
            // The JSON is inserted unquoted, so it must be an object literal for the script to
            // parse, and a null gameId appears as 'null'.
            String jsonCon = ScriptHelper.buildCallScript("afReport(", ScriptHelper.wrapPurchaseData(new StringBuilder("'af_purchase',{'game_id':'").append(PaySession.PaySessionHolder.getInstance().gameId).append("','order_id':'").append(orderId).append("','res':"), originalJson, "}"), ")");
            AppUtils.log("jsonCon:" + jsonCon);
            // The "javascript:" scheme makes loadUrl evaluate the call in the page that is already
            // loaded rather than navigate away.
            activity.webView.loadUrl("javascript:" + jsonCon);
        }
    }
}
