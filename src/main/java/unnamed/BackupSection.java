package unnamed;

import java.util.ArrayList;

/**
 * One notes table in a backup file or a share: its name ("simple_notes" / "protected_notes")
 * and its notes.
 */
public final class BackupSection {
    public String name;
    public ArrayList<BaseRecord> notes = new ArrayList<>();

    public BackupSection() {
    }

    /**
     * The list is kept as given, not copied. The no-argument form starts with an empty list.
     */
    public BackupSection(String name, ArrayList<BaseRecord> notes) {
        this.name = name;
        this.notes = notes;
    }
}
