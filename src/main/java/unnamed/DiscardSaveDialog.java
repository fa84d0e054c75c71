/*
 * Creates an item-list AlertDialog whose clicks go to a DiscardSaveClickListener. The listener is
 * built with this dialog, the page selection and the enabled flag, which it treats as its leave
 * flag. Cancel goes to DismissClickListener(0), and backing out just dismisses.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

import ru.seldaren.android.notes.R;

/**
 * Builds the dialog shown when a changed note is left, listing save and discard, in that order,
 * so item position 0 is save and 1 is discard.
 */
public final class DiscardSaveDialog {
    /**
     * Must hold the NoteActivity before an item is clicked, because the click listener casts it.
     */
    public DiscardSaveCallback callback;
    public final AlertDialog dialog;
    public final boolean enabled;
    public final String[] items;
    public final Integer selection;

    /**
     * Declares no methods; it only types the callback field.
     */
    public interface DiscardSaveCallback {
    }

    public DiscardSaveDialog(Context context, Integer selection, boolean enabled) {
        this.selection = selection;
        this.enabled = enabled;
        ArrayList<String> items = new ArrayList<>();
        items.add(context.getString(R.string.save_changes));
        items.add(context.getString(R.string.discard_changes));
        // List order is item order, so the listener's which values 0 and 1 depend on save being
        // added first.
        this.items = (String[]) items.toArray(new String[0]);

        this.dialog = new AlertDialog.Builder(context)
                .setItems(this.items, new DiscardSaveClickListener(this, selection, enabled))
                .setTitle(R.string.unsaved_changes)
                .setOnCancelListener(DialogInterface::dismiss)
                .setNegativeButton(android.R.string.cancel, new DismissClickListener(0))
                .create();
    }
}
