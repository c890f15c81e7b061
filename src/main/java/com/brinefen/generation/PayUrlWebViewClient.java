/*
 * Sends each navigation from the main web view down one of three paths. URLs containing either of
 * two payment keywords open PayActivity with the URL in the "url" extra, Facebook links go to an
 * outside activity, and everything else loads in the same view. Resource caching comes from
 * CachingWebViewClient, but this override never calls the parent's version, so the referer, origin
 * and user-agent fields it would record stay unset.
 */
package com.brinefen.generation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import util.AppUtils;

public final class PayUrlWebViewClient extends CachingWebViewClient {
    public final MainActivity activity;

    public PayUrlWebViewClient(MainActivity activity, Activity hostActivity) {
        super(hostActivity);
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppUtils.log("shouldOverrideUrlLoading==>" + url);
        if (!url.contains("fb://")&&!url.contains("facebook")) {
            // The match is case-insensitive and anywhere in the URL, so a query parameter holding
            // the keyword also qualifies.
            if (url.toLowerCase().contains("mycard")||url.toLowerCase().contains("razer")) {
                Intent tx=new Intent(this.activity, PayActivity.class);
                tx.putExtra("url",url);
                this.activity.startActivity(tx);
                return true;
            }

            AppUtils.log("url:" + url);
            view.loadUrl(url);
            return true;
        }
        AppUtils.log("contain:" + url);
        // Open Facebook links in the Facebook app when it is installed, otherwise the website
        Context context = this.activity;
        Intent intent;
        try {
            AppUtils.log("getOpenFacebookIntent try:");
            // Throws NameNotFoundException when the Facebook app is not installed, which selects
            // the fallback in the catch.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        } catch (Exception e) {
            AppUtils.log("getOpenFacebookIntent E:" + e.toString());
            intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/"));
        }
        context.startActivity(intent);
        return true;
    }
}
