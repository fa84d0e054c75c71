package unnamed;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * The notes that share one label; position is the group's index in the unfiltered list. As a
 * comparator it orders groups by label, ignoring case.
 */
public final class NoteGroup implements Comparator<NoteGroup> {
    public String label;
    public ArrayList<BaseRecord> notes = new ArrayList<>();
    public int position;

    @Override
    public int compare(NoteGroup a, NoteGroup b) {
        // Both labels must be non-null. Labels that differ only in case compare equal.
        return a.label.compareToIgnoreCase(b.label);
    }
}
