// Replacement for the bundled HTTP client under this name (not served here): hands on to OkHttp 3.14.9.
package http;

import java.util.concurrent.TimeUnit;

public final class HttpClientBuilder {
    // The timeouts of the page's file fetches, in units that checkTimeout is given
    public static final int TIMEOUT = 10;

    public HttpCache cache;
    public int connectTimeout;
    public int readTimeout;

    // TIMEOUT units in milliseconds
    public static int checkTimeout(TimeUnit unit) {
        return (int) unit.toMillis(TIMEOUT);
    }
}
