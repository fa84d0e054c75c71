/*
 * Writes a backup with NotesXmlCodec.writeNotes and reads it back with readNotes, checking that
 * the password, recovery e-mail, both settings values and both sections survive. The read goes
 * through a stream that reports nothing available and returns at most 100 bytes per read.
 * Corrupted or too-short input, decryption with CryptoKey.key, and encryption of null must all
 * give null, not an exception.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NotesXmlCodecTest {

    /**
     * "<" and "&" in the plain note check XML escaping. The protected note gets an empty label,
     * which must come back as "" rather than null.
     */
    private static byte[] backup() throws Exception {
        PlainNote plain = new PlainNote(1, "name <1>".getBytes(), "text & more".getBytes(), "label".getBytes(), 7, "/x.png".getBytes(), 1, 2);
        EncryptedRecord secret = new EncryptedRecord();
        secret.setName("secret name");
        secret.setText("secret text");
        secret.setLabel("");
        ArrayList<BackupSection> sections = new ArrayList<>();
        sections.add(new BackupSection("simple_notes", new ArrayList<BaseRecord>(java.util.Collections.singletonList(plain))));
        sections.add(new BackupSection("protected_notes", new ArrayList<BaseRecord>(java.util.Collections.singletonList(secret))));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The arguments after the sections are the password, the recovery e-mail, the erase value
        // and the session value, which readNotes returns as fields.
        NotesXmlCodec.writeNotes(sections, "pass", "me@example.com", "2", "3", out);
        return out.toByteArray();
    }

    /** A content-uri-like stream: available() is 0 and reads come in small pieces. */
    private static InputStream trickle(byte[] data) {
        // A reader that sized its buffer from available() would see an empty stream here, and one
        // expecting a full read per call would get a short buffer.
        return new ByteArrayInputStream(data) {
            @Override
            public synchronized int available() {
                return 0;
            }

            @Override
            public synchronized int read(byte[] b, int off, int len) {
                // A request for 250 bytes is served as 100, 100 and 50.
                return super.read(b, off, Math.min(len, 100));
            }
        };
    }

    @Test
    public void backupWrittenAndReadBackEqual() throws Exception {
        NotesXmlCodec.NotesBackup b = NotesXmlCodec.readNotes(trickle(backup()));
        assertEquals("pass", b.password);
        assertEquals("me@example.com", b.emailForPasswordRecovery);
        assertEquals("2", b.erasePrivateNotesValue);
        assertEquals("3", b.sessionTimePrivateNotesValue);
        assertEquals(2, b.sections.size());
        assertEquals("simple_notes", b.sections.get(0).name);
        // Sections come back in the order they were written: simple notes first, then protected.
        BaseRecord n = b.sections.get(0).notes.get(0);
        assertEquals("name <1>", n.getName());
        assertEquals("text & more", n.getText());
        assertEquals("label", n.getLabel());
        assertEquals(7, n.color);
        assertEquals("/x.png", n.getAttachments());
        BaseRecord s = b.sections.get(1).notes.get(0);
        assertEquals("protected_notes", b.sections.get(1).name);
        assertEquals("secret name", s.getName());
        assertEquals("secret text", s.getText());
        assertEquals("", s.getLabel());
    }

    @Test
    public void wrongKeyOrCorruptInputGivesNull() throws Exception {
        byte[] file = backup();
        byte[] corrupt = file.clone();
        // Flipping the lowest bit of the middle byte is enough to make readNotes return null.
        corrupt[corrupt.length / 2] ^= 1;
        assertNull(NotesXmlCodec.readNotes(new ByteArrayInputStream(corrupt)));
        // Five zero bytes are too short to be a backup and must also give null.
        assertNull(NotesXmlCodec.readNotes(new ByteArrayInputStream(new byte[5])));
        // The backup file does not decrypt with CryptoKey.key alone, so decrypt reports the
        // failure as null.
        assertNull(CryptoUtil.decrypt(file, CryptoKey.key));
        assertNull(CryptoUtil.encrypt(null, CryptoKey.key));
        // Name bytes that don't decrypt read back as "", and a null text does too.
        EncryptedRecord r = new EncryptedRecord(1, corrupt, null, null, 0, null, 0, 0);
        assertEquals("", r.getName());
        assertEquals("", r.getText());
    }
}
