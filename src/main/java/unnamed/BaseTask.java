package unnamed;

/**
 * Base of ScheduledTask; it adds no members.
 */
public abstract class BaseTask {
}
