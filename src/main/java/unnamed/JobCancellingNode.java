package unnamed;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.JobSupport;

/**
 * Stands for kotlinx.coroutines.JobCancellingNode, which Java cannot extend: its
 * {@code void invoke(Throwable)} clashes with Function1's. Holds the job the node belongs to.
 */
public abstract class JobCancellingNode implements Function1, DisposableHandle {
    public JobSupport job;

    public final JobSupport getJob() {
        return job;
    }

    /**
     * Takes Throwable directly, which keeps it apart from Function1's Object-taking invoke.
     */
    public abstract void invoke(Throwable cause);

    /**
     * Releases nothing here. A subclass that holds resources must override this.
     */
    @Override
    public void dispose() {
    }
}
