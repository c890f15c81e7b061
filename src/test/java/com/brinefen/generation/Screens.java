/*
 * Helpers that build MainActivity through Robolectric, run the main looper until background work
 * has posted its result, and read WebView state from Robolectric's shadow rather than from a
 * loaded page.
 */
package com.brinefen.generation;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

// Starts the app's screens as Android does, for the tests and AppLauncher
final class Screens {
    // App.onCreate and MainActivity, until the advertising-id fetch has loaded the start URL
    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> activity.webView != null);
        return activity;
    }

    // Runs the main looper until done holds; background threads post to it
    static void idleUntil(BooleanSupplier done) {
        // Ten-second wall-clock deadline; each round idles the looper, tests done, then sleeps 10
        // ms, so about a thousand rounds at most.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Checked after done, so a condition that turns true in the last round still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static NlngSdkActivity bridge(WebView webView) {
        // The object registered with addJavascriptInterface under the name mjjssdk, cast to the
        // bridge type.
        return (NlngSdkActivity) shadowOf(webView).getJavascriptInterface("mjjssdk");
    }

    static String lastUrl(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }
}
