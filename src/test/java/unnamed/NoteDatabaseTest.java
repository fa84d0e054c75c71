/*
 * Checks that NoteDatabase keeps every note column for both plain and protected notes, and that
 * opening a version-2 file moves its rows and password into the version-3 tables. The second test
 * builds that old file by hand at context.getDatabasePath("data"), so it expects NoteDatabase to
 * open the file named "data". Both tests reach the raw SQLite handle through db.database to look
 * at stored bytes and at sqlite_master.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoteDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void notesSaveAndLoadEveryColumn() {
        NoteDatabase db = new NoteDatabase(context);
        db.open();
        // Runs twice: 0 saves a simple note and 1 saves a protected one. The later raw queries
        // expect getTableName to give simple_notes_3 and private_notes_3.
        for (int encrypted = 0; encrypted <= 1; encrypted++) {
            String table = CryptoKey.getTableName(encrypted == 1 ? "protected_notes" : "simple_notes");
            // An id of -1 asks for a new row, and the returned id is that row. 0xff00ff00 has the
            // sign bit set, so it is the negative int -16711936, and it must still round-trip.
            long id = db.saveNote(table, -1, encrypted, "name", "text", "label", 0xff00ff00, "/a.png;/b.png", 100L, 200L);
            BaseRecord note = db.loadNote(table, id);
            // The class that loadNote returns is chosen by the encrypted flag and not by the
            // table.
            assertEquals(encrypted == 1 ? EncryptedRecord.class : PlainNote.class, note.getClass());
            assertEquals(id, note.id);
            assertEquals("name", note.getName());
            assertEquals("text", note.getText());
            assertEquals("label", note.getLabel());
            assertEquals(encrypted, note.encrypted);
            assertEquals(0xff00ff00, note.color);
            assertEquals("/a.png;/b.png", note.getAttachments());
            assertEquals(100L, note.dateCreated);
            assertEquals(200L, note.dateModified);
            // An update with created == -1 keeps the creation date.
            db.saveNote(table, id, encrypted, "n2", null, "", 0, null, -1, 300L);
            note = db.loadNote(table, id);
            assertEquals("n2", note.getName());
            // A null text reads back as "", but the null attachments on the next line stay null.
            assertEquals("", note.getText());
            assertNull(note.getAttachments());
            assertEquals(100L, note.dateCreated);
            assertEquals(300L, note.dateModified);
        }
        // Protected notes are stored encrypted, simple notes as plain bytes.
        Cursor c = db.database.rawQuery("SELECT _name FROM private_notes_3", null);
        // The loop above left exactly one protected row, so the first row is the updated note
        // whose name is "n2".
        c.moveToFirst();
        assertFalse("n2".equals(new String(c.getBlob(0))));
        c.close();
        // Two calls must leave only the latest password, which readPassword returns as bytes.
        NoteDatabase.PasswordStore.setPassword(db, "1234");
        NoteDatabase.PasswordStore.setPassword(db, "5678");
        assertEquals("5678", new String(db.readPassword()));
        // An id that no row has gives null rather than an exception.
        assertNull(db.loadNote("simple_notes_3", 999));
        db.close();
    }

    @Test
    public void upgradeFromVersion2MovesRowsAndPassword() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("data"), null);
        for (String t : new String[]{"simple_notes", "protected_notes"}) {
            old.execSQL("CREATE TABLE " + t + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _name TEXT, _text TEXT, _label TEXT)");
            ContentValues v = new ContentValues();
            v.put("_name", t + " name");
            v.put("_text", t + " text");
            v.put("_label", "work");
            old.insert(t, null, v);
        }
        // This row has null _text and _label, so the move must cope with missing columns.
        old.execSQL("INSERT INTO simple_notes (_name) VALUES ('no label or text')");
        old.execSQL("CREATE TABLE password (_id INTEGER PRIMARY KEY AUTOINCREMENT, _password TEXT)");
        old.execSQL("INSERT INTO password (_password) VALUES ('secret')");
        // The version is set to 2 so that the next NoteDatabase open treats the file as the old
        // schema and moves its rows.
        old.setVersion(2);
        old.close();

        NoteDatabase db = new NoteDatabase(context);
        db.open();
        BaseRecord simple = db.loadNote("simple_notes_3", 1);
        assertTrue(simple instanceof PlainNote);
        assertEquals("simple_notes name", simple.getName());
        assertEquals("simple_notes text", simple.getText());
        assertEquals("work", simple.getLabel());
        assertEquals("no label or text", db.loadNote("simple_notes_3", 2).getName());
        // Rows from protected_notes must land in private_notes_3 as EncryptedRecord and still read
        // back as the original plain strings.
        BaseRecord priv = db.loadNote("private_notes_3", 1);
        assertTrue(priv instanceof EncryptedRecord);
        assertEquals("protected_notes name", priv.getName());
        assertEquals("protected_notes text", priv.getText());
        assertEquals("secret", new String(db.readPassword()));
        // None of the three old tables may remain after the move.
        Cursor c = db.database.rawQuery("SELECT name FROM sqlite_master WHERE name IN ('simple_notes','protected_notes','password')", null);
        assertEquals(0, c.getCount());
        c.close();
        db.close();
    }
}
