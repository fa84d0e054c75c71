package unnamed;

import android.graphics.Rect;

/**
 * The part of androidx.window.sidecar.SidecarDisplayFeature that NonEmptyRectPredicate reads. The
 * sidecar API is supplied by the device maker and is in no library jar.
 */
public interface SidecarDisplayFeature {
    /**
     * The feature's bounds on the display. NonEmptyRectPredicate tests them for emptiness.
     */
    Rect getRect();
}
