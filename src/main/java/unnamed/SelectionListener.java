package unnamed;

/** Notes were removed (DeleteNotesTask): the single id or the ids, -1/null when unused. */
public interface SelectionListener {
    /**
     * Only one of the two forms carries data. Test ids for null first.
     */
    void onNotesSelectionChanged(long id, long[] ids);
}
