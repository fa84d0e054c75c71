package unnamed;

/**
 * Kind of ad an AdView asks for.
 */
public enum AdType {
    /**
     * The only kind, which BannerSlot carries for each slot.
     */
    DEFAULT
}
