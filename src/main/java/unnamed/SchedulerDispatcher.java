/*
 * Coroutine dispatcher that sends each block to its own CoroutineScheduler, built from the given
 * pool sizes and an idle keep-alive in nanoseconds.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.scheduling.CoroutineScheduler;
import kotlinx.coroutines.scheduling.SchedulerCoroutineDispatcher;
import kotlinx.coroutines.scheduling.TasksKt;

/**
 * Dispatches blocks to a shared task scheduler.
 */
public class SchedulerDispatcher extends SchedulerCoroutineDispatcher {


    public CoroutineScheduler scheduler;

    public SchedulerDispatcher(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs) {
        scheduler = new CoroutineScheduler(corePoolSize , maxPoolSize , idleWorkerKeepAliveNs , "DefaultDispatcher");
    }


    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        // The coroutine context is ignored; each block is queued as a non-blocking task without
        // tail dispatch.
        scheduler.dispatch(block, TasksKt.NonBlockingContext, false);
    }


}
