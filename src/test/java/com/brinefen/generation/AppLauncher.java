/*
 * Runs the app's main screen under Robolectric and prints the loaded start URL, the attached
 * mjjssdk bridge and the WebView's client. It contains no assertions.
 */
package com.brinefen.generation;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Starts the app in its host, Robolectric, and prints what the WebView loaded (README: start); not part of the test run
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() {
        // Screens.startMain builds and starts MainActivity, which loads the start URL and attaches
        // the bridge.
        MainActivity activity = Screens.startMain();
        System.out.println("Start URL loaded: " + Screens.lastUrl(activity.webView));
        System.out.println("Bridge mjjssdk attached: " + Screens.bridge(activity.webView));
        System.out.println("Web view client: " + shadowOf(activity.webView).getWebViewClient());
    }
}
