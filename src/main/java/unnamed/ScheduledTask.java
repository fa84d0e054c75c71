/*
 * Abstract BaseTask that adds result, start and stop hooks.
 */
package unnamed;

public abstract class ScheduledTask extends BaseTask {
    public abstract Object getResult();
    public abstract void onStart();
    public abstract void onStop();
}
