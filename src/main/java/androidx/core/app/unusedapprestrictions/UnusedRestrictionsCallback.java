/*
 * Binder interface type that the stub's transaction handler accepts as its callback argument.
 */
package androidx.core.app.unusedapprestrictions;

import android.os.IInterface;

public interface UnusedRestrictionsCallback extends IInterface
{
}
