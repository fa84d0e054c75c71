/*
 * Contract for an object that can stop a nested scroll and report whether nested scrolling is
 * enabled.
 */
package unnamed;

public interface NestedScrollHelper {
    void stopNestedScroll();

    boolean isNestedScrollingEnabled();
}
