/*
 * Small logging and URL helpers shared by the app.
 */
package util;

import android.net.Uri;
import android.util.Log;

public final class AppUtils {
    public static void log(String message) {
        // Every message goes under the one tag NLNG_LOG at info level.
        Log.i("NLNG_LOG", message);
    }

    // The file extension of the URL's path, "" where it has none
    public static String getExtension(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
