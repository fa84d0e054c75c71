/*
 * Conditional add for a coroutine lock-free list. prepare lets the insertion go ahead (returns
 * null) only while the owning job's state is still the very same target object, compared with ==;
 * otherwise it returns CONDITION_FALSE.
 */
package unnamed;

import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.internal.LockFreeLinkedListKt;
import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public final class NodeCheck extends LockFreeLinkedListNode.CondAddOp {
    public final JobSupport owner;
    public final Object target;

    @Override
    public final Object prepare(LockFreeLinkedListNode o) {
        return this.owner.getState$kotlinx_coroutines_core() == this.target ? null : LockFreeLinkedListKt.getCONDITION_FALSE();
    }

    public NodeCheck(LockFreeLinkedListNode next, JobSupport owner, Object target) {
        super(next);
        this.owner = owner;
        this.target = target;
    }
}
