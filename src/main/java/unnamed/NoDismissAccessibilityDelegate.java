package unnamed;

import android.view.View;

public final class NoDismissAccessibilityDelegate extends AccessibilityDelegateBase {
    @Override
    public final void onInitializeNodeInfo(View view, NodeInfoWrapper nodeInfo) {
        // The wrapped delegate runs first so the dismiss flag set after it wins.
        this.originalDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.info);
        nodeInfo.setDismissable(false);
    }
}
