/*
 * Kotlin Function marker over result R with five more type parameters and no methods.
 */
package unnamed;

import kotlin.Function;

public interface FiveArgInvokable<P1, P2, P3, P4, P5, R> extends Function<R> {
}
