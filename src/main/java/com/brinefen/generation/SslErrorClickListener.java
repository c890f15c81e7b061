/*
 * Behaves like SslErrorChoiceListener: when its dialog button is clicked, it proceeds on mode 0
 * and cancels for any other mode.
 */
package com.brinefen.generation;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslErrorClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final SslErrorHandler handler;

    public SslErrorClickListener(SslErrorHandler handler, int i) {
        this.mode = i;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The button index in which is not consulted; each button gets its own instance carrying
        // the mode it should apply.
        switch (mode) {
            case 0:
                handler.proceed(); // Accept the SSL certificate and proceed
                return;
            default:
                handler.cancel();
                return;
        }
    }
}
