/*
 * Keeps a note's name, text and label as unencrypted byte arrays and converts them to and from
 * String with the platform default charset on every get and set. Both constructors set encrypted
 * to 0. A null string is stored as null but read back as an empty string.
 */
package unnamed;

/**
 * Record whose name, text and label fields hold the plain bytes of the strings.
 */
public final class PlainNote extends BaseRecord {
    public PlainNote() {
        // A value of 0 marks the fields as plain bytes and not ciphertext.
        this.encrypted = 0;
    }

    public PlainNote(long id, byte[] name, byte[] text, byte[] label, int color, byte[] attachments, long created, long modified) {
        this.id = id;
        // Cloning the arrays means a caller that later changes its own arrays does not change this
        // record.
        this.nameBytes = name == null ? null : name.clone();
        this.textBytes = text == null ? null : text.clone();
        this.labelBytes = label == null ? null : label.clone();
        this.encrypted = 0;
        this.color = color;
        this.attachments = attachments != null ? attachments.clone() : null;
        this.dateCreated = created;
        this.dateModified = modified;
    }

    private static String text(byte[] bytes) {
        // A null field reads as "" so the getters never return null. new String uses the default
        // charset, the same one getBytes uses below.
        return bytes == null ? "" : new String(bytes);
    }

    private static byte[] bytes(String value) {
        // A null string is kept as null, and the getters turn it back into "".
        return value == null ? null : value.getBytes();
    }

    @Override
    public final String getName() {
        return text(this.nameBytes);
    }

    @Override
    public final String getText() {
        return text(this.textBytes);
    }

    @Override
    public final String getLabel() {
        return text(this.labelBytes);
    }

    @Override
    public final void setName(String value) {
        this.nameBytes = bytes(value);
    }

    @Override
    public final void setText(String value) {
        this.textBytes = bytes(value);
    }

    @Override
    public final void setLabel(String value) {
        this.labelBytes = bytes(value);
    }
}
