package unnamed;

import android.os.AsyncTask;

/** Writes the label of every note of the group(s) at the given unfiltered positions, then reloads. */
public final class SetGroupsLabelTask extends AsyncTask<Void, Void, Void> {
    public final NotesAdapter adapter;
    public final int[] positions;
    public final String label;
    public final String table;

    public SetGroupsLabelTask(NotesAdapter adapter, int[] positions, String label, String table) {
        this.adapter = adapter;
        this.positions = positions;
        this.label = label;
        this.table = table;
    }

    @Override
    protected Void doInBackground(Void... params) {
        NoteDatabase db = new NoteDatabase(adapter.context);
        db.open();
        for (int position : positions) {
            NotesAdapter.setGroupLabel(adapter, db, position, label, table);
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
