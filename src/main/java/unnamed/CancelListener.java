package unnamed;

/** A colour or label dialog closed. */
public interface CancelListener {
    /**
     * Takes no arguments, so listeners learn only that the dialog closed.
     */
    void onDialogCancelled();
}
