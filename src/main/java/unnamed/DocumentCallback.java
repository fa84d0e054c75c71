/*
 * When the picker returns RESULT_OK with a data URI, opens an output stream on that URI and lets
 * FileListCallback.writeText fill it with the shared notes. try-with-resources closes the stream
 * whether or not the write succeeds.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.IOException;
import java.io.OutputStream;

import ru.seldaren.android.notes.NotesActivity;

/** The .txt export target chosen in the system document picker (API 29+). */
public final class DocumentCallback implements ActivityResultCallback<ActivityResult> {
    public final NotesActivity activity;

    public DocumentCallback(NotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // A cancel, a missing intent or a missing URI each end silently, with no toast.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null
                || result.getData().getData() == null) {
            return;
        }
        try (OutputStream out = activity.getContentResolver().openOutputStream(result.getData().getData())) {
            FileListCallback.writeText(activity, out);
        } catch (IOException e) {
            // Write errors show the exception's own message rather than a fixed string.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
