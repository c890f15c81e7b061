/*
 * Reads the advertising ID off the main thread and stores it in DeviceInfo. It then builds the
 * activity's start URL and posts an ActivityCallbackRunnable to the UI thread so the web view
 * starts. If the lookup fails, the same URL build and UI post still happen with type 1, so the
 * page loads whether or not an ID was obtained. The listener must be a
 * MainActivity.AdvertisingIdListener, because both paths cast it.
 */
package com.brinefen.generation;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import callback.ResultListener;
import util.AppUtils;

public final class AdvertisingIdFetcher implements Runnable {
    public final Context context;
    public final ResultListener listener;

    public AdvertisingIdFetcher(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            // getAdvertisingIdInfo blocks on Play services and may not be called on the main
            // thread, which is why this runs as a Runnable.
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.context);
            String advertisingId=advertisingIdInfo != null ? advertisingIdInfo.getId() : null;
            // The ID is stored before buildUrl runs on the next lines; a null info leaves deviceId
            // null rather than throwing.
            DeviceInfo.getInstance().deviceId=advertisingId;
            MainActivity.AdvertisingIdListener callbackContext = (MainActivity.AdvertisingIdListener) listener;
            MainActivity activity=callbackContext.activity;
            activity.startUrl=MainActivity.buildUrl(activity);
            activity.runOnUiThread(new ActivityCallbackRunnable(callbackContext, 0));
            AppUtils.log("UIDMY:"+advertisingId);
        } catch (Exception e) {
            MainActivity.AdvertisingIdListener callbackContext = (MainActivity.AdvertisingIdListener) listener;
            MainActivity activity=callbackContext.activity;
            activity.startUrl=MainActivity.buildUrl(activity);
            activity.runOnUiThread(new ActivityCallbackRunnable(callbackContext, 1));
            AppUtils.log("error"+e.toString());
        }
    }
}
