package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import ru.seldaren.android.notes.R;

/**
 * Base of the note and group adapters: theme, display mode, filter and selection state shared by
 * both. viewMode 0 binds compact list rows, 1 full grid cells.
 */
public abstract class BaseNotesAdapter extends BaseAdapter {
    public final Context context;
    public final int theme;
    public final int viewMode;
    public final LayoutInflater inflater;
    public final String defaultTitle;
    public Object activity;
    public String filterText;
    public boolean selectionMode;
    public EditListener editListener;
    public SelectionListener dataListener;

    public BaseNotesAdapter(Context context) {
        this.context = context;
        // Theme and display mode are read once. A changed preference takes effect only in a new
        // adapter.
        this.theme = AppPrefs.getTheme(context);
        this.viewMode = AppPrefs.getNotesDisplay(context);
        this.inflater = LayoutInflater.from(context);
        this.defaultTitle = context.getString(R.string.default_note_group);
    }

    public abstract boolean toggleSelection(int position);

    /** The row checkbox: toggles the row's selection. */
    public final class CheckClickListener implements View.OnClickListener {
        /**
         * Fixed when the listener is made, so a reused row needs a new listener for its new
         * position.
         */
        public final int position;

        public CheckClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            toggleSelection(position);
        }
    }
}
