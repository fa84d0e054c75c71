/*
 * Declares one finish() method with the same signature as Activity.finish.
 */
package unnamed;

public interface Finisher {
    void finish();
}
