/*
 * Linked-list node implementing Slot whose poll always yields the OFFER_SUCCESS marker; subclasses
 * supply consume, which receives a Closed element.
 */
package unnamed;

import kotlinx.coroutines.channels.AbstractChannelKt;
import kotlinx.coroutines.channels.Closed;
import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public abstract class AbstractSequenceAdapter<E> extends LockFreeLinkedListNode
        implements Slot<E> {

    public abstract void consume(Closed<?> element);

    /**
     * Returns the {@link AbstractChannelKt#OFFER_SUCCESS} marker.
     */
    @Override
    public final Object poll() {
        return AbstractChannelKt.OFFER_SUCCESS;
    }

}
