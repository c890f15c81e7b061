/*
 * Robolectric tests of the two WebView screens beside MainActivity: PayActivity, started with a
 * url extra, and NlngTestActivity, which the JavaScript bridge opens. Both tests call the
 * WebViewClient the activity installed as the WebView would, then read what the WebView shadow
 * recorded through Screens.lastUrl and Screens.bridge. The second test needs MainActivity running
 * first, so it goes through Screens.startMain and reuses the Intent that main tried to start.
 */
package com.brinefen.generation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    @Test
    public void payScreenLoadsItsUrlSendsRefererAndClosesOnReturn() {
        // The url extra is the page PayActivity opens; the same string must come back as the
        // shadow's last loaded URL.
        Intent intent = new Intent().putExtra("url", "https://pay.example/mycard?order=1");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertEquals("https://pay.example/mycard?order=1", Screens.lastUrl(activity.webView));
        assertTrue(Screens.bridge(activity.webView) instanceof NlngSdkActivity);

        // The shadow returns the client PayActivity set, so calling it stands in for the WebView
        // following a link.
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        client.shouldOverrideUrlLoading(activity.webView, "https://pay.example/confirm");
        assertEquals("https://pay.example/confirm", Screens.lastUrl(activity.webView));
        // The Referer is the page the link left: going from the first URL to confirm sends the
        // first URL.
        assertEquals("https://pay.example/mycard?order=1", shadowOf(activity.webView).getLastAdditionalHttpHeaders().get("Referer"));
        assertFalse(activity.isFinishing());

        client.shouldOverrideUrlLoading(activity.webView, "https://game.example/Return?ok=1");
        // The return URL is loaded too, now with the confirm page as Referer, and this time the
        // screen finishes.
        assertEquals("https://pay.example/confirm", shadowOf(activity.webView).getLastAdditionalHttpHeaders().get("Referer"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inAppBrowserOpensFromTheBridgeAsksOnSslErrorsAndCloses() {
        MainActivity main = Screens.startMain();
        Screens.bridge(main.webView).openNativeUrl("https://news.example/");
        Intent intent = shadowOf(main).getNextStartedActivity();
        // openNativeUrl does not load in main's WebView; it starts NlngTestActivity, and the
        // shadow records that Intent without launching it.
        assertEquals(NlngTestActivity.class.getName(), intent.getComponent().getClassName());

        NlngTestActivity activity = Robolectric.buildActivity(NlngTestActivity.class, intent).setup().get();
        assertEquals("https://news.example/", Screens.lastUrl(activity.webView));
        assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(Screens.bridge(activity.webView) instanceof NlngSdkActivity);

        // Slot 0 records proceed and slot 1 cancel; an array lets the anonymous handler write to
        // them.
        boolean[] proceededCancelled = new boolean[2];
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                proceededCancelled[0] = true;
            }

            @Override
            public void cancel() {
                proceededCancelled[1] = true;
            }
        };
        shadowOf(activity.webView).getWebViewClient().onReceivedSslError(activity.webView, handler,
                new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("news.example", "test", new Date(), new Date()), "https://news.example/"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The negative button is labelled cancel, yet the positive one is pressed, and the test
        // expects cancel() and never proceed().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idleUntil keeps running the main looper, so an answer posted after the click still
        // counts.
        Screens.idleUntil(() -> proceededCancelled[1]);
        assertFalse(proceededCancelled[0]);

        activity.findViewById(R.id.imgClosePay).performClick();
        assertTrue(activity.isFinishing());
    }
}
