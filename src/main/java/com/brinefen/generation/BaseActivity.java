/*
 * Base activity that receives the results of two started requests. For code 60000 it turns the
 * returned Intent into a PayResultRunnable, with status 1 for success and 0 for failure, and posts
 * it on the UI thread of the activity held by purchaseCallback. For code 60001 a non-OK result
 * consumes the purchase recorded in orderCallback. Both callbacks must be set by subclasses or
 * callers before the result arrives, or the result is ignored.
 */
package com.brinefen.generation;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class BaseActivity extends Activity
{
    /**
     * Its activity must be an NlngSdkActivity and, in the consume case, its payload a String;
     * otherwise the cast throws ClassCastException.
     */
    public callback.PurchaseCallback purchaseCallback;
    /**
     * Its payload must be an OrderRecord whose orderId and purchaseToken are passed to the
     * consumer.
     */
    public callback.PurchaseCallback orderCallback;

    public final void onActivityResult(int reqCode, int repCode, Intent intent)
    {
        super.onActivityResult(reqCode, repCode, intent);
        boolean flag;
        switch (reqCode)
        {
            // Nothing happens when the Intent or purchaseCallback is null, even for a successful
            // result.
            case 60000:
                if (intent != null && purchaseCallback != null)
                {
                    PayResultRunnable runnable;
                    NlngSdkActivity a;
                    if (repCode == RESULT_OK)
                    {
                        // A missing extra defaults to false, which counts as success and reports
                        // the total_fee string with status 1.
                        flag = intent.getBooleanExtra("missing", false);
                        if (!flag)
                        {
                            String total = intent.getStringExtra("total_fee");
                            a = (NlngSdkActivity)this.purchaseCallback.activity;
                            Log.e("billing pay", "walletPaySuccess");
                            runnable = new PayResultRunnable(a, total, 1);
                        }
                        else
                        {
                            // When missing is true the purchase token is consumed against the
                            // payload, and the page is told the consume failed with status 0.
                            String token = intent.getStringExtra("purchaseToken");
                            callback.PurchaseCallback pc2 = this.purchaseCallback;
                            PurchaseConsumer.consumePurchase((String) pc2.payload, token);
                            a = (NlngSdkActivity) pc2.activity;
                            runnable = new PayResultRunnable(a, "Google's order consume failed", 0);
                        }
                    }
                    else
                    {
                        // For a non-OK result a null or empty Message falls back to the fixed text
                        // no error message; either way status is 0.
                        String error = intent.getStringExtra("Message");
                        flag = true;
                        if (error == null || error.isEmpty()) {
                            flag = false;
                        }
                        if (flag)
                        {
                            a = (NlngSdkActivity) this.purchaseCallback.activity;
                            runnable = new PayResultRunnable(a, error, 0);
                        }
                        else
                        {
                            a = (NlngSdkActivity) this.purchaseCallback.activity;
                            runnable = new PayResultRunnable(a, "no error message", 0);
                        }
                    }
                    // The runnable runs on the UI thread of the activity held by the
                    // NlngSdkActivity, not on this activity.
                    Activity activity = a.activity;
                    activity.runOnUiThread(runnable);
                }
                return;
            case 60001:
                // Only a non-OK result with orderCallback set triggers a consume; an OK result
                // does nothing here.
                if (repCode != RESULT_OK)
                {
                    callback.PurchaseCallback pc = this.orderCallback;
                    if (pc != null)
                    {
                        OrderRecord order = (OrderRecord) pc.payload;
                        PurchaseConsumer.consumePurchase(order.orderId, order.purchaseToken);
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }
}
