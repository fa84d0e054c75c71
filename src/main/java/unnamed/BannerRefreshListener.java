/*
 * Turns a connection state change into a banner request. When the state is ACTIVE or ALREADY, it
 * builds a GetBannerPack from the owner's ad unit id and the loader's formatted target, and sends
 * it through the owner connection's PackHandler, with a BannerRefresher for the owner as the reply
 * handler.
 */
package unnamed;

import net.pelritor.android.connector.pack.GetBannerPack;

/**
 * Sends a banner request when the channel is up (ACTIVE, or ALREADY when it is still open).
 * BannerRefresher handles the reply and schedules the refresh task again.
 */
public final class BannerRefreshListener implements ConnectionListener {
    /**
     * Supplies the connection and the ad unit id used in the request.
     */
    public final BannerRequestTask owner;
    /**
     * Supplies the target that is formatted into the lang field, and the slot that is checked.
     */
    public final BannerRequestTask loader;

    public BannerRefreshListener(BannerRequestTask owner, BannerRequestTask loader) {
        this.owner = owner;
        this.loader = loader;
    }

    @Override
    public final void onState(ConnectionListener.State state) {
        // Every other state, and any failure, sends nothing.
        if (state == ConnectionListener.State.ACTIVE || state == ConnectionListener.State.ALREADY) {
            BannerRequestTask task = this.owner;
            PackHandler client = task.connection.packHandler;
            String adUnitId = task.adUnitId;
            String targetText = Target.format(this.loader.target);
            // getClass() throws NullPointerException when its receiver is null, so a missing slot
            // or client fails here, before any request is built.
            this.loader.slot.getClass();
            client.getClass();
            BinaryPack request = new GetBannerPack();
            ((GetBannerPack.Request) request.request).setUid(adUnitId);
            ((GetBannerPack.Request) request.request).setLang(targetText);
            ((GetBannerPack.Request) request.request).resetGender();
            ((GetBannerPack.Request) request.request).resetAge();
            // The reply goes to a BannerRefresher made for the owner task, not for the loader.
            client.send(new BannerRefresher(task), request);
        }
    }

    /**
     * The body is empty, so a failure builds no request and sends nothing.
     */
    @Override
    public final void onFailure(ConnectionListener.Failure failure) {
    }
}
