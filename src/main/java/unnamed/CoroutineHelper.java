/*
 * Exposes the shared SuspendInvoker singleton as a three-argument function that emits a value into
 * a flow collector.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.FlowCollector;

public final class CoroutineHelper {

    public static final Function3<FlowCollector<Object>, Object, Continuation<? super Unit>, Object> invoker =
            SuspendInvoker.INSTANCE;
}
