/*
 * Intercepts every navigation in PayActivity's WebView and loads it itself with a Referer header
 * set to the previous url, then finishes the activity once it reaches a url containing "return".
 */
package com.brinefen.generation;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

import util.AppUtils;

public final class PayWebViewClient extends WebViewClient {
    public final PayActivity activity;

    public PayWebViewClient(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppUtils.log("shouldOverrideUrlLoading in PayActivity==>" + url);
        HashMap<String, String> extraHeaders = new HashMap<>();
        // The Referer is read before activity.url is replaced. For example, moving from A to B
        // sends Referer A and then stores B as the current url.
        extraHeaders.put("Referer", activity.url);
        activity.url = url;
        activity.webView.loadUrl(url, extraHeaders);
        // The match is case-insensitive and can sit anywhere in the url, so both "/Return" and
        // "?returnUrl=" finish the activity.
        if (url.toLowerCase().contains("return")) {
            // 结束当前activity
            activity.finish();
        }
        // Returning true stops WebView from loading the url a second time, because loadUrl above
        // has already done so.
        return true;
    }
}
