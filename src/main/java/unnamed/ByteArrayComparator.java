/*
 * Orders byte arrays by length first, shorter before longer, and only compares contents when the
 * lengths are equal, returning the first differing pair.
 */
package unnamed;

import java.util.Comparator;

public final class ByteArrayComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        byte[] a1 = (byte[]) o1;
        byte[] a2 = (byte[]) o2;
        if (a1.length == a2.length) {
            int i = 0;
            int j = a1.length;
            while (i < j) {
                byte b1 = a1[i];
                byte b2 = a2[i];
                if (b1 != b2) {
                    // Bytes are signed, so -1 sorts before 1; subtracting two bytes cannot
                    // overflow an int.
                    return b1 - b2;
                }
                i++;
            }
            return 0;
        }
        return a1.length - a2.length;
    }
}
