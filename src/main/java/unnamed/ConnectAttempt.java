package unnamed;

import android.os.Handler;
import android.os.Looper;

import io.netty.channel.Channel;

/**
 * Reports the outcome of one connect to the connector's listener, on the main thread.
 */
public final class ConnectAttempt {
    public final BinaryPackConnector<?, ?> connector;
    public final Handler main = new Handler(Looper.getMainLooper());

    public ConnectAttempt(BinaryPackConnector<?, ?> connector) {
        this.connector = connector;
    }

    public void connected(Channel channel) {
        connector.channel = channel;
        final ConnectionListener listener = connector.listener;
        // The listener is read once into a final local, so the posted call uses the listener
        // present now and runs on the main thread.
        if (listener != null) main.post(() -> listener.onState(ConnectionListener.State.ACTIVE));
    }

    public void failed(Throwable cause) {
        // Clears started and shuts down and drops the event loop, so a later connect begins from
        // scratch.
        connector.state.started = false;
        if (connector.state.eventLoop != null) {
            connector.state.eventLoop.shutdownGracefully();
            connector.state.eventLoop = null;
        }
        final ConnectionListener listener = connector.listener;
        if (listener != null) main.post(() -> listener.onFailure(ConnectionListener.Failure.CONNECT_FAILED));
    }

    /**
     * The channel went down: close the connector so the next connect starts afresh (unless it
     * has already moved on to a newer channel).
     */
    public void inactive(Channel channel) {
        if (connector.channel == channel) connector.close();
    }
}
