package unnamed;

import net.pelritor.android.AdView;

/**
 * The banner slot a BannerRequestTask fills: its AdView, ad type and refresh interval.
 */
public final class BannerSlot {
    public final AdView adView;
    public final AdType type;
    public final int refreshSeconds;

    public BannerSlot(AdView adView, AdType type, int interval) {
        this.adView = adView;
        this.type = type;
        // Stored as given, with no range check here.
        this.refreshSeconds = interval;
    }
}
