/*
 * Singleton three-argument function that emits the value into the given FlowCollector with the
 * continuation. It returns emit's result, which may be the coroutine suspension marker.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.flow.FlowCollector;

public final class SuspendInvoker extends Lambda<Object> implements Function3<FlowCollector<Object>, Object, Continuation<? super Unit>, Object> {
    public static final SuspendInvoker INSTANCE = new SuspendInvoker();

    public SuspendInvoker() {
        // Arity 3 matches the three invoke parameters.
        super(3);
    }

    @Override
    public final Object invoke(FlowCollector<Object> sink, Object value, Continuation<? super Unit> continuation) {
        return sink.emit(value, continuation);
    }
}
