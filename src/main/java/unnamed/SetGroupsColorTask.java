package unnamed;

import android.os.AsyncTask;

/** Writes the color of every note of the group(s) at the given unfiltered positions, then reloads. */
public final class SetGroupsColorTask extends AsyncTask<Void, Void, Void> {
    public final NotesAdapter adapter;
    public final int[] positions;
    public final int color;
    public final String table;

    public SetGroupsColorTask(NotesAdapter adapter, int[] positions, int color, String table) {
        this.adapter = adapter;
        this.positions = positions;
        this.color = color;
        this.table = table;
    }

    @Override
    protected Void doInBackground(Void... params) {
        NoteDatabase db = new NoteDatabase(adapter.context);
        db.open();
        for (int position : positions) {
            NotesAdapter.setGroupColor(adapter, db, position, color, table);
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
