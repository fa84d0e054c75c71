package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CollectionUtils {
    /** The date stamp put into export file names. */
    public static String exportSuffix() {
        // Locale.US keeps the digits ASCII on any device locale; two calls in the same second give
        // the same stamp.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }
}
