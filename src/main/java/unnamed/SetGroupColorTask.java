package unnamed;

/** Writes the color of every note of the group(s) at the given unfiltered positions, then reloads. */
public final class SetGroupColorTask extends NotesWriteTask<NotesAdapter> {
    public final int position;
    public final int color;
    public final String table;

    public SetGroupColorTask(NotesAdapter adapter, int position, int color, String table) {
        super(adapter);
        this.position = position;
        this.color = color;
        this.table = table;
    }

    @Override
    protected void write(NoteDatabase db) {
        // All the work happens in setGroupColor. position indexes the unfiltered group list, not
        // the shown one.
        NotesAdapter.setGroupColor(adapter, db, position, color, table);
    }
}
