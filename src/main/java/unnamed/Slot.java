/*
 * Generic interface: offer takes an E, while poll and resolve return untyped results.
 */
package unnamed;

import kotlinx.coroutines.internal.Symbol;

public interface Slot<E> {
    Symbol resolve(Object obj);

    void offer(E obj);

    Object poll();
}
