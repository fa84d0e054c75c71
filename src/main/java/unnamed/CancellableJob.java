package unnamed;

import kotlinx.coroutines.Job;
import java.util.concurrent.CancellationException;

/**
 * A job that can supply a {@link CancellationException}.
 */
public interface CancellableJob extends Job {

    /**
     * Returns the exception that explains why this job was cancelled.
     */
    CancellationException getCancellationException();
}
