// Stand-in for androidx.core's backport service (not served here): the app store's service that
// UnusedRestrictionsStub calls; the store that hosts it implements isPermissionRevocationEnabled().
package androidx.core.content;

public abstract class UnusedAppRestrictionsBackportService {
    /**
     * Unlike androidx's, this method takes no callback and the class is no Service.
     */
    public abstract void isPermissionRevocationEnabled();
}
