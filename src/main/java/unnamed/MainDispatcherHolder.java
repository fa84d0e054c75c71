/*
 * Chooses, once during class initialization, the Delay kept in DEFAULT_DELAY: the loaded main
 * dispatcher when the kotlinx.coroutines.main.delay property asks for it, otherwise
 * DefaultExecutor.INSTANCE.
 */
package unnamed;

import kotlinx.coroutines.DefaultExecutor;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlinx.coroutines.internal.MainDispatchersKt;
import kotlinx.coroutines.internal.SystemPropsKt;

public final class MainDispatcherHolder {
    public static final Delay DEFAULT_DELAY;

    static {
        int value = SystemPropsKt.getAVAILABLE_PROCESSORS();
        String property = null;
        try {
            // A SecurityException leaves property null, which picks the default executor.
            // Boolean.parseBoolean ignores case, so TRUE also counts, while any other text counts
            // as false.
            property = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException e) {}
        Delay result;
        // Only an explicit "true" selects the candidate, and only if it is a Delay. Otherwise
        // DefaultExecutor.INSTANCE is used.
        if (property == null ? false : Boolean.parseBoolean(property)) {
            Dispatchers dispatcher = Dispatchers.INSTANCE;
            MainCoroutineDispatcher candidate = MainDispatcherLoader.dispatcher;
            MainDispatchersKt.isMissing(candidate);
            if (candidate instanceof Delay) {
                result = (Delay) candidate;
            } else {
                result = DefaultExecutor.INSTANCE;
            }
        } else {
            result = DefaultExecutor.INSTANCE;
        }
        DEFAULT_DELAY = result;
    }
}
