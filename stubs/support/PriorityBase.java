// Stand-in for the support base class of com.google.android.gms.internal.base.zak (not served here): it holds a priority.
package support;

public class PriorityBase {
    public final int priority;

    public PriorityBase(int priority) {
        this.priority = priority;
    }
}
