/*
 * Static helper passing an importance value straight to View.setImportantForAccessibility.
 */
package unnamed;

import android.view.View;

public final class AccessibilityUtil {
    public static void setAccessibilityImportance(int importance, View view) {
        view.setImportantForAccessibility(importance);
    }
}
