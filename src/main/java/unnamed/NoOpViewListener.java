/*
 * Both ViewAttachListener callbacks are empty; subclasses can override either one alone.
 */
package unnamed;

import android.view.View;

public class NoOpViewListener implements ViewAttachListener {
    @Override
    public void onViewAttached(View attachedView) {
    }

    @Override
    public void onViewDetached(View detachedView) {
    }
}
