package unnamed;

import android.view.View;

/**
 * The attach/detach callbacks NoOpViewListener implements; their library origin is unclear.
 */
public interface i70 {
    void onViewAttached(View attachedView);

    void onViewDetached(View detachedView);
}
