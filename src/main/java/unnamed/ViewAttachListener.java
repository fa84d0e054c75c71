package unnamed;

import android.view.View;

/**
 * Callbacks for a view being attached and detached; NoOpViewListener implements them empty.
 */
public interface ViewAttachListener {
    /**
     * The argument is the view whose attach state changed, so one listener can serve several
     * views.
     */
    void onViewAttached(View attachedView);

    /**
     * Pairs with onViewAttached for the same view.
     */
    void onViewDetached(View detachedView);
}
