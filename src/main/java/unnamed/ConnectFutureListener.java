/*
 * Forwards the result of a Netty connect future to a ConnectAttempt: success hands over the new
 * channel and failure hands over the cause.
 */
package unnamed;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

public final class ConnectFutureListener implements ChannelFutureListener {
    public final ConnectionState state;
    public final ConnectAttempt attempt;

    public ConnectFutureListener(ConnectionState state, ConnectAttempt attempt) {
        this.state = state;
        this.attempt = attempt;
    }

    /**
     * ConnectAttempt posts any listener calls to the main thread itself.
     */
    @Override
    public void operationComplete(ChannelFuture future) {
        if (future.isSuccess()) attempt.connected(future.channel());
        else attempt.failed(future.cause());
    }
}
