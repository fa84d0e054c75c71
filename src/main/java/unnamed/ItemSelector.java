package unnamed;

/**
 * Holds the accessor type ItemFieldAccessor implements (core's package-private
 * TypefaceCompatBaseImpl.StyleExtractor: weight and italic of a font entry).
 */
public final class ItemSelector {
    /**
     * Items arrive as Object, so each implementation casts to its own item type.
     */
    public interface Accessor {
        int getWeight(Object item);

        boolean isItalic(Object item);
    }
}
