package unnamed;

/** Writes the label of every note of the group(s) at the given unfiltered positions, then reloads. */
public final class SetGroupLabelTask extends NotesWriteTask<NotesAdapter> {
    public final int position;
    public final String label;
    public final String table;

    public SetGroupLabelTask(NotesAdapter adapter, int position, String label, String table) {
        super(adapter);
        this.position = position;
        this.label = label;
        this.table = table;
    }

    @Override
    protected void write(NoteDatabase db) {
        // All the work happens in setGroupLabel. position indexes the unfiltered group list, not
        // the shown one.
        NotesAdapter.setGroupLabel(adapter, db, position, label, table);
    }
}
