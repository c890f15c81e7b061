/*
 * Static pass-throughs that start one activity or several from a Context, each with an options
 * Bundle.
 */
package app.contextutil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class ContextStarter
{
    public static void startActivities(Context context, Intent[] intent, Bundle bundle)
    {
        context.startActivities(intent, bundle);
    }

    public static void startActivity(Context context, Intent intent, Bundle bundle)
    {
        context.startActivity(intent, bundle);
    }
}
