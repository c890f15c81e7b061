/*
 * Forwards WebView console messages to the default handler and, only when type is 0, also writes
 * them to the app log; any other type passes them through without logging.
 */
package com.brinefen.generation;

import android.webkit.WebChromeClient;

import util.AppUtils;

public final class ConsoleLogChromeClient extends WebChromeClient {
    public final int type;

    public ConsoleLogChromeClient(int type) {
        super();
        this.type = type;
    }

    @Override
    public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
        switch (type) {
            case 0: {
                super.onConsoleMessage(message, lineNumber, sourceID);
                AppUtils.log("onConsoleMessage:" + message);
                break;
            }
            default: {
                super.onConsoleMessage(message, lineNumber, sourceID);
                break;
            }
        }
    }
}
