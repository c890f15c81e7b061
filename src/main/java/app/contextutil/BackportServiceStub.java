/*
 * Concrete stub that ties the binder handler to one UnusedAppRestrictionsBackportService, which
 * the handler reaches through the service field.
 */
package app.contextutil;

import androidx.core.app.unusedapprestrictions.UnusedRestrictionsStub;
import androidx.core.content.UnusedAppRestrictionsBackportService;

public final class BackportServiceStub extends UnusedRestrictionsStub
{
    /**
     * Read by the parent's onTransact when the first call code arrives.
     */
    public final UnusedAppRestrictionsBackportService service;

    public BackportServiceStub(UnusedAppRestrictionsBackportService backportService)
    {
        this.service = backportService;
    }
}
