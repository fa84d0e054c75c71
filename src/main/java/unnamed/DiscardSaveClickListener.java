/*
 * Acts on the item chosen in DiscardSaveDialog through the NoteActivity stored as the dialog's
 * callback. Save goes straight to saveNote. Discard rebinds the page's views from the stored
 * record. It then either hands over to leaveNote, or drops the page from the unsaved list and
 * moves to the next unsaved page. Failing that, it finishes for a widget or shortcut launch, or
 * returns to the notes list positioned on the note.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import ru.seldaren.android.notes.NoteActivity;
import ru.seldaren.android.notes.R;

/**
 * Item handler of DiscardSaveDialog: item 0 saves the page, item 1 puts the stored note back on the
 * page and then goes on as a save would (next unsaved page, or out of the note).
 */
public final class DiscardSaveClickListener implements DialogInterface.OnClickListener {
    public final DiscardSaveDialog dialog;
    public final Integer selection;
    public final boolean leave;

    public DiscardSaveClickListener(DiscardSaveDialog dialog, Integer selection, boolean leave) {
        this.dialog = dialog;
        this.selection = selection;
        this.leave = leave;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        // The callback must be a NoteActivity; any other DiscardSaveCallback throws
        // ClassCastException here.
        NoteActivity activity = (NoteActivity) dialog.callback;
        if (which == 0) {
            activity.saveNote(selection, leave);
            return;
        }
        View view = activity.pagerAdapter.getPageView(selection);
        BaseRecord note = activity.pagerAdapter.getNote(selection);
        // If the page view or the record is missing, the rebind is skipped but the rest of the
        // flow still runs.
        if (view != null && note != null) {
            activity.pagerAdapter.bindNote(selection, view.findViewById(R.id.note_date), view.findViewById(R.id.group_name),
                    view.findViewById(R.id.note_name), view.findViewById(R.id.note_theme), view.findViewById(R.id.note_edit_text),
                    view.findViewById(R.id.storage_key_was_reset), view.findViewById(R.id.image), view.findViewById(R.id.image_layout), note);
        }
        long id = activity.noteIds[selection];
        // With leave false, leaveNote decides what follows. The steps below run only when leave is
        // true.
        if (!leave) {
            activity.leaveNote(selection, id);
            return;
        }
        // selection is passed as an Integer, so on a List this removes the matching position
        // value, not the element at that index.
        activity.unsavedPositions.remove(selection);
        activity.finishEditing(selection);
        if (!activity.unsavedPositions.isEmpty()) {
            // Another unsaved page takes priority over leaving, so it is shown before anything is
            // finished.
            activity.selectPage(activity.unsavedPositions.get(0));
        } else if (activity.appWidgetId != 0 || activity.shortcutAddNote) {
            activity.finish();
        } else {
            activity.locateNote(id);
            activity.openNotesList(activity.notesView);
        }
    }
}
