package unnamed;

import android.os.AsyncTask;

/** Writes the label of the notes with the given ids, then tells the adapter's host to reload. */
public final class SetLabelTask extends AsyncTask<Void, Void, Void> {
    public final NoteListAdapter adapter;
    public final long[] ids;
    public final String table;
    public final String label;

    public SetLabelTask(NoteListAdapter adapter, long[] ids, String table, String label) {
        this.adapter = adapter;
        this.ids = ids;
        this.table = table;
        this.label = label;
    }

    @Override
    protected Void doInBackground(Void... params) {
        NoteDatabase db = new NoteDatabase(adapter.context);
        db.open();
        for (long id : ids) {
            BaseRecord note = adapter.findById(id);
            note.setTitle(label);
            db.updateColumn(table, id, note.titleLength, "_label", label);
        }
        db.close();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        adapter.notifyDataSetChanged();
        adapter.editListener.onDialogDismissed();
    }
}
