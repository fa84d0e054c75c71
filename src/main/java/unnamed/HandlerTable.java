package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Callbacks for packs the server sends, keyed by pack id.
 */
public final class HandlerTable {
    /**
     * Keys are Integer, so look ups must use an int; a Short key never equals an Integer one.
     */
    public final Map<Integer, Callback> handlers = new ConcurrentHashMap<>();
}
