/*
 * A Runnable that runs one of two deferred UI actions, chosen by kind. Kind 0 delivers a loaded
 * Typeface to a font callback. Any other kind shows an invalid-date error on a DateFormatWatcher's
 * text field and then calls the watcher's onInvalidDate.
 */
package unnamed;

import androidx.core.content.res.ResourcesCompat;
import com.google.android.material.datepicker.MaterialDatePicker;
import android.content.Context;
import android.graphics.Typeface;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;
import java.util.Date;

public final class DeferredTask implements Runnable {
    /**
     * Anything other than 0 is routed to the date-format branch.
     */
    public final int kind;
    /**
     * Cast at run time to the type its kind expects, so a mismatched pair throws
     * ClassCastException only when run() is called.
     */
    public final Object target;
    public final Object argument;

    public DeferredTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ResourcesCompat.FontCallback) this.target).onFontRetrieved((Typeface) this.argument);
                return;
            default:
                DateFormatWatcher watcher = (DateFormatWatcher) this.target;
                String pattern = (String) this.argument;
                TextInputLayout textInputLayout = watcher.textInputLayout;
                DateFormat dateFormat = watcher.dateFormat;
                Context context = textInputLayout.getContext();
                String string = context.getString(com.google.android.material.R.string.mtrl_picker_invalid_format);
                // Spaces become non-breaking spaces so the expected pattern is not split across
                // lines when the error text wraps.
                String message = String.format(context.getString(com.google.android.material.R.string.mtrl_picker_invalid_format_use), new Object[]{pattern.replace(' ', '\u00a0')});
                StringBuilder sb = new StringBuilder();
                sb.append(string);
                sb.append("\n");
                sb.append(message);
                sb.append("\n");
                // The example is today's date in UTC, formatted with the watcher's own DateFormat,
                // so it always matches the pattern the field accepts.
                sb.append(String.format(context.getString(com.google.android.material.R.string.mtrl_picker_invalid_format_example), new Object[]{dateFormat.format(new Date(MaterialDatePicker.todayInUtcMilliseconds())).replace(' ', '\u00a0')}));
                // The error has three lines: the invalid-format message, the expected pattern, and
                // the example date.
                textInputLayout.setError(sb.toString());
                // Called after the error is set, so the watcher reacts with the message already
                // shown.
                watcher.onInvalidDate();
                return;
        }
    }
}
