/*
 * Static pass-throughs to Context for the code-cache directory, the no-backup files directory and
 * a drawable looked up by resource id.
 */
package app.contextutil;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;

public abstract class ContextDirs
{
    public static File codeCacheDir(Context context)
    {
        return context.getCodeCacheDir();
    }

    public static File noBackupFilesDir(Context context)
    {
        return context.getNoBackupFilesDir();
    }

    public static Drawable drawable(Context context, int i)
    {
        return context.getDrawable(i);
    }
}
