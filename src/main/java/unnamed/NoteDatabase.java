/*
 * Stores notes and a password in a SQLite database named "data" at schema version 3, using the
 * tables simple_notes_3, private_notes_3 and password_3. Callers must call open() before any query
 * and close() afterwards; open builds a DatabaseHelper, whose onCreate or onUpgrade creates the
 * tables or migrates them. Name, text and label are saved as byte blobs and are encrypted with
 * CryptoKey.key when the encrypted flag is 1, while attachments are stored unencrypted. loadNote
 * wraps a row in EncryptedRecord or PlainNote according to the stored flag, and PasswordStore
 * reads and writes the password row with _id 1.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Date;

public final class NoteDatabase {

    public final Context context;
    /**
     * Null until open(); every data method below dereferences it, so calling any of them before
     * open() throws NullPointerException.
     */
    public SQLiteDatabase database;
    /**
     * Created anew on each open(); close() closes it after the database.
     */
    public DatabaseHelper dbHelper;

    public NoteDatabase(Context context) {
        this.context = context;
    }

    /**
     * getWritableDatabase creates the schema, or upgrades it on first use, through
     * DatabaseHelper.onCreate or onUpgrade.
     */
    public final void open() {
        this.dbHelper = new DatabaseHelper(this.context);
        this.database = this.dbHelper.getWritableDatabase();
    }

    /**
     * The isOpen check skips a database that is no longer open; the helper is closed either way.
     */
    public final void close() {
        if (this.database.isOpen()) {
            this.database.close();
        }
        this.dbHelper.close();
    }

    /**
     * rowId is joined into the where clause; when no row matches, nothing is deleted.
     */
    public final void deleteNote(String tableName, long rowId) {
        this.database.delete(tableName, "_id=" + rowId, null);
    }

    /**
     * A positive rowId updates that row and returns the same id; 0 or a negative id inserts and
     * returns the id from insert, which is -1 on failure. Example: saveNote(t, 5, ...) returns 5
     * even when no row 5 exists, because the update count is not used.
     */
    public final long saveNote(String tableName, long rowId, int encrypted, String name, String text, String label, int color, String jsonAttachments, long dateCreated, long dateModified) {
        if (rowId > 0) {
            ContentValues values = buildValues(encrypted, name, text, label, color, jsonAttachments, dateCreated, dateModified);
            this.database.update(tableName, values, "_id=" + rowId, null);
            return rowId;
        } else {
            ContentValues values = buildValues(encrypted, name, text, label, color, jsonAttachments, dateCreated, dateModified);
            return this.database.insert(tableName, null, values);
        }
    }

    /**
     * Converts each string to bytes with the platform default charset and leaves null as null.
     * When encrypted is 1, name, text and label are encrypted with CryptoKey.key, but the
     * attachments are not.
     */
    public static ContentValues buildValues(int encrypted, String name, String text, String label, int color, String jsonAttachments, long dateCreated, long dateModified) {
        byte[] attachmentBytes = null;
        if (jsonAttachments != null) {
            attachmentBytes = jsonAttachments.getBytes();
        }
        byte[] nameBytes;
        if (name == null) {
            nameBytes = null;
        } else {
            nameBytes = name.getBytes();
        }
        byte[] textBytes;
        if (text == null) {
            textBytes = null;
        } else {
            textBytes = text.getBytes();
        }
        byte[] labelBytes;
        if (label == null) {
            labelBytes = null;
        } else {
            labelBytes = label.getBytes();
        }
        // Any value other than 1 leaves the bytes unencrypted, yet the flag is still stored
        // exactly as given.
        if (encrypted == 1) {
            byte[] key = CryptoKey.key;
            nameBytes = CryptoUtil.encrypt(nameBytes, key);
            textBytes = CryptoUtil.encrypt(textBytes, key);
            labelBytes = CryptoUtil.encrypt(labelBytes, key);
        }
        ContentValues values = new ContentValues();
        values.put("_name", nameBytes);
        values.put("_text", textBytes);
        values.put("_label", labelBytes);
        values.put("_encrypted", encrypted);
        values.put("_color", color);
        values.put("_attachments", attachmentBytes);
        // Passing -1 leaves _date_created out, so an update keeps the stored creation time;
        // _date_modified is written every time.
        if (dateCreated != -1) {
            values.put("_date_created", dateCreated);
        }
        values.put("_date_modified", dateModified);
        return values;
    }

    /**
     * Open helper for the "data" database at version 3. It keeps the Context so that onUpgrade can
     * read the encryption preference.
     */
    public static final class DatabaseHelper
            extends SQLiteOpenHelper {
        public final Context context;

        // Copies the rows of an old table into a new one, decrypting or encrypting as required.
        public static void migrateTable(SQLiteDatabase db, String oldTable, String newTable, boolean oldEncrypted, int newEncrypted) {
            // Only id, name, text and label are read. Color becomes 0, both dates become the
            // migration time, and the old ids are not copied, so new rows get fresh autoincrement
            // ids. Querying a table that does not exist throws.
            Cursor cursor = db.query(oldTable, new String[]{"_id", "_name", "_text", "_label"}, null, null, null, null, null);
            int count = cursor.getCount();
            // Loops count times and skips a step if moveToNext fails, so each row is read at most
            // once.
            for (int i = 0; i < count; ++i) {
                if (!cursor.moveToNext()) continue;
                int columnName = cursor.getColumnIndexOrThrow("_name");
                int columnText = cursor.getColumnIndexOrThrow("_text");
                int columnLabel = cursor.getColumnIndexOrThrow("_label");
                // One timestamp per row, used for both the created and the modified date.
                long timeNow = new Date().getTime();
                byte[] name;
                byte[] text;
                byte[] label;
                int encrypted;
                // Encrypted source rows are read as blobs, kept as they are when the target is
                // encrypted, and otherwise decrypted with CryptoKey.key.
                if (oldEncrypted) {
                    name = cursor.getBlob(columnName);
                    text = cursor.getBlob(columnText);
                    label = cursor.getBlob(columnLabel);
                    // Example: oldEncrypted true with newEncrypted 0 gives decrypted bytes and
                    // _encrypted 0; true with 1 copies the bytes unchanged with _encrypted 1.
                    if (newEncrypted == 0) {
                        byte[] key = CryptoKey.key;
                        name = CryptoUtil.decrypt(name, key);
                        text = CryptoUtil.decrypt(text, key);
                        label = CryptoUtil.decrypt(label, key);
                        encrypted = 0;
                    } else {
                        encrypted = 1;
                    }
                } else {
                    // Plain rows are read as strings; a null name, text or label stays null.
                    name = cursor.isNull(columnName) ? null : cursor.getString(columnName).getBytes();
                    text = cursor.isNull(columnText) ? null : cursor.getString(columnText).getBytes();
                    label = cursor.isNull(columnLabel) ? null : cursor.getString(columnLabel).getBytes();
                    if (newEncrypted == 1) {
                        byte[] key = CryptoKey.key;
                        name = CryptoUtil.encrypt(name, key);
                        text = CryptoUtil.encrypt(text, key);
                        label = CryptoUtil.encrypt(label, key);
                        encrypted = 1;
                    } else {
                        encrypted = 0;
                    }
                }
                ContentValues values = new ContentValues();
                values.put("_name", name);
                values.put("_text", text);
                values.put("_label", label);
                values.put("_encrypted", encrypted);
                values.put("_color", 0);
                values.put("_date_created", timeNow);
                values.put("_date_modified", timeNow);
                db.insert(newTable, null, values);
            }
            cursor.close();
        }

        /**
         * Name "data", no cursor factory, version 3; an existing database at a lower version
         * triggers onUpgrade.
         */
        public DatabaseHelper(Context context) {
            super(context, "data", null, 3);
            this.context = context;
        }

        // Moves the data of the old tables into the version 3 tables and drops the old ones.
        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The same IF NOT EXISTS statements as in onCreate, so tables that already exist are
            // left as they are.
            db.execSQL("CREATE TABLE IF NOT EXISTS password_3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, _password BLOB);");
            db.execSQL("CREATE TABLE IF NOT EXISTS simple_notes_3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, _name BLOB, _text BLOB, _label BLOB, _encrypted NUMERIC, _date_created INTEGER, _date_modified INTEGER, _color INTEGER, _attachments BLOB);");
            db.execSQL("CREATE TABLE IF NOT EXISTS private_notes_3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, _name BLOB, _text BLOB, _label BLOB, _encrypted NUMERIC, _date_created INTEGER, _date_modified INTEGER, _color INTEGER, _attachments BLOB);");
            // Only the exact string "true" picks the *_encrypt source tables; any other value, or
            // a missing key, picks the unencrypted tables.
            boolean encrypted = "true".equals(context.getSharedPreferences("notesDataStorage", Context.MODE_PRIVATE).getString("enable_encryption", "false"));
            // Simple notes always end up plain (newEncrypted 0) and private notes always end up encrypted
            // (newEncrypted 1).
            migrateTable(db, encrypted ? "simple_notes_encrypt" : "simple_notes", "simple_notes_3", encrypted, 0);
            migrateTable(db, encrypted ? "private_notes_encrypt" : "protected_notes", "private_notes_3", encrypted, 1);
            // Old passwords are read as strings and stored encrypted in password_3. This query
            // throws if the old password table is absent.
            Cursor cursor = db.query("password", new String[]{"_id", "_password"}, null, null, null, null, null);
            int n = cursor.getCount();
            for (int i = 0; i < n; ++i) {
                if (!cursor.moveToNext()) continue;
                int passwordColumn = cursor.getColumnIndexOrThrow("_password");
                byte[] bytes = CryptoUtil.encrypt(cursor.getString(passwordColumn).getBytes(), CryptoKey.key);
                ContentValues passwordValues = new ContentValues();
                passwordValues.put("_password", bytes);
                db.insert("password_3", null, passwordValues);
            }
            cursor.close();
            // The drops run only after every copy has finished, so the source data stays readable
            // during migration. Both the unencrypted and the _encrypt variants are dropped,
            // including the set that was not migrated.
            db.execSQL("DROP TABLE IF EXISTS simple_notes");
            db.execSQL("DROP TABLE IF EXISTS protected_notes");
            db.execSQL("DROP TABLE IF EXISTS simple_notes_encrypt");
            db.execSQL("DROP TABLE IF EXISTS private_notes_encrypt");
            db.execSQL("DROP TABLE IF EXISTS password");
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            // A fresh install gets only the version 3 tables.
            db.execSQL("CREATE TABLE IF NOT EXISTS password_3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, _password BLOB);");
            db.execSQL("CREATE TABLE IF NOT EXISTS simple_notes_3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, _name BLOB, _text BLOB, _label BLOB, _encrypted NUMERIC, _date_created INTEGER, _date_modified INTEGER, _color INTEGER, _attachments BLOB);");
            db.execSQL("CREATE TABLE IF NOT EXISTS private_notes_3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, _name BLOB, _text BLOB, _label BLOB, _encrypted NUMERIC, _date_created INTEGER, _date_modified INTEGER, _color INTEGER, _attachments BLOB);");
        }
    }

    /**
     * Static helpers for the password row. setPassword needs an already opened NoteDatabase, while
     * getPassword opens and closes its own instance.
     */
    public static final class PasswordStore {
        public static void setPassword(NoteDatabase noteDatabase, String password) {
            // readPassword returns null only when row _id 1 is absent; a new encrypted row is then
            // inserted. Otherwise row 1 is overwritten through updateColumn with recordType 1,
            // which encrypts the value.
            if (noteDatabase.readPassword() == null) {
                byte[] bytes = CryptoUtil.encrypt(password.getBytes(), CryptoKey.key);
                ContentValues values = new ContentValues();
                values.put("_password", bytes);
                noteDatabase.database.insert("password_3", null, values);
            } else {
                noteDatabase.updateColumn("password_3", 1L, 1, "_password", password);
            }
        }

        public static String getPassword(Activity activity) {
            NoteDatabase nd = new NoteDatabase(activity);
            nd.open();
            byte[] bytes = nd.readPassword();
            nd.close();
            // A missing password comes back as an empty string rather than null, decoded with the
            // default charset.
            return bytes == null ? "" : new String(bytes);
        }
    }

    /**
     * Passes the stored bytes, without decrypting them, to the record constructors; the _encrypted
     * flag only chooses between EncryptedRecord and PlainNote. For a missing row, the first
     * getBlob on the empty cursor throws CursorIndexOutOfBoundsException, which is caught and
     * printed, and the method returns null. The finally block closes the cursor on every path.
     */
    public final BaseRecord loadNote(String tableName, long rowId) {
        String[] columns = new String[]{"_id", "_name", "_text", "_label", "_encrypted", "_color", "_attachments", "_date_created", "_date_modified"};
        Cursor cursor = this.database.query(true, tableName, columns, "_id=" + rowId, null, null, null, null, null);
        try {
            cursor.moveToFirst();
            byte[] storedName = cursor.getBlob(cursor.getColumnIndexOrThrow("_name"));
            byte[] storedText = cursor.getBlob(cursor.getColumnIndexOrThrow("_text"));
            byte[] storedLabel = cursor.getBlob(cursor.getColumnIndexOrThrow("_label"));
            // Only the value 1 counts as encrypted; 0 or any other number gives a PlainNote.
            boolean encrypted = cursor.getInt(cursor.getColumnIndexOrThrow("_encrypted")) == 1;
            int color = cursor.getInt(cursor.getColumnIndexOrThrow("_color"));
            byte[] attachments = cursor.getBlob(cursor.getColumnIndexOrThrow("_attachments"));
            long created = cursor.getLong(cursor.getColumnIndexOrThrow("_date_created"));
            long modified = cursor.getLong(cursor.getColumnIndexOrThrow("_date_modified"));
            if (encrypted) {
                return new EncryptedRecord(rowId, storedName, storedText, storedLabel, color, attachments, created, modified);
            }
            return new PlainNote(rowId, storedName, storedText, storedLabel, color, attachments, created, modified);
        }
        catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Writes one column of one row. A recordType of 1 encrypts the value's bytes with
     * CryptoKey.key, and any other type stores them unencrypted. Example:
     * updateColumn("password_3", 1, 1, "_password", "abc") stores the encrypted bytes of "abc" in
     * row 1.
     */
    public final void updateColumn(String tableName, long rowId, int recordType, String columnName, String value) {
        byte[] valueBytes;
        if (value == null) {
            valueBytes = null;
        } else {
            valueBytes = value.getBytes();
        }
        byte[] bytes = recordType == 1 ? CryptoUtil.encrypt(valueBytes, CryptoKey.key) : valueBytes;
        ContentValues values = new ContentValues();
        values.put(columnName, bytes);
        this.database.update(tableName, values, "_id=" + rowId, null);
    }

    /**
     * Looks only at _id 1; returns null when that row is absent and the decrypted blob otherwise.
     */
    public final byte[] readPassword() {
        Cursor cursor = this.database.query(true, "password_3", new String[]{"_id", "_password"}, "_id=1", null, null, null, null, null);
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        cursor.moveToFirst();
        byte[] password = cursor.getBlob(cursor.getColumnIndexOrThrow("_password"));
        cursor.close();
        return CryptoUtil.decrypt(password, CryptoKey.key);
    }

    /**
     * Changes only _color; _date_modified keeps its stored value.
     */
    public final void updateColor(int color, long rowId, String tableName) {
        ContentValues values = new ContentValues();
        values.put("_color", color);
        this.database.update(tableName, values, "_id=" + rowId, null);
    }
}
