/*
 * Copies a banner's five ids into a click pack's request and sends it through the connector's pack
 * handler, with itself as the callback. Replies and errors are both ignored.
 */
package unnamed;

import net.pelritor.android.connector.pack.PutClickBannerPack;

/**
 * Reports banner clicks to the ad server over the AdView's connector.
 */
public final class StatsReporter implements Callback<Object> {
    public final Connector connector;

    public StatsReporter(Connector connector) {
        this.connector = connector;
    }

    public void reportClick(BannerStats stats) {
        PutClickBannerPack pack = new PutClickBannerPack();
        PutClickBannerPack.Request request = (PutClickBannerPack.Request) pack.request;
        request.setAccountId(stats.accountId);
        request.setBannerId(stats.bannerId);
        request.setSlideId(stats.slideId);
        request.setImageId(stats.imageId);
        request.setTargetId(stats.targetId);
        // Fire-and-forget: onResult and onError below are empty, so a failed report is not
        // retried.
        connector.packHandler.send(this, pack);
    }

    @Override
    public void onError(Object o) {
    }

    @Override
    public void onResult(BinaryPack binaryPack) {
    }
}
