/*
 * A Kotlin one-argument predicate, shared as INSTANCE, that is true when a feature's rect is not
 * zero by zero.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NonEmptyRectPredicate
        extends Lambda<Boolean>
        implements Function1<SidecarDisplayFeature, Boolean> {
    public static final NonEmptyRectPredicate INSTANCE = new NonEmptyRectPredicate();

    public NonEmptyRectPredicate() {
        // The arity passed to Lambda is 1, matching Function1.
        super(1);
    }

    @Override
    public final Boolean invoke(final SidecarDisplayFeature $this$require) {
        Intrinsics.checkNotNullParameter($this$require, "$this$require");
        // A rect 0 wide and 10 high passes; only a rect with zero width and zero height fails.
        return $this$require.getRect().width() != 0 || $this$require.getRect().height() != 0;
    }
}
