package unnamed;

import java.text.Collator;
import java.util.Comparator;

public abstract class BaseRecord {
    // Columns: id=_id, nameBytes=_name, pathBytes=_text, titleBytes=_label, titleLength=_encrypted,
    // nameLength=_color, key=_attachments, sizeBytes=_date_created, dateAdded=_date_modified.
    public long sizeBytes;
    public byte[] key;
    public byte[] nameBytes;
    public int nameLength;
    public byte[] pathBytes;
    public long id;
    public byte[] titleBytes;
    public int titleLength;
    public long dateAdded;

    public abstract String getName();
    public abstract String getPath();
    public abstract String getTitle();

    public abstract void setName(String name);
    public abstract void setPath(String path);
    public abstract void setTitle(String title);

    public final String getKey() {
        byte[] bArr = this.key;
        // A null key yields null. The bytes are decoded with the platform default charset.
        return bArr == null ? null : new String(bArr);
    }

    public static abstract class EntryComparator implements Comparator<BaseRecord> {
        public EntryComparator() {
            Collator.getInstance();
        }
    }

    /**
     * Newest first. Equal times return 0, so a stable sort keeps their input order.
     */
    public static final class ByDateDesc extends EntryComparator {
        @Override
        public int compare(BaseRecord obj, BaseRecord obj2) {
            BaseRecord lhs = (BaseRecord) obj;
            BaseRecord rhs = (BaseRecord) obj2;
            long j = lhs.dateAdded;
            long j2 = rhs.dateAdded;
            // Explicit comparisons avoid the overflow that subtracting two longs into an int could
            // cause.
            if (j < j2) {
                return 1;
            }
            return j > j2 ? -1 : 0;
        }
    }

    public static final class ByName extends EntryComparator {
        @Override
        public int compare(BaseRecord obj, BaseRecord obj2) {
            BaseRecord lhs = (BaseRecord) obj;
            BaseRecord rhs = (BaseRecord) obj2;
            // toLowerCase uses the default locale.
            return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
        }
    }

    /**
     * Highest id first. Equal ids compare as 0.
     */
    public static final class ByRowIdDesc extends EntryComparator {
        @Override
        public int compare(BaseRecord obj, BaseRecord obj2) {
            BaseRecord lhs = (BaseRecord) obj;
            BaseRecord rhs = (BaseRecord) obj2;
            long j = lhs.id;
            long j2 = rhs.id;
            if (j < j2) {
                return 1;
            }
            return j > j2 ? -1 : 0;
        }
    }
}
