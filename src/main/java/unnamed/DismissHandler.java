/*
 * Popup dismiss listener that records on the owning AutoCompleteField that the popup was dismissed
 * and when, then marks it no longer shown.
 */
package unnamed;

import android.widget.AutoCompleteTextView;

public final class DismissHandler implements AutoCompleteTextView.OnDismissListener {
    public final AutoCompleteField owner;

    public final void onDismiss() {
        AutoCompleteField field = this.owner;
        field.popupDismissed = true;
        field.popupDismissedAt = System.currentTimeMillis();
        field.setPopupShown(false);
    }

    public DismissHandler(AutoCompleteField field) {
        this.owner = field;
    }
}
