/*
 * Shows the four sort choices with the stored one checked. A pick writes sort_type to preferences,
 * dismisses the dialog and makes the host reload, so the context must be a NotesActivity.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import ru.seldaren.android.notes.NotesActivity;
import ru.seldaren.android.notes.R;

/**
 * Chooses the sort_type the adapters read, then makes the host list reload.
 */
public final class SortDialog {
    /**
     * Positions match R.array.sort_names, and the stored preference holds one of these strings.
     */
    public static final String[] SORT_TYPES = {"no_sorting", "alphabetically", "sort_by_id", "sort_by_date_modified"};

    public final AlertDialog dialog;
    public final Object host;
    public Listener listener;

    public SortDialog(Context context) {
        this.host = context;
        // A missing or unknown stored type makes indexOf return -1, which leaves no item checked.
        int checked = java.util.Arrays.asList(SORT_TYPES).indexOf(AppPrefs.getSortType(context));
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.title_sort)
                .setSingleChoiceItems(R.array.sort_names, checked, (d, which) -> {
                    // apply() writes to disk later but updates the in-memory preferences at once,
                    // so the reload below already sees the new type.
                    context.getSharedPreferences("notesDataStorage", Context.MODE_PRIVATE).edit()
                            .putString("sort_type", SORT_TYPES[which]).apply();
                    d.dismiss();
                    ((NotesActivity) host).loadNotes(null);
                })
                .setNegativeButton(android.R.string.cancel, new DismissClickListener(1))
                .create();
    }

    public interface Listener {
    }
}
