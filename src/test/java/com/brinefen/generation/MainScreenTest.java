/*
 * Checks MainActivity's start and behaviour under Robolectric. It covers the start URL with its
 * device, version, language and AppsFlyer parameters, and the language chosen for each locale. It
 * also covers back-key handling, the crash handler, console logging, and how PayUrlWebViewClient
 * routes each kind of link. Screens.startMain builds the activity in each test, and the package
 * manager is changed through Robolectric shadows to make an app count as installed.
 */
package com.brinefen.generation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.LocaleList;
import android.os.Process;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void startLoadsTheStartUrlWithTheBridge() {
        MainActivity activity = Screens.startMain();
        // Parameters in order: pv and v carry the app version 1.0.0, and dd the advertising id. dn
        // and du are empty here, dv is the Android release, l is the language and af_id is the
        // AppsFlyer UID.
        String expected = "http://localhost:8080/index.html?pv=1.0.0"
                + "&dd=" + AdvertisingIdClient.getAdvertisingIdInfo(activity).getId()
                + "&dn=&dv=" + Build.VERSION.RELEASE + "&du=&v=1.0.0&l=en_US"
                + "&af_id=" + AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
        assertEquals(expected, Screens.lastUrl(activity.webView));
        assertTrue(Screens.bridge(activity.webView) instanceof NlngSdkActivity);
        assertTrue(shadowOf(activity.webView).getWebViewClient() instanceof PayUrlWebViewClient);
        assertTrue(shadowOf(activity.webView).getWebChromeClient() instanceof ConsoleLogChromeClient);
    }

    /**
     * Sets the default LocaleList before building the URL again, then cuts out the text between
     * "&l=" (adding 3 skips those characters) and "&af_id=". For zh-HK this gives "zh_TW".
     */
    private static String languageFor(MainActivity activity, String tag) {
        LocaleList.setDefault(new LocaleList(Locale.forLanguageTag(tag)));
        String url = MainActivity.buildUrl(activity);
        return url.substring(url.indexOf("&l=") + 3, url.indexOf("&af_id="));
    }

    @Test
    public void languageFollowsTheLocale() {
        MainActivity activity = Screens.startMain();
        // Taiwan, Hong Kong and Traditional-script Chinese all map to zh_TW. Other Chinese maps to
        // zh_CN, Korean to ko_KR and any other language, French here, to en_US.
        assertEquals("zh_TW", languageFor(activity, "zh-TW"));
        assertEquals("zh_TW", languageFor(activity, "zh-HK"));
        assertEquals("zh_TW", languageFor(activity, "zh-Hant-CN"));
        assertEquals("zh_CN", languageFor(activity, "zh-CN"));
        assertEquals("ko_KR", languageFor(activity, "ko-KR"));
        assertEquals("en_US", languageFor(activity, "fr-FR"));
    }

    @Test
    public void backKeyIsSwallowedOnItsFirstPress() {
        MainActivity activity = Screens.startMain();
        // onKeyDown returns true for the first press, and the activity keeps running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void crashIsLoggedAndEndsTheProcess() {
        MainActivity activity = Screens.startMain();
        // The throwable's message is logged under the tag "tag", and the process is then killed.
        activity.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(ShadowLog.getLogsForTag("tag").get(0).msg.contains("boom"));
    }

    @Test
    public void consoleMessagesOfTheMainPageAreLogged() {
        // Console lines are logged under NLNG_LOG with the prefix "onConsoleMessage:".
        new ConsoleLogChromeClient(0).onConsoleMessage("hello page", 1, "game.js");
        assertEquals("onConsoleMessage:hello page", ShadowLog.getLogsForTag("NLNG_LOG").get(0).msg);
    }

    @Test
    public void mainNavigationOpensFacebookOutsidePayLinksInPayActivityAndTheRestInPlace() {
        MainActivity activity = Screens.startMain();
        WebView webView = activity.webView;
        PayUrlWebViewClient client = (PayUrlWebViewClient) shadowOf(webView).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(webView, "fb://page/1"));
        assertEquals("https://www.facebook.com/", shadowOf(activity).getNextStartedActivity().getDataString());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        client.shouldOverrideUrlLoading(webView, "https://m.facebook.com/game");
        assertEquals("https://m.facebook.com/game", shadowOf(activity).getNextStartedActivity().getDataString());

        // A link containing MyCard is opened in PayActivity, with the URL passed as the "url"
        // extra.
        client.shouldOverrideUrlLoading(webView, "https://pay.example/MyCard/order");
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("https://pay.example/MyCard/order", pay.getStringExtra("url"));

        // Any other link is loaded in the same WebView, returns true and starts no activity.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://localhost:8080/level2.html"));
        assertEquals("http://localhost:8080/level2.html", Screens.lastUrl(webView));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
