package app.contextutil;

import androidx.core.content.UnusedAppRestrictionsBackportService;

import dalreRia.UnusedRestrictionsStub;

public final class BackportServiceStub extends UnusedRestrictionsStub
{
    public final UnusedAppRestrictionsBackportService service;

    public BackportServiceStub(UnusedAppRestrictionsBackportService backportService)
    {
        this.service = backportService;
    }
}
