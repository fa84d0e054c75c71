/*
 * Static helpers for sharing notes: appendNote formats a note as text, addAttachments turns a
 * note's semicolon-separated attachment paths into file URIs, and createShareIntent packs the text
 * and any URIs into a send intent. getFilePath maps a Uri to a file-system path.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

import ru.seldaren.android.notes.NotesActivity;

public final class ShareHelper {
    public static Intent createShareIntent(String subject, String title, String text, ArrayList<Uri> uris) {
        Intent shareIntent = new Intent();
        shareIntent.putExtra(Intent.EXTRA_TITLE, title);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");

        // With no URIs a single ACTION_SEND carries only the text; otherwise ACTION_SEND_MULTIPLE
        // grants read access to the streams, and the type stays text/plain either way.
        if (uris.isEmpty()) {
            shareIntent.setAction(Intent.ACTION_SEND);
        } else {
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }

        return shareIntent;
    }

    public static String getFilePath(ContentResolver cr, Uri uri) {
        // A content URI whose authority is not media, or whose query finds no row, yields an empty
        // string; any other scheme returns the URI's path, which can be null.
        String data = "";
        String scheme = uri.getScheme();
        String authority = uri.getAuthority();

        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            if ("media".equals(authority)) {
                Cursor cursor = null;
                final String column = MediaStore.MediaColumns.DATA;
                String[] projection = {column};
                try {
                    cursor = cr.query(uri, projection, null, null, null);
                    if (null != cursor) {
                        // getColumnIndexOrThrow throws if the provider has no DATA column; the
                        // finally block still closes the cursor.
                        final int columnIndex = cursor.getColumnIndexOrThrow(column);
                        if (cursor.moveToFirst()) {
                            data = cursor.getString(columnIndex);
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } else {
            data = uri.getPath();
        }

        return data;
    }

    public static void appendNote(StringBuilder builder, BaseRecord baseRecord, boolean separator) {
        builder.append(baseRecord.getName());
        // A note with an empty label gets no dash, e.g. name Shopping and label Home give
        // "Shopping - Home", a CRLF, then the text.
        if (!"".equals(baseRecord.getLabel())) {
            builder.append(" - ");
            builder.append(baseRecord.getLabel());
        }
        builder.append("\r\n");
        builder.append(baseRecord.getText());
        // The dashed line follows the text, so passing false leaves no trailing separator.
        if (separator) {
            builder.append("\r\n");
            builder.append("-------------");
            builder.append("\r\n");
        }
    }

    public static void addAttachments(ArrayList list, BaseRecord baseRecord, NotesActivity activity) {
        String key = baseRecord.getAttachments();
        if (key != null) {
            String[] split = key.split(";");
            for (String s : split) {
                File file = new File(s);
                // A path with no file on disk is skipped silently, and so is an empty piece.
                if (file.exists()) {
                    list.add(CryptoKey.getFileUri(activity, file));
                }
            }
        }
    }
}
