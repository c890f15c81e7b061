/*
 * Application entry point that keeps a static handle to itself, fixes AppConfig.baseUrl by
 * removing its _tail marker, then sets up AppsFlyer with a key stored as Base64. init has to run
 * before start.
 */
package com.brinefen.generation;

import android.app.Application;
import android.util.Base64;

import com.appsflyer.AppsFlyerLib;

public class App extends Application
{
    public static App app;

    public final void onCreate()
    {
        super.onCreate();
        app = this;
        try {
            // Any failure while building the base URL becomes a RuntimeException, so app startup
            // stops rather than going on with no base URL.
            config.AppConfig.baseUrl = config.AppConfig.buildBaseUrl().replace("_tail", "");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        AppsFlyerLib logger = AppsFlyerLib.getInstance();
        byte[] baseByte = Base64.decode("a2JHWWFNUGNzaENrQkNjTnAzMjVOVF90YWls", android.util.Base64.DEFAULT);
        String base = new String(baseByte);
        // The decoded text carries the same _tail marker as the base URL, and it is stripped
        // before the value is passed to init.
        base = base.replace("_tail", "");
        logger.init(base, null, this);
        logger = AppsFlyerLib.getInstance();
        logger.start(this);
    }
}
