package unnamed;

import ru.seldaren.android.notes.NotesActivity;

/** Scrolls the gridView back to the saved group or note row once it has laid out. */
public final class GridScrollRunnable implements Runnable {
    public final NotesActivity activity;
    public final int action;

    public GridScrollRunnable(NotesActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        // Groups and notes keep separate saved positions, so the one restored depends on the view
        // now shown.
        if (CryptoKey.isGroupsView(activity.notesView)) {
            // The saved y is the row's offset in pixels from the grid's top edge.
            activity.gridView.setSelectionFromTop(activity.autoScrollPositionGroup, activity.autoScrollYGroup);
        } else {
            activity.gridView.setSelectionFromTop(activity.autoScrollPositionNote, activity.autoScrollYNote);
        }
    }
}
