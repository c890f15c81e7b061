/*
 * Checks that CachingWebViewClient serves page files through OkHttp and its disk cache, using the
 * JDK HttpServer on loopback. The server records every request it sees with its Referer and
 * Origin. The tests count those records to tell network fetches from cache hits and to check the
 * headers a navigation leaves behind. The server is started before and stopped after each test.
 */
package com.brinefen.generation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Page files through OkHttp and its disk cache, from a server on this machine
@RunWith(RobolectricTestRunner.class)
public class CachingWebViewClientTest {
    private HttpServer server;
    private String base;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and it is read back into base after start.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // One entry per request that reaches the network. A request served from cache or
            // refused by the client leaves no entry.
            requests.add(path + " " + exchange.getRequestHeaders().getFirst("Referer") + " " + exchange.getRequestHeaders().getFirst("Origin"));
            byte[] body = ("body of " + path).getBytes(StandardCharsets.UTF_8);
            // max-age=600 makes the response cacheable, so an identical second request can be
            // answered from the disk cache.
            exchange.getResponseHeaders().add("Cache-Control", "max-age=600");
            // X-Part is sent twice so the test can check that repeated headers are joined as "a;b"
            // in the WebResourceResponse.
            exchange.getResponseHeaders().add("X-Part", "a");
            exchange.getResponseHeaders().add("X-Part", "b");
            // Any path starting with /missing answers 404, while every other path answers 200 with
            // "body of <path>".
            exchange.sendResponseHeaders(path.startsWith("/missing") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Closes the response stream after reading it, and decodes the body as UTF-8.
     */
    private static String read(WebResourceResponse response) throws IOException {
        try (var in = response.getData()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void pageFilesComeFromTheServerThenFromTheDiskCache() throws IOException {
        MainActivity activity = Screens.startMain();
        WebView webView = activity.webView;
        CachingWebViewClient client = (CachingWebViewClient) shadowOf(webView).getWebViewClient();

        // The query string is dropped from the recorded path, which is "/js/game.js", and the
        // extension "js" comes from the path.
        WebResourceResponse first = client.shouldInterceptRequest(webView, base + "/js/game.js?v=2");
        assertEquals(200, first.getStatusCode());
        assertEquals("OK", first.getReasonPhrase());
        // The lookup uses the lower-case name "x-part", which is how the client stores header
        // names.
        assertEquals("a;b", first.getResponseHeaders().get("x-part"));
        assertEquals("body of /js/game.js", read(first));

        WebResourceResponse second = client.shouldInterceptRequest(webView, base + "/js/game.js?v=2");
        assertEquals("body of /js/game.js", read(second));
        // Only the first fetch reached the server, so the second body came from the cache.
        assertEquals(1, requests.size());
    }

    @Test
    public void failedOrExtensionlessRequestsGiveNull() {
        MainActivity activity = Screens.startMain();
        WebView webView = activity.webView;
        CachingWebViewClient client = (CachingWebViewClient) shadowOf(webView).getWebViewClient();

        // The 404 answer gives null, and so does the refused connection on port 1. "/api/level"
        // and the data: URL have no file extension, so they give null without any request. That
        // leaves one recorded request.
        assertNull(client.shouldInterceptRequest(webView, base + "/missing.png"));
        assertNull(client.shouldInterceptRequest(webView, "http://127.0.0.1:1/unreachable.png"));
        assertNull(client.shouldInterceptRequest(webView, base + "/api/level"));
        assertNull(client.shouldInterceptRequest(webView, "data:image/png;base64,AA=="));
        assertEquals(1, requests.size());
    }

    @Test
    public void navigationKeepsRefererAndOriginForLaterFetches() throws IOException {
        MainActivity activity = Screens.startMain();
        WebView webView = activity.webView;
        // An anonymous subclass gives a client that is separate from the one MainActivity
        // installed, so only this test's navigation shapes its headers.
        CachingWebViewClient client = new CachingWebViewClient(activity) {
        };
        client.shouldOverrideUrlLoading(webView, base + "/level2.html");
        read(client.shouldInterceptRequest(webView, base + "/img/hero.png"));
        // After navigating to base/level2.html, the fetch carries that URL as Referer and base,
        // the scheme, host and port, as Origin.
        assertEquals("/img/hero.png " + base + "/level2.html " + base, requests.get(0));
    }
}
