/*
 * Acts only on RESULT_OK. For action 0 it resolves the camera URI to a file path through
 * ShareHelper before attaching the image. For the other actions it opens a stream on the returned
 * data URI with try-with-resources, so the stream is closed once the import or export helper
 * returns. Any IOException becomes a short toast.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.seldaren.android.notes.NoteActivity;
import ru.seldaren.android.notes.R;

/**
 * Results that arrive as a content URI: 0 the camera wrote the photo to activity.cameraImageUri
 * (attached to the current page), 1 a document to import the text of, 2 a created document to
 * export the note to.
 */
public final class ContentResultCallback implements ActivityResultCallback<ActivityResult> {
    public final NoteActivity activity;
    public final int action;

    public ContentResultCallback(NoteActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK) return;
        if (action == 0) {
            // The camera result carries no data URI. The target was fixed before launch, so a null
            // here leaves nothing to attach.
            if (activity.cameraImageUri == null) return;
            String path = ShareHelper.getFilePath(activity.getContentResolver(), activity.cameraImageUri);
            // An empty path is treated like null, so no image is attached when the URI cannot be
            // resolved to a file.
            if (path != null && !"".equals(path)) activity.attachImage(activity.viewIndex, path);
            return;
        }
        Uri uri = result.getData() != null ? result.getData().getData() : null;
        if (uri == null) return;
        try {
            // Any action other than 0 and 1 falls to the export branch.
            if (action == 1) {
                try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                    PickResultCallback.importText(activity, in);
                }
            } else {
                try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                    PickResultCallback.exportNote(activity, out);
                }
            }
        } catch (IOException e) {
            Toast.makeText(activity, R.string.note_file_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
