package unnamed;

/**
 * Reads the fields directly. Items must be Item instances or the cast fails.
 */
public final class ItemFieldAccessor implements ItemSelector.Accessor {
    @Override
    public int getValue(Object item) {
        return ((Item) item).value;
    }

    @Override
    public boolean isEnabled(Object item) {
        return ((Item) item).enabled;
    }

}
