package unnamed;

import android.content.DialogInterface;

/**
 * One dialog-button listener that picks its behaviour by index. ConfirmDialog's OK (3) has no known
 * action, so like every other index it leaves the work to the dialog, which closes on the click.
 */
public final class IndexedClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int index;

    /**
     * The index alone picks the behaviour, so the "which" argument is ignored and one class can
     * serve any button.
     */
    public IndexedClickListener(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // No index matches a case, so every click ends here with no action.
        switch (index) {
            default:
        }
    }
}
