package unnamed;

import androidx.core.view.ViewCompat;
import android.view.View;

/**
 * Boolean property (screen-reader focusable) whose reads and writes go through ViewCompat, matching the 28 passed to
 * super.
 */
public final class BooleanViewProperty extends ViewHelpers.ViewProperty {
    public BooleanViewProperty(int id) {
        super(id, Boolean.class, 0, 28);
    }

    @Override
    public final Object get(View view) {
        return ViewCompat.isScreenReaderFocusable(view);
    }

    @Override
    public final void set(View view, Object value) {
        // The value must be a Boolean, or the cast fails.
        ViewCompat.setScreenReaderFocusable(view, (Boolean) value);
    }

    @Override
    public final boolean shouldUpdate(Object oldValue, Object newValue) {
        return !ViewHelpers.ViewProperty.valuesEqual((Boolean) oldValue, (Boolean) newValue);
    }
}
