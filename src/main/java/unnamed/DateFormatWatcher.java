package unnamed;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;

/**
 * What DeferredTask reads of material's package-private datepicker DateFormatTextWatcher: the input
 * layout that shows the error, the expected date format, and the invalid-date hook.
 */
public abstract class DateFormatWatcher {
    public TextInputLayout textInputLayout;
    public DateFormat dateFormat;

    /**
     * Subclasses decide what happens when typed text does not parse with dateFormat.
     */
    public abstract void onInvalidDate();
}
