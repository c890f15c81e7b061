/*
 * Dialog button listener that settles a pending WebView SSL error: mode 0 lets the load proceed,
 * and any other mode cancels it.
 */
package com.brinefen.generation;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/*
 * Alert Dialog Button Click listener class just only for SSL Error
 */
public final class SslErrorChoiceListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final SslErrorHandler handler;

    public SslErrorChoiceListener(SslErrorHandler handler, int i) {
        this.mode = i;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The mode is fixed at construction and the clicked button index i is ignored, so each
        // button needs its own listener.
        switch (mode) {
            case 0:
                handler.proceed(); // Accept the SSL certificate and proceed
                break;
            default:
                handler.cancel();
                break;
        }
    }
}
