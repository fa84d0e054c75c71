package unnamed;

import ru.seldaren.android.notes.NotesActivity;

/** Scrolls the listView back to the saved group or note row once it has laid out. */
public final class ListScrollRunnable implements Runnable {
    public final NotesActivity activity;
    public final int action;

    public ListScrollRunnable(NotesActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        // Groups and notes keep separate saved positions, so the view shown now decides which one
        // is restored.
        if (CryptoKey.isGroupsView(activity.notesView)) {
            // The saved y is the row's offset in pixels from the list's top edge.
            activity.listView.setSelectionFromTop(activity.autoScrollPositionGroup, activity.autoScrollYGroup);
        } else {
            activity.listView.setSelectionFromTop(activity.autoScrollPositionNote, activity.autoScrollYNote);
        }
    }
}
