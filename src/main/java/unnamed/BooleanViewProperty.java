package unnamed;

import android.view.View;

/**
 * Boolean property whose reads and writes go through the Api28 helpers, matching the 28 passed to
 * super.
 */
public final class BooleanViewProperty extends ViewHelpers.ViewProperty {
    public BooleanViewProperty(int id) {
        super(id, Boolean.class, 0, 28);
    }

    @Override
    public final Object get(View view) {
        return ViewHelpers.Api28.readFlag(view);
    }

    @Override
    public final void set(View view, Object value) {
        // The value must be a Boolean, or the cast fails.
        ViewHelpers.Api28.writeFlag(view, (Boolean) value);
    }

    @Override
    public final boolean shouldUpdate(Object oldValue, Object newValue) {
        return !((ViewHelpers.ViewProperty) null).valuesEqual((Boolean) oldValue, (Boolean) newValue);
    }
}
