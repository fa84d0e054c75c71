package unnamed;

/**
 * Key for a context element subtype {@code E} of {@code B}; elements are cast
 * through the transform function.
 */
public abstract class ContextKey<B extends ExecutionContext.Element, E extends B> implements ExecutionContext.Key<E> {
    public final ExecutionContext.Key<?> baseKey;

    public final Predicate<ExecutionContext.Element, E> transform;

    /**
     * Creates an element key of the context element key [baseKey]
     * with the [transform] function to cast element to the corresponding type.
     */
    public ContextKey(ExecutionContext.Key<B> baseKey, Predicate<? super ExecutionContext.Element, ? extends E> transform) {
        Intrinsics.e(baseKey, "baseKey");
        // This cast is unchecked. transformElement returns exactly what transform gives back.
        this.transform = (Predicate<ExecutionContext.Element, E>) transform;
        // A key built on another ContextKey stores that key's base instead. So baseKey never holds
        // a ContextKey, and chains stay one level deep.
        this.baseKey = baseKey instanceof ContextKey ? ((ContextKey) baseKey).baseKey : baseKey;
    }

    public final E transformElement(ExecutionContext.Element element) {
        Intrinsics.e(element, "element");
        return transform.apply(element);
    }
}
