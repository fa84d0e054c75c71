package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.seldaren.android.notes.NoteActivity;
import ru.seldaren.android.notes.R;
import ru.seldaren.android.notes.view.EditTextView;

/**
 * Results that arrive as a file path: 0 an image picked from the gallery (attached to the current
 * page), 1 a .txt file chosen in FileListActivity (its text goes into the note), 2 a file chosen in
 * FileListActivity to export the note to.
 */
public final class PickResultCallback implements ActivityResultCallback<ActivityResult> {
    /** The extra under which FileListActivity returns the chosen path. */
    public static final String EXTRA_PATH = "path";

    /**
     * Which branch onActivityResult takes: 0, 1, or any other value for export.
     */
    public final NoteActivity activity;
    public final int action;

    public PickResultCallback(NoteActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        // A cancelled pick, or a result with no Intent, does nothing.
        if (result.getResultCode() != Activity.RESULT_OK || data == null) return;
        switch (action) {
            case 0: {
                if (data.getData() == null) return;
                // getFilePath gives "" for content URIs outside the "media" authority and can give
                // null, so both attach nothing.
                String path = ShareHelper.getFilePath(activity.getContentResolver(), data.getData());
                if (path != null && !"".equals(path)) activity.attachImage(activity.viewIndex, path);
                break;
            }
            case 1: {
                String path = data.getStringExtra(EXTRA_PATH);
                if (path == null) return;
                // The whole file is read before the note changes, so a read error shows the toast
                // and leaves the note as it was.
                try (InputStream in = new FileInputStream(path)) {
                    importText(activity, in);
                } catch (IOException e) {
                    Toast.makeText(activity, R.string.note_file_failed, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                String path = data.getStringExtra(EXTRA_PATH);
                if (path == null) return;
                // FileOutputStream creates or truncates the file. An IOException skips the
                // preference update, so the folder is remembered only after a successful write.
                try (OutputStream out = new FileOutputStream(path)) {
                    exportNote(activity, out);
                    String parent = new File(path).getParent();
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putString("last_export_txt_path", parent).apply();
                } catch (IOException e) {
                    Toast.makeText(activity, R.string.note_file_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /** Appends the text read from the stream to the current page's text, in edit mode. */
    public static void importText(NoteActivity activity, InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) bytes.write(buffer, 0, n);
        String text = bytes.toString("UTF-8");
        int index = activity.viewIndex;
        // The text goes into the page's editor, so a page not in edit mode is switched first.
        if (!activity.isNoteEditing(index)) activity.enterEditMode(index);
        View view = activity.pagerAdapter.getPageView(index);
        EditTextView editText = view.findViewById(R.id.note_edit_text);
        // A newline separates old and imported text. An empty editor gets no leading newline.
        if (editText.length() > 0) editText.append("\n");
        editText.append(text);
        Toast.makeText(activity, R.string.note_text_imported, Toast.LENGTH_SHORT).show();
    }

    /** Writes the stored note of the current page as text, in the form notes are shared in. */
    public static void exportNote(NoteActivity activity, OutputStream out) throws IOException {
        StringBuilder builder = new StringBuilder();
        // false: no separator line, since this is the only note written.
        ShareHelper.appendNote(builder, activity.pagerAdapter.getNote(activity.viewIndex), false);
        // UTF-8, the same charset importText decodes with.
        out.write(builder.toString().getBytes("UTF-8"));
        Toast.makeText(activity, R.string.note_text_exported, Toast.LENGTH_SHORT).show();
    }
}
