package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The app's fixed keys (the same on every install, so notes and backups move between devices),
 * the notes table names and view names, and small file helpers.
 */
public final class CryptoKey {
    /** Encrypts protected notes and the password in the database. */
    public static final byte[] key = {
            0x41, 0x6c, 0x32, 0x00, 0x47, 0x6b, 0x5D, 0x5D, 0x4b, 0x55, 0x0D, 0x4C, 0x0b, 0x4C, 0x5A, 0x5D};
    /** Encrypts backup files. */
    public static final byte[] value = {
            0x4e, 0x6f, 0x74, 0x65, 0x73, 0x2d, 0x62, 0x61, 0x63, 0x6b, 0x75, 0x70, 0x2d, 0x76, 0x33, 0x21};

    /** "simple_notes" and "protected_notes" name the version 3 tables; others give null. */
    public static String getTableName(String notesType) {
        // equals is called on the literal, so a null notesType returns null instead of throwing.
        if ("simple_notes".equals(notesType)) {
            return "simple_notes_3";
        }
        if ("protected_notes".equals(notesType)) {
            return "private_notes_3";
        }
        return null;
    }

    public static boolean hasTable(Context context, String table) {
        // The context is not read. Only a null table name counts as missing.
        return table != null;
    }

    /** Whether the shared storage can be read and written, checked before file import/export. */
    public static boolean isAvailable() {
        // Storage mounted read-only fails this check.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isGroupsView(String view) {
        return "groups".equals(view);
    }

    public static boolean isNotesInGroupView(String view) {
        return "notesInGroup".equals(view);
    }

    /** A content uri of the app's FileProvider for sharing or opening a file. */
    public static Uri getFileUri(Context context, File file) {
        // The authority is the package name plus ".fileprovider". FileProvider throws
        // IllegalArgumentException for a file outside its configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard whether it was shown implicitly or explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
