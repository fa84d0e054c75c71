package unnamed;

/** The OK of a ConfirmationDialog. */
public interface ConfirmListener {
    /**
     * Receives the values given to ConfirmationDialog, unchanged.
     */
    void onDialogConfirmed(long id, int position, long[] ids, int[] positions, int imageHashCode);
}
