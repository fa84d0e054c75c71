/*
 * Turns a list of Pair objects into a map sized to the list, and copies array ranges with default
 * arguments chosen by a bit mask.
 */
package unnamed;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class PairMapUtils {
    public static final Map toMap(ArrayList array) {
        Map map;
        int size = array.size();
        // An empty list gives an empty map and a single pair gives an immutable singleton map;
        // only two or more pairs get a mutable LinkedHashMap.
        if (size == 0) {
            map = MapsKt.emptyMap();
        } else if (size != 1) {
            LinkedHashMap linkedHashMap = new LinkedHashMap(MapsKt.mapCapacity(array.size()));
            putPairs(array, linkedHashMap);
            map = linkedHashMap;
        } else {
            Pair pair = (Pair) array.get(0);
            Intrinsics.checkNotNullParameter(pair, "pair");
            map = Collections.singletonMap(pair.first, pair.second);
            Intrinsics.checkNotNullExpressionValue(map, "singletonMap(pair.first, pair.second)");
        }
        return map;
    }

    /**
     * Insertion order follows the list; a repeated first value keeps its first position but takes
     * the last pair's second value.
     */
    public static final void putPairs(ArrayList pairs, LinkedHashMap map) {
        Iterator it = pairs.iterator();
        while (it.hasNext()) {
            Pair pair = (Pair) it.next();
            map.put(pair.first, pair.second);
        }
    }

    public static /* synthetic */ void copyRange$default(Object[] source, Object[] destination, int destinationOffset, int startIndex, int endIndex, int mask) {
        int offset;
        int start;
        int end;
        // Bit 2 defaults the offset to 0, bit 4 the start to 0 and bit 8 the end to source.length;
        // for example, mask 12 copies all of source into destination starting at
        // destinationOffset.
        if ((mask & 2) != 0) {
            offset = 0;
        } else {
            offset = destinationOffset;
        }
        if ((mask & 4) != 0) {
            start = 0;
        } else {
            start = startIndex;
        }
        if ((mask & 8) != 0) {
            end = source.length;
        } else {
            end = endIndex;
        }
        Intrinsics.checkNotNullParameter(source, "<this>");
        System.arraycopy(source, start, destination, offset, end - start);
    }
}
