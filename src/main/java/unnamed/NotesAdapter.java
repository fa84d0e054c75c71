/*
 * Lists notes grouped by label, one row per distinct label, with a color icon, a note count and,
 * in the full layout, the names of the group's notes. loadGroups builds allGroups from the table's
 * notes. setQuery fills filteredGroups and sets filterText, and getItem and getCount read
 * filteredGroups whenever filterText is non-null, else allGroups. Selection is kept as group
 * objects in selectedGroups. The static setters change a group's notes in memory first and then in
 * the database.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import ru.seldaren.android.notes.NotesActivity;
import ru.seldaren.android.notes.R;

public final class NotesAdapter extends BaseNotesAdapter {
    /**
     * Filled by loadGroups; each group's position equals its index here, which is the index the
     * static setters take.
     */
    public final ArrayList<NoteGroup> allGroups = new ArrayList<>();
    /**
     * Holds group objects rather than positions, so a selection survives filtering.
     */
    public final ArrayList<NoteGroup> selectedGroups = new ArrayList<>();
    public final ArrayList<NoteGroup> filteredGroups = new ArrayList<>();
    /**
     * Forces the simple layout and hides its color bar.
     */
    public boolean compactMode;

    public static final class ViewHolder {
        public LinearLayout container;
        public ImageView colorBar;
        public TextView letter;
        public CheckBox checkBox;
        public TextView titleView;
        public TextView countView;
        public TextView infoView;
    }

    /**
     * The index is the group's position in the unfiltered list. Titles change in memory first, then
     * each note's "_label" column is written.
     */
    public static void setGroupLabel(final NotesAdapter adapter, final NoteDatabase database, int index, String value, final String tableName) {
        final NoteGroup group = adapter.allGroups.get(index);
        group.label = value;
        for (BaseRecord note : group.notes) {
            note.setLabel(value);
        }
        for (BaseRecord note : group.notes) {
            database.updateColumn(tableName, note.id, note.encrypted, "_label", value);
        }
    }

    /**
     * color holds the note's color: setGroupBackground and setGroupIcon read it back from
     * there.
     */
    public static void setGroupColor(NotesAdapter adapter, NoteDatabase database, int index, int color, String tableName) {
        NoteGroup group = adapter.allGroups.get(index);
        for (BaseRecord note : group.notes) {
            note.color = color;
        }
        for (BaseRecord note : group.notes) {
            database.updateColor(color, note.id, tableName);
        }
    }

    /**
     * Positions refer to the list currently shown; an index past its end returns null instead of
     * throwing.
     */
    @Override
    public final NoteGroup getItem(int index) {
        ArrayList<NoteGroup> groups = this.filterText != null ? this.filteredGroups : this.allGroups;
        return index < groups.size() ? groups.get(index) : null;
    }

    @Override
    public final int getCount() {
        return (this.filterText != null ? this.filteredGroups : this.allGroups).size();
    }

    @Override
    public final long getItemId(int i) {
        // The id is the row position within the shown list.
        return i;
    }

    /**
     * Adds the group at position i if absent or removes it if present, and returns true when it is
     * now selected. The activity is told to refresh its action mode either way.
     */
    @Override
    public final boolean toggleSelection(int i) {
        boolean isSelected;
        NoteGroup group = getItem(i);
        if (this.selectedGroups.contains(group)) {
            this.selectedGroups.remove(group);
            isSelected = false;
        } else {
            this.selectedGroups.add(group);
            isSelected = true;
        }
        ((NotesActivity) this.activity).updateActionMode();
        return isSelected;
    }

    /**
     * A full-layout row shows a background built from all note colors, an icon in the dominant
     * color, a checkbox only in selection mode, and one note name per line in infoView. A reused
     * view keeps its holder in the tag, so findViewById runs only for newly inflated rows.
     */
    @Override
    public final View getView(int index, View view, ViewGroup group) {
        // Both layouts use the same ViewHolder. The simple layout leaves holder.infoView unset.
        if (this.compactMode || this.viewMode == 0) {
            return getSimpleView(index, view, group);
        }
        View resultView;
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            resultView = this.inflater.inflate(R.layout.list_item_note, group, false);
            holder.container = (LinearLayout) resultView.findViewById(R.id.note_contents);
            holder.colorBar = (ImageView) resultView.findViewById(R.id.icon_view);
            holder.letter = (TextView) resultView.findViewById(R.id.name_view);
            holder.checkBox = (CheckBox) resultView.findViewById(R.id.selectionbox);
            holder.titleView = (TextView) resultView.findViewById(R.id.title_view);
            holder.countView = (TextView) resultView.findViewById(R.id.count_view);
            holder.infoView = (TextView) resultView.findViewById(R.id.info_view);
            resultView.setTag(holder);
        } else {
            resultView = view;
            holder = (ViewHolder) resultView.getTag();
        }
        NoteGroup noteGroup = getItem(index);
        String label = noteGroup.label;
        if ("".equals(label)) {
            label = defaultTitle;
        }
        setGroupBackground(holder.colorBar, noteGroup, 1);
        setGroupIcon(holder.letter, noteGroup);
        if (this.selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // A fresh listener is made on each bind with the current index, since a recycled row
            // may now show another group.
            holder.checkBox.setOnClickListener(new CheckClickListener(index));
            holder.checkBox.setChecked(this.selectedGroups.contains(noteGroup));
        } else holder.checkBox.setVisibility(View.GONE);
        holder.titleView.setText(label);
        holder.countView.setText(this.context.getString(R.string.notes_count, noteGroup.notes.size()));
        StringBuilder builder = new StringBuilder();
        for (BaseRecord note : noteGroup.notes) {
            builder.append(note.getName());
            builder.append("\n");
        }
        holder.infoView.setText(builder.toString());
        holder.container.setBackgroundColor(this.context.getResources().getColor(CryptoUtil.getThemeResource(27, this.theme)));
        holder.infoView.setBackgroundColor(this.context.getResources().getColor(CryptoUtil.getThemeResource(28, this.theme)));
        TextView textView = holder.titleView;
        Resources resources = this.context.getResources();
        CryptoUtil.applyTextColor(25, this.theme, resources, textView);
        textView = holder.countView;
        resources = this.context.getResources();
        CryptoUtil.applyTextColor(26, this.theme, resources, textView);
        textView = holder.infoView;
        resources = this.context.getResources();
        CryptoUtil.applyTextColor(25, this.theme, resources, textView);
        return resultView;
    }

    /**
     * Binds the same data as getView but without note names; in compact mode the color bar is
     * hidden instead of drawn.
     */
    public final View getSimpleView(int index, View view, ViewGroup group) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = this.inflater.inflate(R.layout.simple_list_item_note, group, false);
            holder.container = (LinearLayout) view.findViewById(R.id.note_contents);
            holder.colorBar = (ImageView) view.findViewById(R.id.icon_view);
            holder.letter = (TextView) view.findViewById(R.id.name_view);
            holder.checkBox = (CheckBox) view.findViewById(R.id.selectionbox);
            holder.titleView = (TextView) view.findViewById(R.id.title_view);
            holder.countView = (TextView) view.findViewById(R.id.count_view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        NoteGroup noteGroup = getItem(index);
        String label = noteGroup.label;
        if ("".equals(label)) {
            label = defaultTitle;
        }
        if (this.compactMode) {
            holder.colorBar.setVisibility(View.GONE);
        } else {
            holder.colorBar.setVisibility(View.VISIBLE);
            setGroupBackground(holder.colorBar, noteGroup, 2);
        }
        setGroupIcon(holder.letter, noteGroup);
        if (this.selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setOnClickListener(new CheckClickListener(index));
            holder.checkBox.setChecked(this.selectedGroups.contains(noteGroup));
        } else holder.checkBox.setVisibility(View.GONE);
        holder.titleView.setText(label);
        holder.countView.setText(this.context.getString(R.string.notes_count, noteGroup.notes.size()));
        TextView textView = holder.titleView;
        Resources resources = this.context.getResources();
        CryptoUtil.applyTextColor(25, this.theme, resources, textView);
        textView = holder.countView;
        resources = this.context.getResources();
        CryptoUtil.applyTextColor(26, this.theme, resources, textView);
        return view;
    }

    /**
     * Collects the colors in note order; for example, notes colored red, red, blue give {red, red,
     * blue}. type is passed to ColorBlockDrawable unchanged: 1 from the full layout, 2 from the
     * simple one.
     */
    public static void setGroupBackground(ImageView view, NoteGroup group, int type) {
        ArrayList<BaseRecord> list = group.notes;
        int[] noteColors = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            noteColors[i] = list.get(i).color;
        }
        view.setBackgroundDrawable(new ColorBlockDrawable(noteColors, 0, type));
    }

    /**
     * Matching is a case-insensitive substring test on the group label, or on any note's name or
     * path. For example, "Work" keeps a group "Home" that has a note path "/work/a". A null or
     * empty query turns filtering off. filteredGroups keeps its old contents then, but is not read.
     */
    public final void setQuery(final String query) {
        if (query != null && !"".equals(query)) {
            this.filterText = query.toLowerCase();
            this.filteredGroups.clear();
            for (NoteGroup group : this.allGroups) {
                // The labeled block decides membership: a label match falls through to the add
                // below, and a note match breaks out of the block to the same add. If neither
                // matches, the continue after the note loop skips the group.
                matches: {
                    if (!group.label.toLowerCase().contains(this.filterText)) {
                        for (BaseRecord note : group.notes) {
                            String name = note.getName().toLowerCase();
                            String path = note.getText().toLowerCase();
                            if (name.contains(this.filterText) || path.contains(this.filterText)) {
                                break matches;
                            } else {
                                continue;
                            }
                        }
                        continue;
                    }
                }
                this.filteredGroups.add(group);
            }
        } else {
            this.filterText = null;
        }
        notifyDataSetChanged();
    }

    /**
     * Groups are loaded before the constructor returns, so the adapter is ready to show at once.
     */
    public NotesAdapter(Context context, String tableName) {
        super(context);
        loadGroups(context, tableName);
    }

    /**
     * Each distinct label becomes one group holding the notes with that label, in their loaded
     * order. Group order follows HashSet iteration unless the sort preference is "alphabetically",
     * in which case NoteGroup serves as the comparator. Positions are assigned after any sort, so
     * they match indexes in allGroups.
     */
    public final void loadGroups(Context context, String tableName) {
        ArrayList<BaseRecord> notes = new NoteListAdapter(context, tableName).notes;
        HashSet<String> set = new HashSet<>();
        for (BaseRecord note : notes) {
            set.add(note.getLabel());
        }
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            String next = it.next();
            NoteGroup group = new NoteGroup();
            group.label = next;
            for (BaseRecord note2 : notes) {
                if (next.equals(note2.getLabel())) {
                    group.notes.add(note2);
                }
            }
            this.allGroups.add(group);
        }
        if ("alphabetically".equals(AppPrefs.getSortType(context))) {
            Collections.sort(this.allGroups, new NoteGroup());
        }
        for (int i = 0; i < this.allGroups.size(); i++) {
            this.allGroups.get(i).position = i;
        }
        notifyDataSetChanged();
    }

    /**
     * Picks the color held by the most notes and draws it behind the label's first character, or
     * "?" for an empty label. SparseIntArray iterates keys in ascending order and only a strictly
     * greater count replaces the best, so ties go to the smaller color value. For example, colors
     * 7, 3, 7 give counts {3:1, 7:2} and pick 7, while colors 7, 3 pick 3.
     */
    public final void setGroupIcon(TextView view, NoteGroup group) {
        ArrayList<BaseRecord> groupNotes = group.notes;
        // count the notes per color and pick the most frequent one
        SparseIntArray colorCounts = new SparseIntArray();
        Iterator<BaseRecord> it = groupNotes.iterator();
        while (it.hasNext()) {
            BaseRecord note = it.next();
            int noteColor = note.color;
            // get returns 0 for an unseen key, so the first note of a color stores 1.
            colorCounts.put(noteColor, colorCounts.get(noteColor) + 1);
        }
        int bestColor = colorCounts.valueAt(0);
        int bestCount = 0;
        for (int colorIndex = 0; colorIndex < colorCounts.size(); colorIndex++) {
            int keyAt = colorCounts.keyAt(colorIndex);
            int noteCount = colorCounts.get(keyAt);
            if (bestCount < noteCount) {
                bestCount = noteCount;
                bestColor = keyAt;
            }
        }
        int textColor = this.context.getResources().getColor(CryptoUtil.getThemeResource(25, this.theme));
        view.setBackgroundDrawable(new ColorBlockDrawable(bestColor, textColor));
        view.setText(group.label.length() > 0 ? group.label.substring(0, 1) : "?");
        view.setTextColor(textColor);
    }

}
