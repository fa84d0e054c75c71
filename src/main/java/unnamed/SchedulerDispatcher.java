package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

/**
 * Dispatches blocks to a shared task scheduler.
 */
public class SchedulerDispatcher extends Dispatcher {


    public TaskScheduler scheduler;

    public SchedulerDispatcher(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs) {
        // Keep-alive is in nanoseconds, and the scheduler is named "DefaultDispatcher".
        scheduler = new TaskScheduler(corePoolSize , maxPoolSize , idleWorkerKeepAliveNs , "DefaultDispatcher");
    }


    @Override
    public final void dispatch(ExecutionContext context, Runnable block) {
        TaskScheduler scheduler = this.scheduler;
        AtomicLongFieldUpdater stateUpdater = TaskScheduler.stateUpdater;
        scheduler.dispatch(block, TaskContexts.DEFAULT, false);
    }


}
