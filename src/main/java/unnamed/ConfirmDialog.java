/*
 * Builds a deletion confirmation dialog once in the constructor and exposes it as dialog. OK is
 * wired to an IndexedClickListener holding this object and 3, Cancel to a DismissClickListener
 * with 4; listener is a callback slot the caller sets.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import ru.seldaren.android.notes.R;

public final class ConfirmDialog {
    public final AlertDialog dialog;
    public DialogCallback listener;

    public ConfirmDialog(final Context context) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(context.getString(R.string.confirm_delete))
                .setPositiveButton(android.R.string.ok, new IndexedClickListener(this, 3))
                .setNegativeButton(android.R.string.cancel, new DismissClickListener(4))
                .create();
    }

    public interface DialogCallback {
    }
}
