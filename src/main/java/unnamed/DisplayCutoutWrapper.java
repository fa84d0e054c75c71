/*
 * Wraps a platform DisplayCutout so that two wrappers are equal and hash alike exactly when their
 * cutouts do, with a null cutout allowed. A nested holder forwards to the DisplayCutout
 * constructor and to getters for the bounding rectangles and the four safe insets.
 */
package unnamed;

import androidx.core.util.ObjectsCompat;
import android.graphics.Rect;
import android.view.DisplayCutout;

import java.util.List;

public final class DisplayCutoutWrapper {
    public final DisplayCutout cutout;

    @Override
    public final String toString() {
        return new StringBuilder("DisplayCutoutCompat{").append(cutout).append("}").toString();
    }

    public DisplayCutoutWrapper(DisplayCutout cutout) {
        this.cutout = cutout;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            Class type = o.getClass();
            // Exact class match, so an object of any other class never equals a wrapper.
            if (DisplayCutoutWrapper.class == type) {
                DisplayCutoutWrapper other = (DisplayCutoutWrapper) o;
                return ObjectsCompat.equals(cutout, other.cutout);
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        DisplayCutout cutout = this.cutout;
        // A null cutout hashes to 0, matching equals, where ObjectsCompat.equals treats two null
        // cutouts as equal.
        return cutout == null ? 0 : cutout.hashCode();
    }

    /**
     * DisplayCutout is a platform class from API level 28, so these forwarders can only run there
     * and above.
     */
    public static final class DisplayCutoutApi28 {
        public static DisplayCutout create(Rect rect, List<Rect> list) {
            return new DisplayCutout(rect, list);
        }

        public static List<Rect> getBoundingRects(DisplayCutout cutout) {
            return cutout.getBoundingRects();
        }

        public static int getBottomInset(DisplayCutout cutout) {
            return cutout.getSafeInsetBottom();
        }

        public static int getLeftInset(DisplayCutout cutout) {
            return cutout.getSafeInsetLeft();
        }

        public static int getRightInset(DisplayCutout cutout) {
            return cutout.getSafeInsetRight();
        }

        public static int getTopInset(DisplayCutout cutout) {
            return cutout.getSafeInsetTop();
        }
    }
}
