/*
 * Interface pairing a start action with an int count query.
 */
package unnamed;

public interface Task {
    void start();

    int getCount();
}
