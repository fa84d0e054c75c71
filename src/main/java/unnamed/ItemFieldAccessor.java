package unnamed;

import androidx.core.content.res.FontResourcesParserCompat;

/**
 * Reads the fields directly. Items must be FontFileResourceEntry instances or the cast fails.
 */
public final class ItemFieldAccessor implements ItemSelector.Accessor {
    @Override
    public int getWeight(Object item) {
        return ((FontResourcesParserCompat.FontFileResourceEntry) item).getWeight();
    }

    @Override
    public boolean isItalic(Object item) {
        return ((FontResourcesParserCompat.FontFileResourceEntry) item).isItalic();
    }

}
