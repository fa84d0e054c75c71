package unnamed;

import android.os.AsyncTask;

/** Writes to the notes database off the main thread, then refreshes the adapter and tells its host. */
public abstract class NotesWriteTask<A extends BaseNotesAdapter> extends AsyncTask<Void, Void, Void> {
    public final A adapter;

    protected NotesWriteTask(A adapter) {
        this.adapter = adapter;
    }

    protected abstract void write(NoteDatabase db);

    @Override
    protected final Void doInBackground(Void... params) {
        // Each task opens its own connection on the background thread and closes it after write.
        NoteDatabase db = new NoteDatabase(adapter.context);
        db.open();
        write(db);
        db.close();
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        // Runs on the main thread, so the adapter is refreshed and the host told only after the
        // write has finished.
        adapter.notifyDataSetChanged();
        adapter.editListener.onDialogDismissed();
    }
}
