/*
 * Posts the web view start-up to the UI thread for the activity held by the listener. Both type
 * values, 0 and anything else, lead to the same initWebView call on that activity.
 */
package com.brinefen.generation;

public final class ActivityCallbackRunnable implements Runnable {
    public final MainActivity.AdvertisingIdListener callback;
    public final int type;

    public ActivityCallbackRunnable(MainActivity.AdvertisingIdListener callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                callback.activity.initWebView();
                break;
            }
            default: {
                callback.activity.initWebView();
                break;
            }
        }
    }
}
