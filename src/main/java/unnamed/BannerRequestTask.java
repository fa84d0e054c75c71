package unnamed;

import java.util.concurrent.Semaphore;

/**
 * One banner request: connects (or reuses the open channel) and lets BannerRefreshListener send
 * GetBannerPack. The slot stays taken until BannerRefresher handles the reply.
 */
public final class BannerRequestTask implements Runnable {
    public final Connector connection;
    public final String adUnitId;
    public final Target target;
    public final BannerSlot slot;
    public final Semaphore pending = new Semaphore(1);

    public BannerRequestTask(Connector connection, String uid, Target target, BannerSlot slot) {
        this.connection = connection;
        this.adUnitId = uid;
        this.target = target;
        this.slot = slot;
    }

    @Override
    public void run() {
        // One permit: a run while a request is pending returns without connecting.
        if (!pending.tryAcquire()) return;
        // The listener is replaced on each run, so replies reach this task.
        connection.listener = new BannerRefreshListener(this, this);
        connection.connect();
    }
}
