/*
 * Supplies the start URL's base from the app's resources and keeps it in a static field.
 */
package config;

import com.brinefen.generation.App;
import com.brinefen.generation.R;

public final class AppConfig {
    // The start URL's base, set by App.onCreate
    public static String baseUrl;

    // The base URL from the app's setting (res/values/strings.xml, base_url)
    public static String buildBaseUrl() {
        // Requires App.app to be set already, as it is after App.onCreate.
        return App.app.getString(R.string.base_url);
    }
}
