/*
 * Static pass-throughs to Context that resolve a color resource, the service name registered for a
 * class, and the system service for a class.
 */
package app.contextutil;

import android.content.Context;

public abstract class ContextServices
{
    public static int color(Context context, int i)
    {
        return context.getColor(i);
    }

    public static String systemServiceName(Context context, Class cls)
    {
        return context.getSystemServiceName(cls);
    }

    public static <T> T service(Context context, Class<T> cls)
    {
        return context.getSystemService(cls);
    }
}
