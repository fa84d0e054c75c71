package unnamed;

import android.os.AsyncTask;

/** Writes the color of every note of the group(s) at the given unfiltered positions, then reloads. */
public final class SetGroupColorTask extends AsyncTask<Void, Void, Void> {
    public final NotesAdapter adapter;
    public final int position;
    public final int color;
    public final String table;

    public SetGroupColorTask(NotesAdapter adapter, int position, int color, String table) {
        this.adapter = adapter;
        this.position = position;
        this.color = color;
        this.table = table;
    }

    @Override
    protected Void doInBackground(Void... params) {
        NoteDatabase db = new NoteDatabase(adapter.context);
        db.open();
        NotesAdapter.setGroupColor(adapter, db, position, color, table);
        db.close();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        adapter.notifyDataSetChanged();
        adapter.editListener.onDialogDismissed();
    }
}
