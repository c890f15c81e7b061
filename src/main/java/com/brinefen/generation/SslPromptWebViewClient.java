/*
 * A web view client that leaves every navigation to the WebView itself by returning false from
 * both override callbacks. On an SSL error it asks the user through a dialog whose confirm and
 * cancel buttons are each wired to an SslErrorChoiceListener built from the handler. Resource
 * caching and interception are inherited from CachingWebViewClient.
 */
package com.brinefen.generation;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public final class SslPromptWebViewClient extends CachingWebViewClient {
    public SslPromptWebViewClient(Activity activity) {
        super(activity);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (error == null) {
            handler.proceed();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage("SSL authentication failed, do I continue access?");
        builder.setPositiveButton("confirm", new SslErrorChoiceListener(handler, 1));
        builder.setNegativeButton("cancel", new SslErrorChoiceListener(handler, 1));
        builder.create().show();
    }
}
