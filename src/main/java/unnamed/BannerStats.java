package unnamed;

/**
 * The ids of a shown banner, sent back when it is clicked.
 */
public final class BannerStats {
    public final long accountId, bannerId, slideId, imageId, targetId;

    /**
     * All five ids are final, fixed at construction.
     */
    public BannerStats(long accountId, long bannerId, long slideId, long imageId, long targetId) {
        this.accountId = accountId;
        this.bannerId = bannerId;
        this.slideId = slideId;
        this.imageId = imageId;
        this.targetId = targetId;
    }
}
