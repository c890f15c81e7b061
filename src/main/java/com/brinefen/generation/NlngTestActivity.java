/*
 * Shows a full-screen WebView page, taking its url from the launching intent's "url" extra, with a
 * close button and the app name as title. The page gets the mjjssdk bridge, a console-logging
 * chrome client and an SslPromptWebViewClient. Caching is off, so every load goes to the network.
 */
package com.brinefen.generation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class NlngTestActivity extends BaseActivity {
    public WebView webView;
    public String url;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_com);

        ImageView close = findViewById(R.id.imgClosePay);
        close.setOnClickListener(new CloseClickListener(this));

        TextView titlebox = findViewById(R.id.tvTitle);
        titlebox.setText(getResources().getString(R.string.app_name));

        // 获取传递过来的URL参数
        Intent intent = getIntent();
        // NlngSdkActivity.openNativeUrl supplies this extra when page script asks for a native
        // page.
        url = intent.getStringExtra("url");

        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        webView.setWebChromeClient(new ConsoleLogChromeClient(1));
        webView.setWebViewClient(new SslPromptWebViewClient(this));

        // Registered before loadUrl so the bridge already exists when page script first runs.
        webView.addJavascriptInterface(
                new NlngSdkActivity(this, webView, null), "mjjssdk");

        System.out.println(url);
        webView.loadUrl(url);

        //沉浸式状态栏配置
        View decorView = getWindow().getDecorView();
        // Hides the navigation and status bars; IMMERSIVE_STICKY lets a swipe show them briefly,
        // after which they hide again.
        int option = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(option);
    }
}
