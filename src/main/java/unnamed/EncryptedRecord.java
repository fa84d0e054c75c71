/*
 * Both constructors set encrypted to 1, and no plain copy is ever kept. As a result, each getter
 * decrypts the stored bytes again on every call, and each setter replaces them with freshly
 * encrypted bytes.
 */
package unnamed;

/**
 * Record whose name, text and label fields hold encrypted bytes; the getters and setters convert to
 * and from plain strings.
 */
public final class EncryptedRecord extends BaseRecord {
    public EncryptedRecord() {
        this.encrypted = 1;
    }

    /**
     * Takes bytes that are already encrypted and stores copies, so later changes to the caller's
     * arrays don't reach the record; null arrays stay null.
     */
    public EncryptedRecord(long id, byte[] name, byte[] text, byte[] label, int color, byte[] attachments, long created, long modified) {
        this.id = id;
        this.nameBytes = name == null ? null : name.clone();
        this.textBytes = text == null ? null : text.clone();
        this.labelBytes = label == null ? null : label.clone();
        this.encrypted = 1;
        this.color = color;
        this.attachments = attachments != null ? attachments.clone() : null;
        this.dateCreated = created;
        this.dateModified = modified;
    }

    @Override // unnamed.BaseRecord
    public final String getLabel() {
        // CryptoKey.key is read at each call, so the result depends on the key held at that
        // moment; a null from decrypt becomes an empty string, so these getters never return null.
        byte[] decrypted = CryptoUtil.decrypt(this.labelBytes, CryptoKey.key);
        if (decrypted == null) {
            return "";
        }
        // Decoding uses the platform default charset, the same one getBytes uses in the setters,
        // so text round-trips as long as that charset does not change between set and get.
        return new String(decrypted);
    }

    @Override // unnamed.BaseRecord
    public final String getName() {
        byte[] decrypted = CryptoUtil.decrypt(this.nameBytes, CryptoKey.key);
        if (decrypted == null) {
            return "";
        }
        return new String(decrypted);
    }

    @Override // unnamed.BaseRecord
    public final String getText() {
        byte[] decrypted = CryptoUtil.decrypt(this.textBytes, CryptoKey.key);
        if (decrypted == null) {
            return "";
        }
        return new String(decrypted);
    }

    @Override // unnamed.BaseRecord
    public final void setLabel(String value) {
        // A null value clears the stored bytes instead of being encrypted.
        if (value == null) {
            this.labelBytes = null;
        } else {
            this.labelBytes = CryptoUtil.encrypt(value.getBytes(), CryptoKey.key);
        }
    }

    @Override // unnamed.BaseRecord
    public final void setName(String value) {
        if (value == null) {
            this.nameBytes = null;
        } else {
            this.nameBytes = CryptoUtil.encrypt(value.getBytes(), CryptoKey.key);
        }
    }

    @Override // unnamed.BaseRecord
    public final void setText(String value) {
        if (value == null) {
            this.textBytes = null;
        } else {
            this.textBytes = CryptoUtil.encrypt(value.getBytes(), CryptoKey.key);
        }
    }
}
