/*
 * Handles the view-mode dialog's button: saves the checked display option and view option to the
 * notesDataStorage preferences, dismisses the dialog, then refreshes the host NotesActivity,
 * reloading notes in every case and also updating its stored view and title when the saved view
 * differs from binding.notesView.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import ru.seldaren.android.notes.NotesActivity;

public final class ViewModeDialogClickListener implements DialogInterface.OnClickListener {
    public final ViewModeDialog binding;
    public final Context context;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context prefsContext;
        int displayValue;
        SharedPreferences.Editor editor;
        // If neither option is checked, nothing is written and the stored value stays.
        if (binding.firstDisplayOption.isChecked()) {
            prefsContext = binding.context;
            // Stores 0 for the first option, which wins when both are checked; the second option
            // stores 1.
            displayValue = 0;
            editor = prefsContext.getSharedPreferences("notesDataStorage", Context.MODE_PRIVATE).edit();
            editor.putInt("notes_display", displayValue);
            // apply updates the in-memory preferences before returning and writes to disk in the
            // background.
            editor.apply();
        } else if (binding.secondDisplayOption.isChecked()) {
            prefsContext = binding.context;
            displayValue = 1;
            editor = prefsContext.getSharedPreferences("notesDataStorage", Context.MODE_PRIVATE).edit();
            editor.putInt("notes_display", displayValue);
            editor.apply();
        }
        Context viewContext;
        String viewValue;
        SharedPreferences.Editor viewEditor;
        // This group is checked independently, so one click can write both keys.
        if (binding.notesOption.isChecked()) {
            viewContext = binding.context;
            viewValue = "notes";
            viewEditor = viewContext.getSharedPreferences("notesDataStorage", Context.MODE_PRIVATE).edit();
            viewEditor.putString("notes_view", viewValue);
            viewEditor.apply();
        } else if (binding.groupsOption.isChecked()) {
            viewContext = binding.context;
            viewValue = "groups";
            viewEditor = viewContext.getSharedPreferences("notesDataStorage", Context.MODE_PRIVATE).edit();
            viewEditor.putString("notes_view", viewValue);
            viewEditor.apply();
        }
        dialog.dismiss();
        // Compares binding.notesView with what AppPrefs.getNotesView returns after the writes
        // above.
        boolean changed = !binding.notesView.equals(AppPrefs.getNotesView(context));
        // The host must be a NotesActivity, or this cast throws ClassCastException.
        NotesActivity activity = (NotesActivity) binding.host;
        activity.updateViewVisibility();
        if (changed) {
            activity.notesView = AppPrefs.getNotesView(activity);
            activity.loadNotes(null);
            activity.updateTitle();
        } else {
            activity.loadNotes(null);
        }
    }

    public ViewModeDialogClickListener(ViewModeDialog binding, Context context) {
        this.binding = binding;
        this.context = context;
    }
}
