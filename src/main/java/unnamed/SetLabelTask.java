package unnamed;

/** Writes the label of the notes with the given ids, then tells the adapter's host to reload. */
public final class SetLabelTask extends NotesWriteTask<NoteListAdapter> {
    public final long[] ids;
    public final String table;
    public final String label;

    public SetLabelTask(NoteListAdapter adapter, long[] ids, String table, String label) {
        super(adapter);
        this.ids = ids;
        this.table = table;
        this.label = label;
    }

    @Override
    protected void write(NoteDatabase db) {
        for (long id : ids) {
            BaseRecord note = adapter.findById(id);
            // setLabel updates the in-memory record. updateColumn writes the table along with the
            // note's encrypted flag.
            note.setLabel(label);
            db.updateColumn(table, id, note.encrypted, "_label", label);
        }
    }
}
