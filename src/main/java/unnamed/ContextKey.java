package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Key for a context element subtype {@code E} of {@code B}; elements are cast
 * through the transform function.
 */
public abstract class ContextKey<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key<E> {
    public final CoroutineContext.Key<?> baseKey;

    public final Function1<CoroutineContext.Element, E> transform;

    /**
     * Creates an element key of the context element key [baseKey]
     * with the [transform] function to cast element to the corresponding type.
     */
    public ContextKey(CoroutineContext.Key<B> baseKey, Function1<? super CoroutineContext.Element, ? extends E> transform) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        // This cast is unchecked. transformElement returns exactly what transform gives back.
        this.transform = (Function1<CoroutineContext.Element, E>) transform;
        // A key built on another ContextKey stores that key's base instead. So baseKey never holds
        // a ContextKey, and chains stay one level deep.
        this.baseKey = baseKey instanceof ContextKey ? ((ContextKey) baseKey).baseKey : baseKey;
    }

    public final E transformElement(CoroutineContext.Element element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return transform.invoke(element);
    }
}
