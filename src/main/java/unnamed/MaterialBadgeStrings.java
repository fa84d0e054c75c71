/*
 * Holds the resource id of the badge content description string.
 */
package unnamed;

public final class MaterialBadgeStrings {
    public static final int mtrl_badge_content_description;

    static {
        mtrl_badge_content_description = 0x7f0f0000;
    }
}
