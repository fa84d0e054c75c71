/*
 * Takes the file path chosen in FileListActivity, writes the export text to it, and stores the
 * path's parent folder under last_export_txt_path in the default shared preferences. writeText is
 * also called by DocumentCallback. It flattens every section of buildShareList into one list,
 * appends each note through ShareHelper, writes the whole text as UTF-8, then ends the action mode
 * and shows a toast.
 */
package unnamed;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import ru.seldaren.android.notes.NotesActivity;
import ru.seldaren.android.notes.R;

/**
 * The .txt export target chosen in FileListActivity (its result extra "path"): writes the notes
 * of activity.buildShareList() there and remembers the folder.
 */
public final class FileListCallback implements ActivityResultCallback<ActivityResult> {
    public final NotesActivity activity;
    public final int action;

    public FileListCallback(NotesActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return;
        }
        String path = result.getData().getStringExtra("path");
        if (path == null) {
            return;
        }
        // FileOutputStream creates or truncates the file. The folder is remembered only after
        // writeText returns without throwing.
        try (OutputStream out = new FileOutputStream(path)) {
            writeText(activity, out);
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putString("last_export_txt_path", new File(path).getParent()).apply();
        } catch (IOException e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** The notes in the form they are shared in, separated like a share of several notes. */
    public static void writeText(NotesActivity activity, OutputStream out) throws IOException {
        StringBuilder builder = new StringBuilder();
        ArrayList<BaseRecord> notes = new ArrayList<>();
        for (BackupSection section : activity.buildShareList()) {
            notes.addAll(section.notes);
        }
        for (int i = 0; i < notes.size(); i++) {
            // The flag is true for every note but the last, so three notes give true, true, false.
            ShareHelper.appendNote(builder, notes.get(i), i != notes.size() - 1);
        }
        // The text is written in one piece only after every note has been appended.
        out.write(builder.toString().getBytes("UTF-8"));
        // Ending the action mode and showing the toast happen only after a successful write; an
        // IOException skips both.
        activity.finishActionMode();
        Toast.makeText(activity, R.string.message_exported, Toast.LENGTH_SHORT).show();
    }
}
