/*
 * Turns WebView resource requests into OkHttp calls and wraps the reply as a WebResourceResponse
 * carrying status, reason phrase and joined headers; subclasses decide navigation. Both intercept
 * callbacks end in loadCachedResponse. The newer one passes the page's own request headers, while
 * the older string one rebuilds Origin, Referer and User-Agent from fields set by
 * shouldOverrideUrlLoading, so those headers are absent until a navigation has gone through that
 * method. A null result leaves the WebView to load the resource itself.
 */
package com.brinefen.generation;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import util.AppUtils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Loads http resources that have a file extension through an HTTP client with a disk cache.
 */
public abstract class CachingWebViewClient extends WebViewClient {
    // The disk cache's size in bytes and the connect and read timeouts in seconds
    public static final long CACHE_SIZE = 50L * 1024 * 1024;
    public static final int TIMEOUT = 10;

    /**
     * One client per instance, shared by every intercepted request; intercept callbacks run off
     * the UI thread, so the blocking execute below does not stall the page.
     */
    public final OkHttpClient httpClient;

    /**
     * Written by shouldOverrideUrlLoading and read by the string intercept callback; null or empty
     * values are simply not sent.
     */
    public String referer;
    public String userAgent;
    public String origin;

    public CachingWebViewClient(Activity activity) {
        // The cache sits in 'h5_cache' under the activity's cache directory, capped at CACHE_SIZE,
        // so the system may clear it when storage runs low.
        File cacheDir = new File(activity.getCacheDir(), "h5_cache");
        AppUtils.log("webView cache file =" + cacheDir);
        Cache cache = new Cache(cacheDir, CACHE_SIZE);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.cache(cache);
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(TIMEOUT, unit);
        clientBuilder.readTimeout(TIMEOUT, unit);
        httpClient = clientBuilder.build();
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Passes the WebView's own request headers, not the recorded referer, origin and user
        // agent.
        return loadCachedResponse(view, request.getUrl().toString(), request.getRequestHeaders());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Forwards to the string overload so a subclass only needs to override that one.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(origin)) {
            headers.put("Origin", origin);
        }
        if (!TextUtils.isEmpty(referer)) {
            headers.put("Referer", referer);
        }
        if (!TextUtils.isEmpty(userAgent)) {
            headers.put("User-Agent", userAgent);
        }
        return loadCachedResponse(view, url, headers);
    }

    public final WebResourceResponse loadCachedResponse(WebView view, String url, Map<String, String> headers) {
        Response response;

        // startsWith("http") matches both http and https; other schemes such as file: or data: go
        // to the default handler.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            // The extension is needed because it is what yields the MIME type below; a URL without
            // one is left to the WebView.
            if (!TextUtils.isEmpty(AppUtils.getExtension(url))) {
                try {
                    Request.Builder builder = new Request.Builder();
                    builder.url(url);

                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        builder.addHeader(key, value);
                    }

                    Request request = builder.build();
                    // A blocking call; connection errors, a 10-second timeout or an invalid URL
                    // land in the catch and return null.
                    response = httpClient.newCall(request).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

                int statusCode = response.code();
                String msg = response.message();
                // Only 2xx counts; for example, a 301 or 404 closes the body and returns null, and
                // the WebView then makes the request itself.
                boolean success = statusCode >= 200 && statusCode < 300;

                try {
                    if (!success) {
                        Log.e("NLNG_LOG", "request error =" + url + "  " + msg);
                        // The body is closed here because it is never handed to the WebView on
                        // this path.
                        response.body().close();
                        return null;
                    } else {
                        // cacheResponse is non-null when the reply came fully or partly from the
                        // disk cache; it is used only for logging.
                        if (response.cacheResponse() != null) {
                            AppUtils.log("cache target=" + url);
                        } else {
                            AppUtils.log("cache not target=" + url);
                        }

                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(AppUtils.getExtension(url));
                        // The body stream is handed over still open, so it must not be closed in
                        // this method on success; the encoding is left empty.
                        WebResourceResponse webResourceResponse = new WebResourceResponse(mimeType, "", response.body().byteStream());
                        // WebResourceResponse rejects an empty reason phrase, hence the fallback
                        // to "OK".
                        webResourceResponse.setStatusCodeAndReasonPhrase(statusCode, TextUtils.isEmpty(msg) ? "OK" : msg);
                        // Multi-valued headers are joined so that each name maps to a single
                        // string, as WebResourceResponse expects.
                        webResourceResponse.setResponseHeaders(flattenHeaders(response.headers().toMultimap()));
                        return webResourceResponse;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while building the response closes the body and falls through to
                    // the final return null.
                    response.body().close();
                }
            } else {
                Log.e("NLNG_LOG", "url load without cache: " + url);
                return super.shouldInterceptRequest(view, url);
            }
        } else {
            Log.e("NLNG_LOG", "url load without cache: " + url);
            return super.shouldInterceptRequest(view, url);
        }
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads the URL in the same view and returns true, so the WebView does not navigate a
        // second time; the fields below are then recorded for later resource requests.
        view.loadUrl(url);
        referer = view.getUrl();
        origin = "";
        if (!TextUtils.isEmpty(referer)) {
            try {
                URL refUrl = new URL(referer);
                int port = refUrl.getPort();
                origin = refUrl.getProtocol() + "://" + refUrl.getHost() + (port != -1 ? ":" + port : "");
            } catch (Exception e) {
                e.printStackTrace();
                // A referer that does not parse as a URL is used whole as the origin.
                origin = referer;
            }
        }
        userAgent = view.getSettings().getUserAgentString();
        return true;
    }

    // Joins the values of each header with ';'
    public static HashMap<String, String> flattenHeaders(Map<String, List<String>> headers) {
        HashMap<String, String> flattened = new HashMap<>();
        StringBuilder sbd = new StringBuilder();

        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            List<String> value = entry.getValue();
            // One builder is reused across entries, so it is emptied first to keep one header's
            // values out of the next.
            sbd.delete(0, sbd.length());
            if (value != null && value.size() > 0) {
                for (String vs : value) {
                    sbd.append(vs);
                    sbd.append(";");
                }
            }
            if (sbd.length() > 0) {
                // Drops the trailing ';'; for example, [a, b] gives "a;b", while a null or empty
                // list gives "".
                sbd.deleteCharAt(sbd.length() - 1);
            }
            flattened.put(entry.getKey(), sbd.toString());
        }
        return flattened;
    }
}
