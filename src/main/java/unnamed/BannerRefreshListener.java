package unnamed;

import java.util.concurrent.TimeUnit;

import net.pelritor.android.AdView;
import net.pelritor.android.connector.pack.GetBannerPack;

/**
 * Sends a banner request when the state becomes ACTIVE. A success schedules the refresh task
 * again.
 */
public final class BannerRefreshListener implements StateObserver {
    public final BannerRefreshTask owner;
    public final BannerLoader loader;

    public BannerRefreshListener(BannerRefreshTask owner, BannerLoader loader) {
        this.owner = owner;
        this.loader = loader;
    }

    @Override
    public final void onStateChanged(StateObserver.State state) {
        if (state == StateObserver.State.ACTIVE) {
            BannerRefreshTask task = this.owner;
            PackClient client = (Connectors.DefaultClient) task.connection.client;
            String adUnitId = task.adUnitId;
            String settingsText = TextStyler.format(this.loader.settings);
            // getClass on a null handler or client throws before any request is built.
            this.loader.handler.getClass();
            Callback callback = new Callback() {
                @Override
                public final void onSuccess(Object o) {
                    GetBannerPack response = (GetBannerPack) o;
                    BannerRefreshListener.this.owner.connection.onLoaded();
                    BannerRefreshTask refreshTask = BannerRefreshListener.this.owner;
                    RefreshConfig config = (RefreshConfig) refreshTask.refreshConfig;
                    AdView adView = config.adView;
                    // Runs the owner task again after intervalSeconds and keeps the returned
                    // handle on the view.
                    adView.k = AdView.a(adView).schedule(refreshTask, config.intervalSeconds, TimeUnit.SECONDS);
                }

                @Override
                public final void onFailure(BinaryPack pack) {
                    GetBannerPack response = (GetBannerPack) pack;
                }
            };
            client.getClass();
            // All request fields are set before send hands the pack to the client.
            BinaryPack request = new GetBannerPack();
            ((GetBannerPack.a) request.request).q(adUnitId);
            ((GetBannerPack.a) request.request).p(settingsText);
            ((GetBannerPack.a) request.request).o();
            ((GetBannerPack.a) request.request).n();
            client.send(callback, request);
        }
    }

    @Override
    public final void onEvent(StateObserver.Event event) {
    }
}
