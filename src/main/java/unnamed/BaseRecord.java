/*
 * Base type for a stored record. The name, text and label are kept as byte arrays behind abstract
 * accessors that subclasses implement, and the record carries an id, color, encrypted flag,
 * attachments and two timestamps. The nested comparators sort records by modified date or by id
 * (both largest first) or by lowercase name.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

public abstract class BaseRecord {
    // Columns: id=_id, nameBytes=_name, textBytes=_text, labelBytes=_label, encrypted=_encrypted,
    // color=_color, attachments=_attachments, dateCreated=_date_created, dateModified=_date_modified.
    public long dateCreated;
    /**
     * Raw bytes; getAttachments turns them into text.
     */
    public byte[] attachments;
    public byte[] nameBytes;
    public int color;
    public byte[] textBytes;
    public long id;
    public byte[] labelBytes;
    /**
     * Kept as an int, not a boolean; this class gives no meaning to its values.
     */
    public int encrypted;
    public long dateModified;

    public abstract String getName();
    public abstract String getText();
    public abstract String getLabel();

    public abstract void setName(String name);
    public abstract void setText(String text);
    public abstract void setLabel(String label);

    /**
     * Unlike name, text and label, attachments are decoded here in the base class, not through an
     * abstract accessor.
     */
    public final String getAttachments() {
        byte[] bArr = this.attachments;
        // A null value yields null. The bytes are decoded with the platform default charset.
        return bArr == null ? null : new String(bArr);
    }

    /**
     * Shared parent of the three comparators; it adds no state and no compare logic of its own.
     */
    public static abstract class EntryComparator implements Comparator<BaseRecord> {
        public EntryComparator() {
            Collator.getInstance();
        }
    }

    public static final class ByDateDesc extends EntryComparator {
        @Override
        public int compare(BaseRecord lhs, BaseRecord rhs) {
            // Newest first: with dateModified values 100 and 200, compare(100, 200) returns 1, so
            // the 200 record sorts ahead.
            long j = lhs.dateModified;
            long j2 = rhs.dateModified;
            if (j < j2) {
                return 1;
            }
            // Uses comparison instead of subtraction, so values far apart such as Long.MIN_VALUE
            // and Long.MAX_VALUE cannot overflow the result.
            return j > j2 ? -1 : 0;
        }
    }

    public static final class ByName extends EntryComparator {
        @Override
        public int compare(BaseRecord lhs, BaseRecord rhs) {
            // toLowerCase uses the default locale.
            return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
        }
    }

    /**
     * Highest id first. Equal ids compare as 0.
     */
    public static final class ByRowIdDesc extends EntryComparator {
        @Override
        public int compare(BaseRecord lhs, BaseRecord rhs) {
            long j = lhs.id;
            long j2 = rhs.id;
            // Like ByDateDesc, this compares rather than subtracts, so ids far apart cannot
            // overflow.
            if (j < j2) {
                return 1;
            }
            return j > j2 ? -1 : 0;
        }
    }
}
