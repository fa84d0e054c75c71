package unnamed;

import android.view.accessibility.AccessibilityManager;

import androidx.core.view.accessibility.AccessibilityManagerCompat;

/**
 * Platform listener that forwards to a compat listener (core's package-private
 * TouchExplorationStateChangeListenerWrapper). Two adapters of the same listener are equal, so a
 * new adapter can remove the one added before.
 */
final class TouchExplorationAdapter implements AccessibilityManager.TouchExplorationStateChangeListener {
    final AccessibilityManagerCompat.TouchExplorationStateChangeListener listener;

    TouchExplorationAdapter(AccessibilityManagerCompat.TouchExplorationStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        // Forwards the state unchanged.
        listener.onTouchExplorationStateChanged(enabled);
    }

    @Override
    public boolean equals(Object o) {
        // Equality follows the wrapped listener, so a fresh adapter can remove the registered one.
        return this == o || o instanceof TouchExplorationAdapter && listener.equals(((TouchExplorationAdapter) o).listener);
    }

    @Override
    public int hashCode() {
        // Same hash as the listener, matching equals, as hash-based listener sets need.
        return listener.hashCode();
    }
}
