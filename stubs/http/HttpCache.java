// Replacement for the bundled HTTP client under this name (not served here): hands on to OkHttp 3.14.9.
package http;

import java.io.File;

import okhttp3.Cache;

public final class HttpCache {
    public static final long MAX_SIZE = 50L * 1024 * 1024;

    public final Cache cache;

    public HttpCache(File directory) {
        this.cache = new Cache(directory, MAX_SIZE);
    }
}
