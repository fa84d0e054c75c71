package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Builds a dialog listing import and export, in that order, so item position 0 is import and 1 is
 * export.
 */
public final class OptionsDialog {
    public OptionsCallback callback;
    public final AlertDialog dialog;
    public final boolean enabled;
    public final String[] items;
    public final Integer selection;

    public interface OptionsCallback {
    }

    public OptionsDialog(Context context, Integer selection, boolean enabled) {
        this.selection = selection;
        this.enabled = enabled;
        ArrayList<String> items = new ArrayList<>();
        items.add(context.getString(R.string.importNote));
        items.add(context.getString(R.string.exportNotes));
        // The list is copied to an array because setItems takes a CharSequence array.
        this.items = (String[]) items.toArray(new String[0]);

        this.dialog = new AlertDialog.Builder(context)
                .setItems(this.items, new ItemClickListener(this, selection, enabled))
                .setTitle(R.string.options)
                .setOnCancelListener(DialogInterface::dismiss)
                .setNegativeButton(android.R.string.cancel, new ButtonClickListener(0))
                .create();
    }
}
