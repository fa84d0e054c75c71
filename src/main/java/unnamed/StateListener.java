/*
 * Callback contract for show, hide, dismiss and visibility queries.
 */
package unnamed;

public interface StateListener {
    void onShow();
    void onHide();
    boolean isVisible();
    void onDismiss();
}
