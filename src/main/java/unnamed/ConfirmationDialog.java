/*
 * Wraps an OK/Cancel AlertDialog that carries an id, a position, an id array, a position array and
 * an image hash from creation to the OK click. The OK lambda passes all five to callback exactly
 * as stored, and Cancel goes to DismissClickListener(3).
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * OK/Cancel alert with the given message. OK hands the ids back to the callback unchanged.
 */
public final class ConfirmationDialog {
    public final AlertDialog dialog;
    public final int message;
    public final long id;
    public final int position;
    public final long[] ids;
    public final int[] positions;
    public final int imageHashCode;
    /**
     * Set after construction. The OK lambda reads it only at click time, so it has to be assigned
     * before the dialog is shown.
     */
    public ConfirmListener callback;

    public ConfirmationDialog(Context context, int message, long id, int position, long[] ids, int[] positions, int imageHashCode) {
        this.message = message;
        this.id = id;
        this.position = position;
        this.ids = ids;
        this.positions = positions;
        this.imageHashCode = imageHashCode;
        // The message string is resolved once, here, and the dialog is created but not shown; the
        // caller shows it.
        dialog = new AlertDialog.Builder(context)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(context.getString(message))
                .setPositiveButton(android.R.string.ok,
                        (d, w) -> callback.onDialogConfirmed(this.id, this.position, this.ids, this.positions, this.imageHashCode))
                .setNegativeButton(android.R.string.cancel, new DismissClickListener(3))
                .create();
    }
}
