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

/**
 * Shows notes grouped by title. While filterText is non-null, every position refers to
 * filteredGroups, otherwise to allGroups.
 */
public final class NotesAdapter extends BaseNotesAdapter {
    public final ArrayList<NoteGroup> allGroups = new ArrayList<>();
    public final ArrayList<NoteGroup> selectedGroups = new ArrayList<>();
    public final ArrayList<NoteGroup> filteredGroups = new ArrayList<>();
    public boolean compactMode;

    public static final class ViewHolder {
        public LinearLayout a;
        public ImageView b;
        public TextView c;
        public CheckBox d;
        public TextView e;
        public TextView f;
        public TextView g;
    }

    /**
     * The index is the group's position in the unfiltered list. Titles change in memory first, then
     * each note's "_label" column is written.
     */
    public static void setGroupLabel(final NotesAdapter adapter, final NoteDatabase info, int index, String value, final String category) {
        final NoteGroup group = adapter.allGroups.get(index);
        group.label = value;
        for (BaseRecord note : group.notes) {
            note.setLabel(value);
        }
        for (BaseRecord note : group.notes) {
            info.updateColumn(category, note.id, note.encrypted, "_label", value);
        }
    }

    /**
     * color holds the note's color: setGroupBackground and setGroupIcon read it back from
     * there.
     */
    public static void setGroupColor(NotesAdapter adapter, NoteDatabase info, int index, int color, String category) {
        NoteGroup group = adapter.allGroups.get(index);
        for (BaseRecord note : group.notes) {
            note.color = color;
        }
        for (BaseRecord note : group.notes) {
            info.updateColor(color, note.id, category);
        }
    }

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
        // The id is just the position, so it changes when the filter changes.
        return (long) i;
    }

    /**
     * Returns true when the group is now selected. Lookup uses the group object itself. The
     * activity must be a NotesActivity.
     */
    @Override
    public final boolean toggleSelection(int i) {
        boolean z;
        NoteGroup group = getItem(i);
        if (this.selectedGroups.contains(group)) {
            this.selectedGroups.remove(group);
            z = false;
        } else {
            this.selectedGroups.add(group);
            z = true;
        }
        ((NotesActivity) this.activity).updateActionMode();
        return z;
    }

    @Override
    public final View getView(int index, View view, ViewGroup group) {
        // Both layouts use the same ViewHolder. The simple layout leaves holder.g unset.
        if (this.compactMode || this.viewMode == 0) {
            return getSimpleView(index, view, group);
        }
        View resultView;
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            resultView = this.inflater.inflate(R.layout.list_item_note, group, false);
            holder.a = (LinearLayout) resultView.findViewById(R.id.note_contents);
            holder.b = (ImageView) resultView.findViewById(R.id.icon_view);
            holder.c = (TextView) resultView.findViewById(R.id.name_view);
            holder.d = (CheckBox) resultView.findViewById(R.id.selectionbox);
            holder.e = (TextView) resultView.findViewById(R.id.title_view);
            holder.f = (TextView) resultView.findViewById(R.id.count_view);
            holder.g = (TextView) resultView.findViewById(R.id.info_view);
            resultView.setTag(holder);
        } else {
            resultView = view;
            holder = (ViewHolder) resultView.getTag();
        }
        NoteGroup group2 = getItem(index);
        String label = group2.label;
        String defaultTitle = this.defaultTitle;
        // An empty label falls back to defaultTitle for display only. The group keeps its empty
        // label.
        if ("".equals(label)) {
            label = defaultTitle;
        }
        setGroupBackground(holder.b, group2, 1);
        setGroupIcon(holder.c, group2);
        if (this.selectionMode) {
            holder.d.setVisibility(View.VISIBLE);
            // The listener is rebound on every bind because a recycled row may hold another
            // position.
            holder.d.setOnClickListener(new CheckClickListener(index));
            holder.d.setChecked(this.selectedGroups.contains(group2));
        } else holder.d.setVisibility(View.GONE);
        holder.e.setText(label);
        holder.f.setText(this.context.getString(R.string.notes_count, group2.notes.size()));
        StringBuilder builder = new StringBuilder();
        // One note name per line, with a trailing newline after the last one.
        for (BaseRecord note : group2.notes) {
            builder.append(note.getName());
            builder.append("\n");
        }
        holder.g.setText(builder.toString());
        // Colors are set again on every bind, so recycled rows follow the current theme.
        holder.a.setBackgroundColor(this.context.getResources().getColor(CryptoUtil.getThemeResource(27, this.theme)));
        holder.g.setBackgroundColor(this.context.getResources().getColor(CryptoUtil.getThemeResource(28, this.theme)));
        TextView textView = holder.e;
        Resources resources = this.context.getResources();
        CryptoUtil.applyTextColor(25, this.theme, resources, textView);
        textView = holder.f;
        resources = this.context.getResources();
        CryptoUtil.applyTextColor(26, this.theme, resources, textView);
        textView = holder.g;
        resources = this.context.getResources();
        CryptoUtil.applyTextColor(25, this.theme, resources, textView);
        return resultView;
    }

    public final View getSimpleView(int index, View view, ViewGroup group) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = this.inflater.inflate(R.layout.simple_list_item_note, group, false);
            holder.a = (LinearLayout) view.findViewById(R.id.note_contents);
            holder.b = (ImageView) view.findViewById(R.id.icon_view);
            holder.b = (ImageView) view.findViewById(R.id.icon_view);
            holder.c = (TextView) view.findViewById(R.id.name_view);
            holder.d = (CheckBox) view.findViewById(R.id.selectionbox);
            holder.e = (TextView) view.findViewById(R.id.title_view);
            holder.f = (TextView) view.findViewById(R.id.count_view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        NoteGroup group2 = getItem(index);
        String label = group2.label;
        String defaultTitle = this.defaultTitle;
        if ("".equals(label)) {
            label = defaultTitle;
        }
        // Compact mode hides the color strip entirely.
        if (this.compactMode) {
            holder.b.setVisibility(View.GONE);
        } else {
            holder.b.setVisibility(View.VISIBLE);
            setGroupBackground(holder.b, group2, 2);
        }
        setGroupIcon(holder.c, group2);
        if (this.selectionMode) {
            holder.d.setVisibility(View.VISIBLE);
            holder.d.setOnClickListener(new CheckClickListener(index));
            holder.d.setChecked(this.selectedGroups.contains(group2));
        } else holder.d.setVisibility(View.GONE);
        holder.e.setText(label);
        holder.f.setText(this.context.getString(R.string.notes_count, group2.notes.size()));
        TextView textView = holder.e;
        Resources resources = this.context.getResources();
        CryptoUtil.applyTextColor(25, this.theme, resources, textView);
        textView = holder.f;
        resources = this.context.getResources();
        CryptoUtil.applyTextColor(26, this.theme, resources, textView);
        return view;
    }

    /**
     * Passes the colors in note order, e.g. notes colored 2,5,2 give {2,5,2}. An empty group gives
     * an empty array.
     */
    public static void setGroupBackground(ImageView view, NoteGroup group, int type) {
        ArrayList<BaseRecord> list = group.notes;
        int[] iArr = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            iArr[i] = ((BaseRecord) list.get(i)).color;
        }
        view.setBackgroundDrawable(new ColorBlockDrawable(iArr, 0, type));
    }

    /**
     * Matching is a case-insensitive substring test on the group label, or on any note's name or
     * path. For example, "Work" keeps a group "Home" that has a note path "/work/a". A null or
     * empty tag turns filtering off. filteredGroups keeps its old contents then, but is not read.
     */
    public final void setQuery(final String tag) {
        if (tag != null && !"".equals(tag)) {
            this.filterText = tag.toLowerCase();
            this.filteredGroups.clear();
            for (NoteGroup group : this.allGroups) {
                matches: {
                    if (!group.label.toLowerCase().contains(this.filterText)) {
                        for (BaseRecord note : group.notes) {
                            String name = note.getName().toLowerCase();
                            String path = note.getText().toLowerCase();
                            if (name.contains(this.filterText) || path.contains(this.filterText)) {
                                // Leaving the labeled block skips the continue below and adds the
                                // group.
                                break matches;
                            } else {
                                continue;
                            }
                        }
                        // No label, name or path matched, so the group is left out.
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

    public NotesAdapter(Context context, String action) {
        super(context);
        loadGroups(context, action);
    }

    /**
     * One group per distinct title, appended to allGroups, which is not cleared here. HashSet
     * order is arbitrary unless the alphabetical sort runs.
     */
    public final void loadGroups(Context context, String action) {
        ArrayList<BaseRecord> notes = new NoteListAdapter(context, action).notes;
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
            // A NoteGroup instance serves as the comparator.
            Collections.sort(this.allGroups, new NoteGroup());
        }
        // Positions are assigned after sorting, so they match display order.
        for (int i = 0; i < this.allGroups.size(); i++) {
            this.allGroups.get(i).position = i;
        }
        notifyDataSetChanged();
    }

    public final void setGroupIcon(TextView view, NoteGroup group) {
        ArrayList<BaseRecord> arrayList = group.notes;
        // count the notes per color and pick the most frequent one
        SparseIntArray sparseIntArray = new SparseIntArray();
        Iterator<BaseRecord> it = arrayList.iterator();
        while (it.hasNext()) {
            BaseRecord note = it.next();
            int i = note.color;
            sparseIntArray.put(i, sparseIntArray.get(i) + 1);
        }
        // With at least one note every count is at least 1, so the loop always replaces this start
        // value.
        int colorIndex = sparseIntArray.valueAt(0);
        int calcIndex = 0;
        for (int i2 = 0; i2 < sparseIntArray.size(); i2++) {
            int keyAt = sparseIntArray.keyAt(i2);
            int i3 = sparseIntArray.get(keyAt);
            // The strict comparison keeps the first of equal counts. Keys come in ascending order,
            // so ties go to the smaller color: colors 3,1,3,1 pick 1.
            if (calcIndex < i3) {
                calcIndex = i3;
                colorIndex = keyAt;
            }
        }
        int i4 = this.context.getResources().getColor(CryptoUtil.getThemeResource(25, this.theme));
        view.setBackgroundDrawable(new ColorBlockDrawable(colorIndex, i4));
        // Shows the first character of the label, or "?" for an empty label.
        view.setText(group.label.length() > 0 ? group.label.substring(0, 1) : "?");
        view.setTextColor(i4);
    }

}
