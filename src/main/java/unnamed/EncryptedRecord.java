package unnamed;

/**
 * Record whose name, path and url fields hold encrypted bytes; the getters and setters convert to
 * and from plain strings.
 */
public final class EncryptedRecord extends BaseRecord {
    public EncryptedRecord() {
        this.version = 1;
    }

    /**
     * Copies each array so later changes by the caller do not reach this record; the byte arrays
     * are taken as already encrypted.
     */
    public EncryptedRecord(long timestamp, byte[] path, byte[] url, byte[] name, int flags, byte[] checksum, long size, long modified) {
        this.timestamp = timestamp;
        this.path = path == null ? null : (byte[]) path.clone();
        this.url = url == null ? null : (byte[]) url.clone();
        this.name = name == null ? null : (byte[]) name.clone();
        this.version = 1;
        this.flags = flags;
        this.checksum = checksum != null ? (byte[]) checksum.clone() : null;
        this.size = size;
        this.modified = modified;
    }

    @Override // unnamed.BaseRecord
    public final String getName() {
        // A failed or null decrypt gives "", so callers cannot tell a missing name from an empty
        // one.
        byte[] decrypted = CryptoUtil.decrypt(this.name, CryptoKey.KEY);
        if (decrypted == null) {
            return "";
        }
        // Both this conversion and getBytes in the setters use the platform default charset, so
        // the round trip depends on that charset being the same.
        return new String(decrypted);
    }

    @Override // unnamed.BaseRecord
    public final String getPath() {
        byte[] decrypted = CryptoUtil.decrypt(this.path, CryptoKey.KEY);
        if (decrypted == null) {
            return "";
        }
        return new String(decrypted);
    }

    @Override // unnamed.BaseRecord
    public final String getUrl() {
        byte[] decrypted = CryptoUtil.decrypt(this.url, CryptoKey.KEY);
        if (decrypted == null) {
            return "";
        }
        return new String(decrypted);
    }

    @Override // unnamed.BaseRecord
    public final void setName(String value) {
        // Null clears the field instead of encrypting, and reading it back then gives "" if
        // decrypt returns null for null input.
        if (value == null) {
            this.name = null;
        } else {
            this.name = CryptoUtil.encrypt(value.getBytes(), CryptoKey.KEY);
        }
    }

    @Override // unnamed.BaseRecord
    public final void setPath(String value) {
        if (value == null) {
            this.path = null;
        } else {
            this.path = CryptoUtil.encrypt(value.getBytes(), CryptoKey.KEY);
        }
    }

    @Override // unnamed.BaseRecord
    public final void setUrl(String value) {
        if (value == null) {
            this.url = null;
        } else {
            this.url = CryptoUtil.encrypt(value.getBytes(), CryptoKey.KEY);
        }
    }
}
