package unnamed;

import android.os.AsyncTask;

/** Writes the colour of the notes with the given ids, then tells the adapter's host to reload. */
public final class SetColorTask extends AsyncTask<Void, Void, Void> {
    public final NoteListAdapter adapter;
    public final long[] ids;
    public final String table;
    public final int color;

    public SetColorTask(NoteListAdapter adapter, long[] ids, String table, int color) {
        this.adapter = adapter;
        this.ids = ids;
        this.table = table;
        this.color = color;
    }

    @Override
    protected Void doInBackground(Void... params) {
        NoteDatabase db = new NoteDatabase(adapter.context);
        db.open();
        for (long id : ids) {
            BaseRecord note = adapter.findById(id);
            note.nameLength = color;
            db.updateColor(color, id, table);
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
