package unnamed;

import android.os.AsyncTask;

/** Writes the label of every note of the group(s) at the given unfiltered positions, then reloads. */
public final class SetGroupLabelTask extends AsyncTask<Void, Void, Void> {
    public final NotesAdapter adapter;
    public final int position;
    public final String label;
    public final String table;

    public SetGroupLabelTask(NotesAdapter adapter, int position, String label, String table) {
        this.adapter = adapter;
        this.position = position;
        this.label = label;
        this.table = table;
    }

    @Override
    protected Void doInBackground(Void... params) {
        NoteDatabase db = new NoteDatabase(adapter.context);
        db.open();
        NotesAdapter.setGroupLabel(adapter, db, position, label, table);
        db.close();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        adapter.notifyDataSetChanged();
        adapter.editListener.onDialogDismissed();
    }
}
