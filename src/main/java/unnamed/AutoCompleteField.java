package unnamed;

/**
 * What DismissHandler uses of material's package-private DropdownMenuEndIconDelegate: the flag
 * and time of the last popup dismissal, and the end icon's shown state.
 */
public abstract class AutoCompleteField {
    /**
     * Plain fields. Nothing here keeps the flag and the time in step.
     */
    public boolean popupDismissed;
    public long popupDismissedAt;

    public abstract void setPopupShown(boolean shown);
}
