package unnamed;

import android.graphics.Rect;

import androidx.core.view.WindowInsetsCompat;

/**
 * What WindowInsetsApplier uses of appcompat's package-private AppCompatDelegateImpl: the status
 * guard update, which returns the top inset left for the content.
 */
public abstract class AppCompatDelegateImpl {
    /**
     * Inset values here are in pixels, as WindowInsetsCompat gives them.
     */
    public abstract int updateStatusGuard(WindowInsetsCompat insets, Rect rectForStatusGuard);
}
