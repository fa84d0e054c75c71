package unnamed;

/**
 * Record whose name, text and label fields hold the plain bytes of the strings.
 */
public final class PlainNote extends BaseRecord {
    public PlainNote() {
        this.titleLength = 0;
    }

    public PlainNote(long id, byte[] name, byte[] text, byte[] label, int color, byte[] attachments, long created, long modified) {
        this.id = id;
        this.nameBytes = name == null ? null : name.clone();
        this.pathBytes = text == null ? null : text.clone();
        this.titleBytes = label == null ? null : label.clone();
        this.titleLength = 0;
        this.nameLength = color;
        this.key = attachments != null ? attachments.clone() : null;
        this.sizeBytes = created;
        this.dateAdded = modified;
    }

    private static String text(byte[] bytes) {
        return bytes == null ? "" : new String(bytes);
    }

    private static byte[] bytes(String value) {
        return value == null ? null : value.getBytes();
    }

    @Override
    public final String getName() {
        return text(this.nameBytes);
    }

    @Override
    public final String getPath() {
        return text(this.pathBytes);
    }

    @Override
    public final String getTitle() {
        return text(this.titleBytes);
    }

    @Override
    public final void setName(String value) {
        this.nameBytes = bytes(value);
    }

    @Override
    public final void setPath(String value) {
        this.pathBytes = bytes(value);
    }

    @Override
    public final void setTitle(String value) {
        this.titleBytes = bytes(value);
    }
}
