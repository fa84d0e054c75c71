package unnamed;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
    /** Closes the stream if there is one, ignoring a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        // A null argument is a no-op. Only IOException is swallowed, so runtime exceptions from
        // close still propagate.
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
