/*
 * Wraps a lock-free list node as a removal marker printed as Removed[ plus the node's text and ].
 */
package unnamed;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public final class RemovedItem {
    public final LockFreeLinkedListNode item;

    @Override
    public final String toString() {
        return new StringBuilder("Removed[").append(item).append(']').toString();
    }

    public RemovedItem(LockFreeLinkedListNode item) {
        this.item = item;
    }
}
