package unnamed;

/** Writes the colour of the notes with the given ids, then tells the adapter's host to reload. */
public final class SetColorTask extends NotesWriteTask<NoteListAdapter> {
    public final long[] ids;
    public final String table;
    public final int color;

    public SetColorTask(NoteListAdapter adapter, long[] ids, String table, int color) {
        super(adapter);
        this.ids = ids;
        this.table = table;
        this.color = color;
    }

    @Override
    protected void write(NoteDatabase db) {
        for (long id : ids) {
            // Changes the in-memory note so the list matches at once. updateColor then writes the
            // table.
            BaseRecord note = adapter.findById(id);
            note.color = color;
            db.updateColor(color, id, table);
        }
    }
}
