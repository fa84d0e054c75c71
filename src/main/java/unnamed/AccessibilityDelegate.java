/*
 * Accessibility delegate that, after the default node setup, marks the node as labeled by the
 * holder's input layout EditText through AccessibilityHelper.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

public final class AccessibilityDelegate extends View.AccessibilityDelegate {
    public final InputLayoutHolder holder;

    public AccessibilityDelegate(InputLayoutHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        EditText editText = this.holder.inputLayout.getEditText();
        // getEditText can return null when no text field is attached; the node then keeps its
        // default labeling.
        if (editText != null) {
            AccessibilityHelper.setLabeledBy(editText, info);
        }
    }
}
