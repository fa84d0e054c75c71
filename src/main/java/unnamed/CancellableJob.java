package unnamed;

import java.util.concurrent.CancellationException;

/**
 * A job that can supply a {@link CancellationException}.
 */
public interface CancellableJob extends JobBase {

    CancellationException getCancellationException();
}
