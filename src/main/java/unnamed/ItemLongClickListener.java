package unnamed;

import android.view.View;

import ru.seldaren.android.notes.R;
import ru.seldaren.android.notes.adapter.NotePagerAdapter;
import ru.seldaren.android.notes.view.NoteImageView;

/**
 * Long press on an attachment row of a note page: action 0 asks to remove the attachment; the
 * confirmation names it by the hash of its path (or URI), as NoteActivity.onDialogConfirmed matches.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final NotePagerAdapter adapter;
    public final NoteImageView image;
    public final int position;
    public final int action;

    public ItemLongClickListener(NotePagerAdapter adapter, NoteImageView image, int position, int action) {
        this.adapter = adapter;
        this.image = image;
        this.position = position;
        this.action = action;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (action) {
            case 0: {
                // Uses the path's hash when there is a path, and the URI's otherwise. An equal
                // string always gives an equal hash, so the confirmation can be matched to this
                // attachment.
                int hash = image.getImageFilePath() != null ? image.getImageFilePath().hashCode()
                        : image.getImageFileUri().hashCode();
                adapter.activity.showConfirmationDialog(R.string.remove_attachment, -1, position, hash);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
            default:
                // Other actions return false and leave the long press unhandled.
                return false;
        }
    }
}
