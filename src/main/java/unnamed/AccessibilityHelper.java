/*
 * Static one-line wrappers that forward to platform setters on views, text views and accessibility
 * node info.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public final class AccessibilityHelper {
    /**
     * Marks the node as labelled by editText.
     */
    public static void setLabeledBy(final EditText editText, final AccessibilityNodeInfo nodeInfo) {
        nodeInfo.setLabeledBy(editText);
    }

    public static void setLabelFor(final AppCompatTextView view, final AccessibilityNodeInfo nodeInfo) {
        nodeInfo.setLabelFor(view);
    }

    /**
     * Passing null removes whatever dismiss listener was set.
     */
    public static void clearDismissListener(final AutoCompleteTextView editText) {
        editText.setOnDismissListener(null);
    }

    /**
     * The value is passed to View.setTextAlignment unchecked.
     */
    public static void setViewTextAlignment(final int value, final View view) {
        view.setTextAlignment(value);
    }

    public static void setViewTextDirection(final int value, final View view) {
        view.setTextDirection(value);
    }

    /**
     * Unlike setViewTextAlignment, this always uses TEXT_ALIGNMENT_VIEW_START.
     */
    public static void setViewStartAlignment(final TextView view) {
        view.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
    }
}
