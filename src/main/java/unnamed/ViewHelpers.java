/*
 * Base class for a typed view property with abstract get, set and change-test methods. Subclasses
 * supply the behaviour, and the fixed tag key, value class, content-change type and minimum API
 * level are set here.
 */
package unnamed;

import android.view.View;

/**
 * Holds the base BooleanViewProperty extends: core's package-private
 * ViewCompat.AccessibilityViewProperty (tag key, value type, content-change type, API level).
 */
public final class ViewHelpers {
    public abstract static class ViewProperty {
        public final int tagKey;
        public final Class<?> type;
        public final int contentChangeType;
        public final int frameworkMinimumSdk;

        public ViewProperty(int tagKey, Class<?> type, int contentChangeType, int frameworkMinimumSdk) {
            this.tagKey = tagKey;
            this.type = type;
            this.contentChangeType = contentChangeType;
            this.frameworkMinimumSdk = frameworkMinimumSdk;
        }

        public abstract Object get(View view);

        public abstract void set(View view, Object value);

        public abstract boolean shouldUpdate(Object oldValue, Object newValue);

        /**
         * Null counts as false.
         */
        public static boolean valuesEqual(Boolean a, Boolean b) {
            // Each side is reduced to a primitive before comparing, so valuesEqual(null, false) is
            // true and valuesEqual(null, true) is false.
            return (a != null && a) == (b != null && b);
        }
    }
}
