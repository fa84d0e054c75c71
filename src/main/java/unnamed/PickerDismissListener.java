package unnamed;

import android.content.DialogInterface;

/** Tells the label dialog's host that the dialog closed. */
public final class PickerDismissListener implements DialogInterface.OnDismissListener {
    public final ItemPickerDialog picker;

    public PickerDismissListener(ItemPickerDialog picker) {
        this.picker = picker;
    }

    /**
     * Fires on every dismissal, including after a choice. picker.callback must implement
     * CancelListener, or the cast throws.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ((CancelListener) picker.callback).onDialogCancelled();
    }
}
