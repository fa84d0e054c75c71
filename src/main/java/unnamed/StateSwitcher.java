package unnamed;

/**
 * Holds the task type DeferredCall runs for kind 0.
 */
public final class StateSwitcher {
    /**
     * Takes the state DeferredCall was given.
     */
    public interface Task {
        /**
         * Run by DeferredCall for kind 0 with its stored state.
         */
        void apply(int state);
    }
}
