package unnamed;

/** Writes the label of every note of the group(s) at the given unfiltered positions, then reloads. */
public final class SetGroupsLabelTask extends NotesWriteTask<NotesAdapter> {
    public final int[] positions;
    public final String label;
    public final String table;

    public SetGroupsLabelTask(NotesAdapter adapter, int[] positions, String label, String table) {
        super(adapter);
        this.positions = positions;
        this.label = label;
        this.table = table;
    }

    @Override
    protected void write(NoteDatabase db) {
        // Groups are written one after another. An exception at one position stops the remaining
        // positions.
        for (int position : positions) {
            NotesAdapter.setGroupLabel(adapter, db, position, label, table);
        }
    }
}
