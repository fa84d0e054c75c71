/*
 * Declares the contract of a cancellable job stored in a CoroutineContext: starting, activity
 * checks, cancellation, completion handlers and child attachment. Key's single INSTANCE is the
 * context key for looking it up, and DEFAULT_STATE is 0 via defaultState.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.ChildJob;
import kotlinx.coroutines.DisposableHandle;
import java.util.concurrent.CancellationException;

public interface Job extends CoroutineContext.Element {
    int DEFAULT_STATE = defaultState();
    static int defaultState(){
        return 0;
    }

    ChildHandle attachChild(ChildJob child);

    DisposableHandle invokeOnCompletion(boolean onCancelling, boolean invokeImmediately,
                                        Function1<? super Throwable, Unit> handler);

    boolean isActive();

    CancellationException getCancellationException();

    void cancel(CancellationException cause);

    boolean start();


    final class Key implements CoroutineContext.Key<Job>{
        public static final Key INSTANCE = new Key();
    }

    final class DefaultImpls {
        /**
         * Bit 1 of finalMask forces onCancelling to false and bit 2 sets invokeImmediately; mask 3
         * gives (false, true), and mask 0 gives (onCancelling, false).
         */
        public static DisposableHandle invokeOnCompletion(Job job, boolean onCancelling, Function1<? super Throwable, Unit> handler, int finalMask) {
            return job.invokeOnCompletion((finalMask & 1) != 0 ? false : onCancelling, (finalMask & 2) != 0, handler);
        }

    }
}
