package unnamed;

import java.text.Collator;
import java.util.Comparator;

public abstract class Note {
    public long id;
    public byte[] key;
    public byte[] nameBytes;
    public int nameLen;
    public byte[] pathBytes;
    public long rowId;
    public byte[] titleBytes;
    public int titleLen;
    public long modifyTime;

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

    public static abstract class EntryComparator implements Comparator<Note> {
        public EntryComparator() {
            Collator.getInstance();
        }
    }

    /**
     * Newest first. Equal times return 0, so a stable sort keeps their input order.
     */
    public static final class ByDateDesc extends EntryComparator {
        @Override
        public int compare(Note obj, Note obj2) {
            Note lhs = (Note) obj;
            Note rhs = (Note) obj2;
            long j = lhs.modifyTime;
            long j2 = rhs.modifyTime;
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
        public int compare(Note obj, Note obj2) {
            Note lhs = (Note) obj;
            Note rhs = (Note) obj2;
            // toLowerCase uses the default locale. A null name throws.
            return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
        }
    }

    /**
     * Highest rowId first. Equal ids compare as 0.
     */
    public static final class ByRowIdDesc extends EntryComparator {
        @Override
        public int compare(Note obj, Note obj2) {
            Note lhs = (Note) obj;
            Note rhs = (Note) obj2;
            long j = lhs.rowId;
            long j2 = rhs.rowId;
            if (j < j2) {
                return 1;
            }
            return j > j2 ? -1 : 0;
        }
    }
}
