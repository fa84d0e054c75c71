/*
 * Subclassable AbstractCoroutine with a protected constructor; on completion and on resume it
 * converts the final state with CompletionStateKt.recoverResult before acting on it.
 */
package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CompletionStateKt;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

/**
 * Reports itself as a scoped coroutine; it has no caller frame and no stack trace element.
 */
public class ThrowingStub<T> extends AbstractCoroutine<T> implements CoroutineStackFrame {
    @Override
    public final boolean isScopedCoroutine() {
        return true;
    }

    @Override
    public void afterResume(Object obj) {
        CompletionStateKt.recoverResult(obj, null);
        throw null;
    }

    @Override
    public final CoroutineStackFrame getCallerFrame() {
        return null;
    }

    @Override
    public void afterCompletion(Object obj) {
        DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(null), CompletionStateKt.recoverResult(obj, null), null);
    }

    @Override
    public final StackTraceElement getStackTraceElement() {
        return null;
    }

    protected ThrowingStub() {
        // AbstractCoroutine receives a null parent context, false for initParentJob, so the
        // constructor attaches no parent job, and false for active, so it starts inactive.
        super(null, false, false);
    }
}
