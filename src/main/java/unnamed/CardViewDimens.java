/*
 * Integer resource ids for card view dimension values: compat inset shadow, default elevation and
 * default radius.
 */
package unnamed;

public final class CardViewDimens {
    public static final int cardview_compat_inset_shadow;
    public static final int cardview_default_elevation = 0x7f070057;
    public static final int cardview_default_radius = 0x7f070058;

    static {
        cardview_compat_inset_shadow = 0x7f070056;
    }
}
