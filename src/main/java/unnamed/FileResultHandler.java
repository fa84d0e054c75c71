/*
 * Dispatches on mode. Mode 0 starts a BackupImportTask on the path extra with the fragment as its
 * listener. Any other mode opens a stream on the returned URI and passes it, with the URI's string
 * form, to ActivityResultHandler.exportBackup.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.OutputStream;

import ru.seldaren.android.notes.R;

/**
 * Results for the settings screen: 0 imports the backup file chosen in FileListActivity, 1 exports
 * a backup to the document made in the document picker. Only RESULT_OK is acted on.
 */
public final class FileResultHandler implements ActivityResultCallback<ActivityResult> {
    public final SettingsFragment fragment;
    public final int mode;

    public FileResultHandler(SettingsFragment fragment, int mode) {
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
                task.filePath = result.getData().getStringExtra("path");
                // The fragment is the task's listener, so the import outcome goes to the fragment
                // and not to this handler.
                task.listener = fragment;
                task.execute();
                break;
            }
            default: {
                // The catch takes any Exception, not only IOException, so every failure to open
                // the stream or export ends in the same long toast.
                try (OutputStream out = fragment.activity.getContentResolver().openOutputStream(result.getData().getData())) {
                    ActivityResultHandler.exportBackup(fragment, out, result.getData().getData().toString());
                } catch (Exception e) {
                    Toast.makeText(fragment.activity, R.string.export_failed, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
