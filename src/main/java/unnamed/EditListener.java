package unnamed;

/** Colour and label edits from SetColorDialog / ItemPickerDialog, and their tasks' completion. */
public interface EditListener {
    /**
     * The argument order differs between these methods: here position comes before id.
     */
    void onColorSelected(int position, int color, long id, int[] positions, long[] ids);

    void onTextEntered(long id, int position, long[] ids, int[] positions, String label);

    void onDialogDismissed();
}
