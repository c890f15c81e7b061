/*
 * Reports a payment result to the page by loading a javascript: url in the bridge's WebView. Mode
 * 0 calls googlePayFail with a fixed payload and shows the message as a toast. Any other mode
 * calls afReport with an af_purchase event built from PaySession's gameId, DeviceInfo's deviceId,
 * the AppsFlyer UID and the message as total_fee.
 */
package com.brinefen.generation;

import android.widget.Toast;

import util.AppUtils;

public final class PayResultRunnable implements Runnable {
   public final int mode;
   public final NlngSdkActivity activity;
   public final String message;

   public PayResultRunnable(NlngSdkActivity activity, String message, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.message = message;
   }

   @Override
   public final void run() {
      // WebView methods must be called on the thread that created the view, usually the main
      // thread; the logged thread id shows where this actually runs.
      switch (mode) {
         case 0:
            AppUtils.log("google pay failed："+message);
            AppUtils.log("(Thread ID: " + Thread.currentThread().getId());

            String jsonCon = "googlePayFail({\"type\":\"1\",\"content\":\"fail\"})";

            AppUtils.log("jsonCon:"+jsonCon);
            String jsStatementFail = "javascript:" + jsonCon;
            activity.webView.loadUrl(jsStatementFail);

            Toast.makeText(activity.activity, message, Toast.LENGTH_LONG).show();
            break;
         default:
            AppUtils.log("pay succ......");

            jsonCon = PageScripts.ScriptHelper.buildCallScript("afReport(",PageScripts.ScriptHelper.wrapPurchaseData(new StringBuilder("'af_purchase',{'game_id':'").append(PaySession.PaySessionHolder.getInstance().gameId).append("','device':").append(DeviceInfo.getInstance().deviceId).append(",'af_id':").append(activity.getAFID()).append(",'res':{'total_fee':"),message,"}}"),")");

            AppUtils.log("jsonCon:"+jsonCon);
            String jsStatement = "javascript:" + jsonCon;
            activity.webView.loadUrl(jsStatement);
            AppUtils.log("pay succ Thread ID:onSucc " + Thread.currentThread().getId());

            break;
      }
   }
}
