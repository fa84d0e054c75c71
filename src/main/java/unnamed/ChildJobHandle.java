/*
 * Links a child job to the job returned by getJob(): when invoked, it calls parentCancelled on the
 * owning child, and childCancelled passes a child's failure up to that job.
 */
package unnamed;

import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.ChildJob;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;
import java.util.concurrent.CancellationException;

public final class ChildJobHandle extends JobCancellingNode implements ChildHandle {
    public final ChildJob owner;

    public ChildJobHandle(JobSupport owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object o) {
        invoke((Throwable) o);
        return UnitValue.INSTANCE;
    }

    @Override
    public final Job getParent() {
        return getJob();
    }

    @Override
    public final boolean childCancelled(Throwable e) {
        JobSupport parent = getJob();
        // A CancellationException returns true without touching the parent; any other error
        // cancels the parent, and true then also needs the parent to handle exceptions.
        return e instanceof CancellationException || parent.cancelImpl$kotlinx_coroutines_core(e) && parent.getHandlesException$kotlinx_coroutines_core();
    }

    @Override
    public final void invoke(Throwable e) {
        owner.parentCancelled(getJob());
    }
}
