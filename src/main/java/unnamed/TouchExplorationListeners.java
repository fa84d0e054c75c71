/*
 * Registers and unregisters AndroidX touch-exploration listeners on the platform manager, each
 * time wrapping the listener in a new TouchExplorationAdapter and returning the manager's boolean
 * result.
 */
package unnamed;

import androidx.core.view.accessibility.AccessibilityManagerCompat;
import android.view.accessibility.AccessibilityManager;

public final class TouchExplorationListeners {
    public static boolean addTouchExplorationListener(AccessibilityManager manager, AccessibilityManagerCompat.TouchExplorationStateChangeListener listener) {
        return manager.addTouchExplorationStateChangeListener(new TouchExplorationAdapter(listener));
    }

    public static boolean removeTouchExplorationListener(AccessibilityManager manager, AccessibilityManagerCompat.TouchExplorationStateChangeListener listener) {
        return manager.removeTouchExplorationStateChangeListener(new TouchExplorationAdapter(listener));
    }
}
