/*
 * Hosts a transparent WebView that loads the payment page named in the "url" extra, exposes the
 * mjjssdk bridge to it, and hands navigation to PayWebViewClient, which finishes this activity on
 * return urls.
 */
package com.brinefen.generation;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import util.AppUtils;

public class PayActivity extends BaseActivity {

    public WebView webView;
    public String url = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay);
        webView = findViewById(R.id.webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.addJavascriptInterface(
                new NlngSdkActivity(this, webView, null), "mjjssdk");


        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, so this activity must be started
        // with a url extra.
        url = bundle.getString("url");

        AppUtils.log("Pay Url is :" + this.url);

        webView.loadUrl(url);
        webView.setWebViewClient(new PayWebViewClient(this));




    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }


}
