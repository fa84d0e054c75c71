/*
 * Passes a typeface to the applier when font loading ends: the retrieved one on success, the
 * fallback given at construction on failure, unless callbackDisabled is set.
 */
package unnamed;

import com.google.android.material.resources.TextAppearanceFontCallback;
import android.graphics.Typeface;

public final class TypefaceCallback extends TextAppearanceFontCallback {
    public boolean callbackDisabled;
    public final Typeface typeface;
    public final TypefaceApplier callback;

    public TypefaceCallback(TypefaceApplier callback, Typeface typeface) {
        this.typeface = typeface;
        this.callback = callback;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        if (!callbackDisabled) {
            callback.apply(typeface);
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean fromCache) {
        if (!callbackDisabled) {
            // The parameter shadows the field, so the retrieved typeface is applied; fromCache is
            // ignored.
            callback.apply(typeface);
        }
    }

    public interface TypefaceApplier {
        void apply(Typeface typeface);
    }
}
