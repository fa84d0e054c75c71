/*
 * Singleton whose two fields are final and null, so they never change.
 */
package unnamed;

import java.util.TimeZone;

public final class TimeZoneHolder {
    public static final TimeZoneHolder INSTANCE = new TimeZoneHolder();
    public final Long lastSeen = null;
    public final TimeZone zone = null;
}
