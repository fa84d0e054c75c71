/*
 * An accessibility delegate that keeps a view's default node info but marks the node as not
 * dismissable.
 */
package unnamed;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;

public final class NoDismissAccessibilityDelegate extends AccessibilityDelegateCompat {
    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat nodeInfo) {
        // The super call fills in the standard node data first, so only the dismissable flag
        // differs from the default.
        super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
        nodeInfo.setDismissable(false);
    }
}
