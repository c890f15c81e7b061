/*
 * Static pass-through returning the context's external media directories.
 */
package app.contextutil;

import android.content.Context;

import java.io.File;

public abstract class ExternalMediaDirs
{
    public static File[] mediaDirs(Context context)
    {
        return context.getExternalMediaDirs();
    }
}
