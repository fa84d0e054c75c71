/*
 * A CancellationException that records which Job was cancelled. Two instances are equal when their
 * message, job and cause are equal. It records no stack trace, and toString adds the job.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.concurrent.CancellationException;

public final class JobCancellationException extends CancellationException {
    public final Job job;

    public JobCancellationException(String message, Throwable cause, Job job) {
        super(message);
        this.job = job;
        // initCause may be called at most once, and only if the super constructor set no cause; a
        // null cause is skipped, so getCause() stays null.
        if (cause != null) {
            initCause(cause);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof JobCancellationException) {
            JobCancellationException o = (JobCancellationException) other;
            if (Intrinsics.areEqual(o.getMessage(), getMessage()) && Intrinsics.areEqual(o.job, this.job) && Intrinsics.areEqual(o.getCause(), getCause())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Throwable fillInStackTrace() {
        // Every instance gets an empty stack trace and skips collecting frames; since this is the
        // override, that holds for each throw too.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    @Override
    public final int hashCode() {
        String message = getMessage();
        // hashCode expects a non-null message and a non-null job; either being null throws here,
        // while equals accepts both.
        Intrinsics.checkNotNull(message);
        // For job hash 7 and message hash 2 this gives (7 + 2*31)*31 = 2139, and then the cause's
        // hash is added, or 0 if there is none.
        int hashCode = (this.job.hashCode() + (message.hashCode() * 31)) * 31;
        Throwable cause = getCause();
        return hashCode + (cause == null ? 0 : cause.hashCode());
    }

    @Override
    public final String toString() {
        return super.toString() + "; job=" + this.job;
    }
}
