package unnamed;

/** Writes the color of every note of the group(s) at the given unfiltered positions, then reloads. */
public final class SetGroupsColorTask extends NotesWriteTask<NotesAdapter> {
    public final int[] positions;
    public final int color;
    public final String table;

    public SetGroupsColorTask(NotesAdapter adapter, int[] positions, int color, String table) {
        super(adapter);
        this.positions = positions;
        this.color = color;
        this.table = table;
    }

    @Override
    protected void write(NoteDatabase db) {
        // Groups are written one after another. An exception at one position stops the remaining
        // positions.
        for (int position : positions) {
            NotesAdapter.setGroupColor(adapter, db, position, color, table);
        }
    }
}
