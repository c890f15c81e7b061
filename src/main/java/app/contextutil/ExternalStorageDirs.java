/*
 * Static pass-throughs returning the context's external cache, OBB and external files directories,
 * the last for a given type string.
 */
package app.contextutil;

import android.content.Context;

import java.io.File;

public abstract class ExternalStorageDirs
{
    public static File[] externalCacheDirs(Context context)
    {
        return context.getExternalCacheDirs();
    }

    public static File[] obbDirs(Context context)
    {
        return context.getObbDirs();
    }

    public static File[] externalFilesDirs(Context context, String s)
    {
        return context.getExternalFilesDirs(s);
    }
}
