/*
 * Subclass of PriorityBase that always passes 10 to its parent constructor and adds nothing else.
 */
package com.google.android.gms.internal.base;

import support.PriorityBase;

public final class zak extends PriorityBase
{
    public zak()
    {
        super(10);
    }
}
