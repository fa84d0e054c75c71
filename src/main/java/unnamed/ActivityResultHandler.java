/*
 * One instance is registered per mode, and a cancelled result or one without an intent is ignored.
 * Mode 0 hands the picked document's uri to a BackupImportTask that reports back to the settings
 * fragment. Any other mode writes the backup synchronously to the returned file path.
 */
package unnamed;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import ru.seldaren.android.notes.R;

/**
 * Results for the settings screen: 0 imports the backup picked in the document picker, 1 exports a
 * backup to the path chosen in FileListActivity. Only RESULT_OK is acted on.
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final SettingsFragment fragment;
    public final int mode;

    public ActivityResultHandler(SettingsFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return;
        }
        switch (mode) {
            case 0: {
                BackupImportTask task = new BackupImportTask(fragment.activity);
                // The document picker returns the chosen file's content uri as the result intent's
                // data.
                task.uri = result.getData().getData();
                task.listener = fragment;
                task.execute();
                break;
            }
            default: {
                String path = result.getData().getStringExtra("path");
                // The try-with-resources closes the stream on success and on failure. Any
                // exception, including a null path, shows export_failed instead of propagating.
                try (FileOutputStream out = new FileOutputStream(path)) {
                    // The parent folder is passed along so it can be stored as the last export
                    // folder.
                    exportBackup(fragment, out, new File(path).getParent());
                } catch (Exception e) {
                    Toast.makeText(fragment.activity, R.string.export_failed, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Writes all notes, the password and the protected-notes settings, then remembers where.
     */
    public static void exportBackup(SettingsFragment fragment, OutputStream out, String lastPath) throws Exception {
        Activity activity = fragment.activity;
        NotesXmlCodec.writeNotes(fragment.getNoteSources(), NoteDatabase.PasswordStore.getPassword(activity),
                AppPrefs.getRecoveryEmail(activity), String.valueOf(AppPrefs.getEraseMode(activity)),
                String.valueOf(AppPrefs.getSessionTimeout(activity)), out);
        // This is reached only after writeNotes returns without throwing, so a failed export keeps
        // the previously saved folder.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("last_export_enc_path", lastPath).apply();
        Toast.makeText(activity, R.string.export_done, Toast.LENGTH_SHORT).show();
    }
}
