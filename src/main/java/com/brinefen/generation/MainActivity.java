/*
 * Hosts the full-screen WebView screen. onCreate installs a process-wide crash handler, sets
 * immersive mode and runs an AdvertisingIdFetcher on AsyncTask's executor, with an
 * AdvertisingIdListener that points back at this activity. buildUrl assembles a start address from
 * AppConfig.baseUrl plus device, app-version, OS, locale and AppsFlyer identifiers. initWebView
 * configures the WebView, loads whatever startUrl holds and attaches the console client,
 * PayUrlWebViewClient and the mjjssdk JavaScript bridge. Activity results are handled by the
 * inherited BaseActivity.onActivityResult.
 */
package com.brinefen.generation;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.appsflyer.AppsFlyerLib;

import java.util.Locale;

import callback.ResultListener;
import util.AppUtils;

public class MainActivity extends BaseActivity implements Thread.UncaughtExceptionHandler
{
    public WebView webView;
    public String cachePath;
    /**
     * Starts empty and is read by initWebView, so it must be set before that method runs.
     */
    public String startUrl = "";

    /**
     * Returns null when AppConfig.baseUrl is null. Otherwise it appends the query parameters
     * straight after baseUrl with no ? added, so the separator has to come from baseUrl itself.
     */
    public static String buildUrl(MainActivity activity)
    {
        String path = null;
        if (config.AppConfig.baseUrl != null)
        {
            String deviceId = DeviceInfo.getInstance().deviceId;
            String osVerCode = Build.VERSION.RELEASE;
            // If the package lookup fails, the stack trace is printed and versionName stays null,
            // which shows up as pv=null in the result.
            synchronized (AppInfoLock.class)
            {
                try
                {
                    PackageManager packageManager = activity.getPackageManager();
                    PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
                    path = packageInfo.versionName;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            final String pv = path;
            final String baseUrl = config.AppConfig.baseUrl;
            // Languages other than zh and ko, and any failure reading the locale, leave en_US.
            String language = "en_US";
            try
            {
                LocaleList list = LocaleList.getDefault();
                Locale locale = list.get(0);
                String lang = locale.getLanguage();
                if (!lang.equals("en"))
                {
                    if (lang.equals("zh"))
                    {
                        // Example: locale zh_HK or a #Hant script gives zh_TW, while zh_SG gives
                        // zh_CN.
                        language = locale.getCountry().equals("TW") || locale.getCountry().equals("HK") || locale.toString().contains("#Hant") ? "zh_TW" : "zh_CN";
                    }
                    else if (lang.equals("ko"))
                    {
                        language = "ko_KR";
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            AppsFlyerLib appsFly = AppsFlyerLib.getInstance();
            String afId = appsFly.getAppsFlyerUID(activity);
            // dn and du are always sent empty, and v is fixed at 1.0.0 whatever the installed
            // versionName is.
            path = baseUrl +
                    "pv=" + pv +
                    "&dd=" + deviceId +
                    "&dn=" +
                    "&dv=" + osVerCode +
                    "&du=" +
                    "&v=" + "1.0.0" +
                    "&l=" + language +
                    "&af_id=" + afId;
            AppUtils.log("path :" + path);
        }
        return path;
    }

    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Replaces the default handler for every thread, so any uncaught exception goes to
        // uncaughtException below.
        Thread.setDefaultUncaughtExceptionHandler(this);
        setContentView(R.layout.activity_main);
        // No separator is added, so for example /data/app/cache becomes /data/app/cachetmp; the
        // value is only logged in initWebView.
        this.cachePath = getCacheDir().getAbsolutePath() + "tmp";
        // The fetch runs off the main thread; the listener carries this activity so the result can
        // be tied back to this screen.
        AdvertisingIdFetcher fetcher = new AdvertisingIdFetcher(this, new AdvertisingIdListener());
        AsyncTask.execute(fetcher);
        // The same flags are set again in onRestart, because returning to the activity can bring
        // back the system bars.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    // Hands this screen to AdvertisingIdFetcher and ActivityCallbackRunnable
    public final class AdvertisingIdListener implements ResultListener
    {
        /**
         * Set by an instance initializer to the enclosing activity, so every listener made in
         * onCreate refers to that screen.
         */
        public final MainActivity activity;

        {
            this.activity = MainActivity.this;
        }
    }

    public final void onRestart()
    {
        super.onRestart();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Must run on the UI thread after setContentView, because it looks up R.id.webView in the
     * inflated layout.
     */
    public final void initWebView()
    {
        webView = findViewById(R.id.webView);
        webView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        WebSettings set = webView.getSettings();
        set.setJavaScriptEnabled(true);
        set.setJavaScriptCanOpenWindowsAutomatically(true);
        set.setAllowFileAccess(true);
        set.setSupportZoom(true);
        set.setBuiltInZoomControls(true);
        set.setUseWideViewPort(true);
        set.setSupportMultipleWindows(true);
        set.setDomStorageEnabled(true);
        set.setGeolocationEnabled(true);
        set.setPluginState(WebSettings.PluginState.ON_DEMAND);
        set.setCacheMode(WebSettings.LOAD_DEFAULT);
        AppUtils.log("cache file path" + cachePath);
        // The page loads before the clients below are attached, so the first page starts under the
        // WebView's default clients.
        webView.loadUrl(startUrl);
        WebView.setWebContentsDebuggingEnabled(true);
        webView.setWebChromeClient(new ConsoleLogChromeClient(0));
        webView.setWebViewClient(new PayUrlWebViewClient(this, this));
        // Page scripts reach the bridge as window.mjjssdk; it gets this activity, the WebView and
        // the same startUrl.
        webView.addJavascriptInterface(new NlngSdkActivity(this, webView, startUrl), "mjjssdk");
    }

    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is swallowed on its first press
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            // Returning true consumes the event; only repeated presses with a count above 0 reach
            // the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    public final void onPause()
    {
        super.onPause();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
    }

    /**
     * Logs the exception with the thread id, then kills this app's own process, so any crash on
     * any thread ends the app at once.
     */
    @Override
    public final void uncaughtException(Thread thread, Throwable throwable)
    {
        long threadId = thread.getId();
        Log.i("tag", "catch force close,the reason is\uff1a\n" + throwable.toString() + "  Thread:" + threadId);
        int currentProcessId = Process.myPid();
        Process.killProcess(currentProcessId);
    }
}
