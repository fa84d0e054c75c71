package unnamed;

/**
 * Marks the settings screen, which gets the outcome of a backup import.
 */
public interface ImportListener {
}
