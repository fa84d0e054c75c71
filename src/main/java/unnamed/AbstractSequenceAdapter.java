package unnamed;

public abstract class AbstractSequenceAdapter<E> extends LinkedNode
        implements Slot<E> {

    /**
     * Elements arrive only through consume; poll never hands one out.
     */
    public abstract void consume(ChannelToken<?> element);

    /**
     * Returns the {@link PackWriter#NO_ELEMENT} marker.
     */
    @Override
    public final Object poll() {
        return PackWriter.NO_ELEMENT;
    }

}
