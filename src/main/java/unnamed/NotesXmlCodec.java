/*
 * Reads and writes the notes backup as XML. writeNotes builds a version 3 document in memory,
 * Base64-encoding the settings and each note's name, text and label, then encrypts the whole text
 * with CryptoUtil and CryptoKey.value before writing it. readNotes reads the stream fully,
 * decrypts it with the same key and hands the plain XML to parseNotes. parseNotes walks
 * pull-parser events and decodes element text according to the root's version attribute. The tag
 * helpers build raw markup, so callers pass text that is already encoded.
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class NotesXmlCodec {
    
    /**
     * Holds what parseNotes returns: the sections in document order and four setting strings.
     * These stay null unless a version 3 document supplies them; a version 2 document supplies
     * only the password.
     */
    public static final class NotesBackup {
        public ArrayList<BackupSection> sections;
        public String password;
        public String emailForPasswordRecovery;
        public String erasePrivateNotesValue;
        public String sessionTimePrivateNotesValue;
    }

    /**
     * Wraps the given text in angle brackets, so attributes can be passed inside it: "note" gives
     * <note> and "notes version=\"3\"" gives <notes version="3">.
     */
    public static String openingTag(String tag) {
        return Strings.concat("<", tag, ">");
    }

    public static String closingTag(String tag) {
        return Strings.concat("</", tag, ">");
    }

    /**
     * Decodes the XML-file with the notes
     *
     * @param inputStream         The notes XML-file
     * @param passwordProtectMode 1 to create encrypted records for the notes
     * @return The parsed backup
     */
    public static NotesBackup parseNotes(InputStream inputStream, int passwordProtectMode) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        // The reader uses the platform default charset, so the encoding named in the XML
        // declaration is not used for decoding.
        parser.setInput(new InputStreamReader(inputStream));
        // Both are created only at the notes start tag, so the input must open with a notes
        // element before any section or note.
        ArrayList<BackupSection> sections = null;
        NotesBackup backup = null;

        // Each flag is raised on its element's start tag and lowered on its end tag. TEXT events
        // are read only while a flag is up, so whitespace between elements is ignored.
        boolean parsingPassword = false;
        boolean parsingEmailForPasswordRecovery = false;
        boolean parsingErasePrivateNotesValue = false;
        boolean parsingSessionTimePrivateNotesValue = false;

        boolean parsingNoteName = false;
        boolean parsingNoteText = false;
        boolean parsingNoteLabel = false;
        boolean parsingNoteColor = false;
        boolean parsingNoteAttachment = false;

        // Stays 0 when the root has no version attribute, which sends note text to the unescape
        // branch below; a non-numeric value makes parseInt throw NumberFormatException.
        int xmlVersion = 0;
        BackupSection section = null;
        BaseRecord note = null;

        for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
            // getName is compared only in the START_TAG and END_TAG branches, since it is null for
            // TEXT events.
            String name = parser.getName();

            if (eventType == XmlPullParser.START_TAG) {
                if (name.equals("notes")) {
                    String versionAttr = parser.getAttributeValue(null, "version");
                    xmlVersion = versionAttr == null ? 0 : Integer.parseInt(versionAttr);
                    sections = new ArrayList<>();
                    backup = new NotesBackup();
                }

                if (name.equals("password")) parsingPassword = true;
                if (name.equals("emailForPasswordRecovery")) parsingEmailForPasswordRecovery = true;
                if (name.equals("erasePrivateNotesValue")) parsingErasePrivateNotesValue = true;
                if (name.equals("sessionTimePrivateNotesValue")) parsingSessionTimePrivateNotesValue = true;
                // The section takes its name from the name attribute and joins the sections list
                // only at its end tag.
                if (name.equals("section")) {
                    section = new BackupSection();
                    section.name = parser.getAttributeValue(null, "name");
                }

                if (name.equals("note")) {
                    long now = new Date().getTime();

                    // Mode 1, which readNotes passes, builds EncryptedRecord instances; any other
                    // value builds PlainNote. Both timestamps are set to the import time in
                    // milliseconds rather than read from the file.
                    note = passwordProtectMode == 1 ? new EncryptedRecord() : new PlainNote();

                    note.dateCreated = now;
                    note.dateModified = now;
                }

                // These flags are shared by every note; the name element here is separate from the
                // section's name attribute read above.
                if (name.equals("name")) parsingNoteName = true;
                if (name.equals("text")) parsingNoteText = true;
                if (name.equals("label")) parsingNoteLabel = true;
                if (name.equals("color")) parsingNoteColor = true;
                if (name.equals("attachments")) parsingNoteAttachment = true;

                // simple_notes and protected_notes also act as section containers, each named
                // after its own tag.
                if (name.equals("simple_notes")) {
                    section = new BackupSection();
                    section.name = "simple_notes";
                }
                if (name.equals("protected_notes")) {
                    section = new BackupSection();
                    section.name = "protected_notes";
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (name.equals("section")) sections.add(section);
                // A note is appended to whichever section is current when the note closes.
                if (name.equals("note")) section.notes.add(note);

                if (name.equals("name")) parsingNoteName = false;
                if (name.equals("text")) parsingNoteText = false;
                if (name.equals("label")) parsingNoteLabel = false;
                if (name.equals("color")) parsingNoteColor = false;
                if (name.equals("attachments")) parsingNoteAttachment = false;

                if (name.equals("password")) parsingPassword = false;
                if (name.equals("emailForPasswordRecovery")) parsingEmailForPasswordRecovery = false;
                if (name.equals("erasePrivateNotesValue")) parsingErasePrivateNotesValue = false;
                if (name.equals("sessionTimePrivateNotesValue")) parsingSessionTimePrivateNotesValue = false;

                if (name.equals("simple_notes")) sections.add(section);
                if (name.equals("protected_notes")) sections.add(section);
            } else if (eventType == XmlPullParser.TEXT) {
                // Version 3 Base64-decodes every field, including the four settings. Version 2
                // decodes only the password and note fields, using CryptoUtil.decodeLegacy. Any
                // other version takes note text as plain text and applies unescapeXml.
                switch (xmlVersion) {
                    case 3:
                        // Base64.DEFAULT decoding skips the line breaks that DEFAULT encoding in
                        // writeNotes inserts, so long values read back whole.
                        if (parsingPassword) backup.password = new String(Base64.decode(parser.getText().getBytes(), Base64.DEFAULT));
                        if (parsingEmailForPasswordRecovery) backup.emailForPasswordRecovery = new String(Base64.decode(parser.getText().getBytes(), Base64.DEFAULT));
                        if (parsingErasePrivateNotesValue) backup.erasePrivateNotesValue = new String(Base64.decode(parser.getText().getBytes(), Base64.DEFAULT));
                        if (parsingSessionTimePrivateNotesValue) backup.sessionTimePrivateNotesValue = new String(Base64.decode(parser.getText().getBytes(), Base64.DEFAULT));

                        if (parsingNoteName) note.setName(new String(Base64.decode(parser.getText().getBytes(), Base64.DEFAULT)));
                        if (parsingNoteText) note.setText(new String(Base64.decode(parser.getText().getBytes(), Base64.DEFAULT)));
                        if (parsingNoteLabel) note.setLabel(new String(Base64.decode(parser.getText().getBytes(), Base64.DEFAULT)));
                        break;
                    case 2:
                        if (parsingPassword) backup.password = new String(CryptoUtil.decodeLegacy(parser.getText().getBytes()));
                        if (parsingNoteName) note.setName(new String(CryptoUtil.decodeLegacy(parser.getText().getBytes())));
                        if (parsingNoteText) note.setText(new String(CryptoUtil.decodeLegacy(parser.getText().getBytes())));
                        if (parsingNoteLabel) note.setLabel(new String(CryptoUtil.decodeLegacy(parser.getText().getBytes())));
                        break;
                    default:
                        if (parsingNoteName) note.setName(unescapeXml(parser.getText()));
                        if (parsingNoteText) note.setText(unescapeXml(parser.getText()));
                        if (parsingNoteLabel) note.setLabel(unescapeXml(parser.getText()));
                        break;
                }

                // Color and attachments are read the same way in every version. Color must be a
                // decimal integer, and attachments keeps the raw element text as bytes, matching
                // the unencoded text writeNotes stores.
                if (parsingNoteColor) note.color = Integer.parseInt(parser.getText());
                if (parsingNoteAttachment) note.attachments = parser.getText().getBytes();
            }
        }
        backup.sections = sections;
        return backup;
    }

    /**
     * Only &lt; and &gt; are replaced; other entities such as &amp; stay as they are. Example: "a
     * &lt;b&gt;" becomes "a <b>".
     */
    public static String unescapeXml(String value) {
        if (value.contains("&lt;")) value = value.replace("&lt;", "<");
        if (value.contains("&gt;")) value = value.replace("&gt;", ">");
        return value;
    }

    /**
     * getBytes is called on the four settings and on each note's name, text and label, so all of
     * these must be non-null. The output stream is written once and not closed here.
     */
    public static void writeNotes(ArrayList<BackupSection> sections, String password, String recoveryEmail, String erasePrivateNotes, String sessionTimePrivateNotes, OutputStream outputStream) throws IOException {
        StringBuilder xml = new StringBuilder();

        // The declaration names UTF-8, while getBytes below uses the platform default charset.
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xml.append(openingTag("notes version=\"3\""));

        // Base64 output holds only letters, digits, +, / and = plus line breaks, so these values
        // need no escaping inside elements.
        appendElement(xml, "password", new String(Base64.encode(password.getBytes(), Base64.DEFAULT)));
        appendElement(xml, "emailForPasswordRecovery", new String(Base64.encode(recoveryEmail.getBytes(), Base64.DEFAULT)));
        appendElement(xml, "erasePrivateNotesValue", new String(Base64.encode(erasePrivateNotes.getBytes(), Base64.DEFAULT)));
        appendElement(xml, "sessionTimePrivateNotesValue", new String(Base64.encode(sessionTimePrivateNotes.getBytes(), Base64.DEFAULT)));

        for (BackupSection section : sections) {
            // The section name goes into the attribute exactly as given.
            xml.append(openingTag("section name=\"" + section.name + "\""));

            for (BaseRecord note : section.notes) {
                xml.append(openingTag("note"));
                appendElement(xml, "name", new String(Base64.encode(note.getName().getBytes(), Base64.DEFAULT)));
                appendElement(xml, "text", new String(Base64.encode(note.getText().getBytes(), Base64.DEFAULT)));
                appendElement(xml, "label", new String(Base64.encode(note.getLabel().getBytes(), Base64.DEFAULT)));
                appendElement(xml, "color", String.valueOf(note.color));

                // Attachments are written verbatim and only when present; parseNotes reads them
                // back as raw bytes.
                String attachment = note.getAttachments();
                if (attachment != null) appendElement(xml, "attachments", attachment);

                xml.append(closingTag("note"));
            }

            xml.append(closingTag("section"));
        }

        xml.append(closingTag("notes"));

        // The whole document is encrypted in one call with the same key readNotes decrypts with.
        byte[] encrypted = CryptoUtil.encrypt(xml.toString().getBytes(), CryptoKey.value);
        outputStream.write(encrypted);
    }

    /**
     * Inserts xmlText unchanged between the tags, so callers encode it first.
     */
    public static void appendElement(StringBuilder xml, String tag, String xmlText) {
        xml.append(openingTag(tag));
        xml.append(xmlText);
        xml.append(closingTag(tag));
    }

    /**
     * Decrypts the notes file and parses it.
     *
     * @param inputStream The encrypted XML-file containing notes
     * @return The parsed backup, or {@code null} if the file could not be decrypted
     */
    public static NotesBackup readNotes(
            InputStream inputStream) throws IOException, XmlPullParserException {
        // Reads to the end: available() can be short on a content uri stream.
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        // Buffers in 8 KB chunks until read returns -1; the stream is not closed here.
        byte[] buffer = new byte[8192];
        for (int n; (n = inputStream.read(buffer)) != -1; ) {
            content.write(buffer, 0, n);
        }
        // decrypt reports failure as null, which readNotes returns instead of throwing.
        byte[] bytesNotes = CryptoUtil.decrypt(content.toByteArray(), CryptoKey.value);

        if (bytesNotes == null) {
            return null;
        } else {
            // Mode 1 makes every parsed note an EncryptedRecord.
            return parseNotes(new ByteArrayInputStream(bytesNotes), 1);
        }
    }
}
