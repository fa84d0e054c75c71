package unnamed;

import java.util.ArrayList;

/**
 * The languages the notes server is asked in, in insertion order. The list is mutable and shared.
 */
public final class Languages {
    public static final ArrayList SUPPORTED;

    static {
        ArrayList arrayList = new ArrayList();
        SUPPORTED = arrayList;
        arrayList.add("ru");
        arrayList.add("en");
    }
}
