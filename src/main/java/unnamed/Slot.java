package unnamed;

/**
 * Holder that takes elements through offer and hands them back through poll.
 */
public interface Slot<E> {
    Result resolve(Object obj);

    void offer(E obj);

    Object poll();
}
