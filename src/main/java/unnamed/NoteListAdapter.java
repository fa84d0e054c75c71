/*
 * Loads notes from a database table or a NoteGroup into a sorted list and shows them as list rows.
 * Each note can be shown in one of two row layouts, with search filtering and multi-selection. The
 * notes list is the master data. The ids array mirrors its order, filteredNotes holds the search
 * hits, and selectedNotes holds the checked notes. Whether filterText is null decides which list
 * getCount, getItem and getItemId read. Any code that changes notes or their order must then call
 * updateIds, and setQuery too if a search is active, before notifying the list.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import ru.seldaren.android.notes.NotesActivity;
import ru.seldaren.android.notes.R;

public final class NoteListAdapter extends BaseNotesAdapter {
    /**
     * Parallel to notes: ids[i] is notes.get(i).id. It is only valid after updateIds runs, so
     * rebuild it after every change to notes or their order.
     */
    public long[] ids;
    /**
     * Master list in display order. The sort preference decides that order, and getItem reads this
     * list whenever no search is active.
     */
    public final ArrayList<BaseRecord> notes = new ArrayList<>();

    /**
     * Checked notes, kept as references. toggleSelection removes a note that is already present,
     * so toggling never adds the same note twice.
     */
    public final ArrayList<BaseRecord> selectedNotes = new ArrayList<>();
    /**
     * Search hits in master-list order. Only setQuery rebuilds this list, and it is ignored while
     * filterText is null, so stale contents after a cleared search do no harm.
     */
    public final ArrayList<BaseRecord> filteredNotes = new ArrayList<>();

    /**
     * DateFormat instances are not synchronized, so this shared static one should only be used
     * from one thread, such as the one that binds rows.
     */
    public static final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
    /**
     * Caches a row's child views so findViewById runs once per inflated row; the holder rides on
     * the row as its tag. The preview field stays null for compact rows.
     */
    public static final class ViewHolder {
        public ImageView colorBar;
        public TextView letter;
        public ImageView attachmentIcon;
        public CheckBox checkBox;
        public TextView title;
        public TextView content;
        public TextView date;
        public TextView preview;
        public LinearLayout container;
    }

    /**
     * Starts with empty lists and no ids array. The other constructors call this first, then fill
     * the list.
     */
    public NoteListAdapter(Context context) {
        super(context);
    }

    /**
     * Loads every row of the table tableName; it is a table name, not a text filter.
     * _encrypted equal to 1 gives an EncryptedRecord; any other value gives a PlainNote.
     */
    public NoteListAdapter(Context context, String tableName) {
        this(context);
        // Every open resource is closed before the constructor returns: the cursor first, then the
        // database, then the helper.
        SQLiteOpenHelper helper = new NoteDatabase.DatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] projection = {"_id", "_name", "_text", "_label", "_encrypted", "_color", "_attachments", "_date_created", "_date_modified"};
        // No selection, grouping or order is given, so every row comes back in the database's own
        // order until the sort below.
        Cursor cursor = db.query(tableName, projection, null, null, null, null, null);
        // Loops getCount times. A row is only read when moveToNext succeeds.
        for (int i = 0; i < cursor.getCount(); i++) {
            if (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if a projected column is
                // missing from the table.
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                byte[] name = cursor.getBlob(cursor.getColumnIndexOrThrow("_name"));
                byte[] text = cursor.getBlob(cursor.getColumnIndexOrThrow("_text"));
                byte[] label = cursor.getBlob(cursor.getColumnIndexOrThrow("_label"));
                int encrypted = cursor.getInt(cursor.getColumnIndexOrThrow("_encrypted"));
                int color = cursor.getInt(cursor.getColumnIndexOrThrow("_color"));
                byte[] attachments = cursor.getBlob(cursor.getColumnIndexOrThrow("_attachments"));
                long dateCreated = cursor.getLong(cursor.getColumnIndexOrThrow("_date_created"));
                long dateModified = cursor.getLong(cursor.getColumnIndexOrThrow("_date_modified"));
                BaseRecord note;
                if (encrypted == 1) {
                    note = new EncryptedRecord(id, name, text, label, color, attachments, dateCreated, dateModified);
                } else {
                    note = new PlainNote(id, name, text, label, color, attachments, dateCreated, dateModified);
                }
                notes.add(note);
            }
        }
        cursor.close();
        if (db.isOpen()) db.close();
        helper.close();
        // Only three sort values are recognised. Any other value, including null, leaves the rows
        // in query order.
        if ("alphabetically".equals(AppPrefs.getSortType(context))) Collections.sort(notes, new BaseRecord.ByName());
        else if ("sort_by_id".equals(AppPrefs.getSortType(context))) Collections.sort(notes, new BaseRecord.ByRowIdDesc());
        else if ("sort_by_date_modified".equals(AppPrefs.getSortType(context))) Collections.sort(notes, new BaseRecord.ByDateDesc());
        // Rebuilt after sorting so that ids[i] matches the note now at position i.
        updateIds();
        notifyDataSetChanged();
    }

    public NoteListAdapter(Context context, NoteGroup batch) {
        this(context);
        addBatch(batch);
    }

    /**
     * The batch is appended and then the whole list is re-sorted, so its notes end up mixed in
     * with the others. Nothing checks for notes already present, so adding the same batch twice
     * lists them twice.
     */
    public final void addBatch(NoteGroup batch) {
        ArrayList<BaseRecord> newNotes = batch.notes;
        notes.addAll(newNotes);
        if ("alphabetically".equals(AppPrefs.getSortType(context))) Collections.sort(notes, new BaseRecord.ByName());
        else if ("sort_by_id".equals(AppPrefs.getSortType(context))) Collections.sort(notes, new BaseRecord.ByRowIdDesc());
        else if ("sort_by_date_modified".equals(AppPrefs.getSortType(context))) Collections.sort(notes, new BaseRecord.ByDateDesc());
        updateIds();
        // An active search is run again, so the new notes are matched too.
        if (filterText != null) setQuery(filterText);
        notifyDataSetChanged();
    }

    /**
     * Always allocates a fresh array sized to notes, so one that shrank leaves no stale ids
     * behind.
     */
    public final void updateIds() {
        ids = new long[notes.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = notes.get(i).id;
        }
    }

    /**
     * The first UTF-16 character of the name becomes the icon text, for example "Groceries" gives
     * "G", and an empty name gives "?". The same theme color is passed to the block drawable and
     * used as the text color.
     */
    public final void setIconLetter(TextView letterView, BaseRecord note) {
        int color = context.getResources().getColor(CryptoUtil.getThemeResource(25, theme));
        letterView.setBackgroundDrawable(new ColorBlockDrawable(note.color, color));
        letterView.setText(note.getName().length() > 0 ? note.getName().substring(0, 1) : "?");
        letterView.setTextColor(color);
    }

    @Override
    public final boolean toggleSelection(int i) {
        BaseRecord note = getItem(i);
        boolean isSelected;
        if (selectedNotes.contains(note)) {
            selectedNotes.remove(note);
            isSelected = false;
        } else {
            selectedNotes.add(note);
            isSelected = true;
        }
        ((NotesActivity) activity).updateActionMode();
        return isSelected;
    }

    @Override
    public final BaseRecord getItem(int location) {
        // Past the end (the list asks for position 0 of an empty search result) there is no note.
        if (location >= getCount()) {
            return null;
        }
        // A negative location is not caught above and makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return (filterText != null ? filteredNotes : notes).get(location);
    }

    /**
     * Searches the whole master list, even while a search is active. It is a linear scan that
     * returns the first note with that id, or null when none has it.
     */
    public final BaseRecord findById(long id) {
        for (BaseRecord note : notes) {
            if (note.id == id) {
                return note;
            }
        }
        return null;
    }

    @Override
    public final int getCount() {
        // Counts whichever list getItem reads, so the two always agree on the valid range.
        return (filterText != null ? filteredNotes : notes).size();
    }

    @Override
    public final long getItemId(int location) {
        BaseRecord note = getItem(location);
        // Positions past the end map to -1 rather than throwing, because getItem returns null
        // there.
        return note == null ? -1 : note.id;
    }

    @Override
    public final View getView(int location, View convertView, ViewGroup parent) {
        // viewMode 0 uses the compact layout without a preview. Any other value uses the full
        // layout with a path preview and themed backgrounds.
        if (viewMode == 0) {
            ViewHolder holder;
            // Rows are only inflated when the list has none to recycle; a recycled row gets its
            // holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.label_list_item_compact, parent, false);
                holder.container = (LinearLayout) convertView.findViewById(R.id.note_contents);
                holder.colorBar = (ImageView) convertView.findViewById(R.id.color_bar);
                holder.letter = (TextView) convertView.findViewById(R.id.icon_letter);
                holder.attachmentIcon = (ImageView) convertView.findViewById(R.id.attachment_icon);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.selectionbox);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.content = (TextView) convertView.findViewById(R.id.text);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BaseRecord note = getItem(location);
            String noteContent = note.getLabel();
            // An empty title falls back to defaultTitle so the row never shows blank content.
            if ("".equals(noteContent)) {
                noteContent = defaultTitle;
            }
            holder.colorBar.setBackgroundDrawable(new ColorBlockDrawable(new int[] {note.color}, 0, 2));
            setIconLetter(holder.letter, note);

            // Any non-null attachments value shows the icon, even an empty one.
            if (note.getAttachments() != null) {
                holder.attachmentIcon.setImageResource(CryptoUtil.getThemeResource(17, theme));
                holder.attachmentIcon.setVisibility(View.VISIBLE);
            } else {
                holder.attachmentIcon.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind because rows are recycled. Without that, a
            // reused checkbox would toggle the note at its old position.
            if (selectionMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setOnClickListener(new CheckClickListener(location));
                holder.checkBox.setChecked(selectedNotes.contains(note));
            } else holder.checkBox.setVisibility(View.GONE);

            holder.title.setText(note.getName());
            holder.content.setText(noteContent);
            holder.date.setText(getDateLabel(note));

            // Text colors are applied on every bind, so recycled rows follow the current theme.
            CryptoUtil.applyTextColor(25, theme, context.getResources(), holder.title);
            CryptoUtil.applyTextColor(26, theme, context.getResources(), holder.content);
            CryptoUtil.applyTextColor(26, theme, context.getResources(), holder.date);
            holder.date.setVisibility(View.VISIBLE);
            return convertView;
        }

        // The full layout is bound like the compact one, plus a preview of the note's text and
        // themed container and preview backgrounds.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.label_list_item, parent, false);
            holder.container = (LinearLayout) convertView.findViewById(R.id.note_contents);
            holder.colorBar = (ImageView) convertView.findViewById(R.id.color_bar);
            holder.letter = (TextView) convertView.findViewById(R.id.icon_letter);
            holder.attachmentIcon = (ImageView) convertView.findViewById(R.id.attachment_icon);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.selectionbox);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.content = (TextView) convertView.findViewById(R.id.text);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.preview = (TextView) convertView.findViewById(R.id.preview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BaseRecord note = getItem(location);
        String noteContent = note.getLabel();
        if ("".equals(noteContent)) {
            noteContent = defaultTitle;
        }
        holder.colorBar.setBackgroundDrawable(new ColorBlockDrawable(new int[] {note.color}, 0, 1));
        setIconLetter(holder.letter, note);

        if (note.getAttachments() != null) {
            holder.attachmentIcon.setImageResource(CryptoUtil.getThemeResource(17, theme));
            holder.attachmentIcon.setVisibility(View.VISIBLE);
        } else {
            holder.attachmentIcon.setVisibility(View.GONE);
        }
        if (selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setOnClickListener(new CheckClickListener(location));
            holder.checkBox.setChecked(selectedNotes.contains(note));
        } else holder.checkBox.setVisibility(View.GONE);

        holder.title.setText(note.getName());
        holder.content.setText(noteContent);
        holder.date.setText(getDateLabel(note));
        // The preview shows the note's whole text; only this layout has that view.
        holder.preview.setText(note.getText());

        // Background colors are set on every bind, so a theme change reaches recycled rows too.
        holder.container.setBackgroundColor(context.getResources().getColor(CryptoUtil.getThemeResource(27, theme)));
        holder.preview.setBackgroundColor(context.getResources().getColor(CryptoUtil.getThemeResource(28, theme)));

        CryptoUtil.applyTextColor(25, theme, context.getResources(), holder.title);
        CryptoUtil.applyTextColor(26, theme, context.getResources(), holder.content);
        CryptoUtil.applyTextColor(26, theme, context.getResources(), holder.date);
        CryptoUtil.applyTextColor(25, theme, context.getResources(), holder.preview);
        holder.date.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * A null or empty query turns filtering off. Any other query is lower-cased and matched as a
     * substring of the lower-cased name or text, in the default locale. For example, "Shop"
     * becomes "shop" and matches a note named "Shopping" or one whose text is "go to the shop".
     */
    public final void setQuery(String query) {
        if (query == null || "".equals(query)) {
            filterText = null;
        } else {
            filterText = query.toLowerCase();
            filteredNotes.clear();
            for (BaseRecord item : notes) {
                String title = item.getName().toLowerCase();
                String path = item.getText().toLowerCase();
                if (title.contains(filterText) || path.contains(filterText)) {
                    filteredNotes.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    public final String getDateLabel(BaseRecord item) {
        // dateModified is read as milliseconds since the epoch.
        String date = dateFormat.format(new Date(item.dateModified));
        // A note with encrypted equal to 1 is labelled as protected; any other value, including 0,
        // as simple.
        String label = context.getString(item.encrypted == 1 ? R.string.title : R.string.titles);
        // The string resource titles_info is filled with the formatted date as its first argument
        // and the chosen label as its second.
        return context.getString(R.string.titles_info, date, label);
    }
}
