/*
 * Builds and tears down a single Netty TCP client connection and reports progress to a
 * ConnectionListener. connect checks three things in order: that a listener is set, that no
 * channel is already active and that the device has a network. It then starts a new
 * NioEventLoopGroup and a bootstrap aimed at state.address, and hands one ConnectAttempt callback
 * to both the PackChannelInitializer and the ConnectFutureListener. close undoes this through the
 * shared state: it clears the started flag, the response handlers and the pending packs, shuts
 * down the event loop and closes the channel.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelOption;
import io.netty.channel.WriteBufferWaterMark;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

public abstract class BinaryPackConnector<S extends PackHandler, R extends ConnectionState> {

    public final ConfigHolder contextHolder;
    public final S packHandler;
    public final R state;
    public Channel channel;
    public ConnectionListener listener;

    public BinaryPackConnector(ConfigHolder contextHolder, S packHandler, R state) {
        this.contextHolder = contextHolder;
        this.packHandler = packHandler;
        this.state = state;

        // Ties the pack handler to this connector through a new ConnectorLink.
        packHandler.link = new ConnectorLink(this);
    }

    public final synchronized void close() {
        // While no channel is set this returns at once, so the started flag and the event loop are
        // reset only when a channel exists.
        if (channel == null) return;
        state.started = false;
        state.responses.handlers.clear();
        // Nulling the group means a later connect creates a fresh one instead of reusing a group
        // that is shutting down.
        if (state.eventLoop != null) {
            state.eventLoop.shutdownGracefully();
            state.eventLoop = null;
        }
        packHandler.pending.clear();

        if (channel.isOpen()) {
            channel.close();
        }
        channel = null;
    }

    public final void connect() {
        // Without a listener there is nowhere to report results, so connect returns silently.
        boolean present = this.listener != null;
        if (!present)
            return;
        ConnectAttempt callback = new ConnectAttempt(this);

        present = channel != null && channel.isActive();
        if (present) {
            listener.onState(ConnectionListener.State.ALREADY);
            return;
        }

        // contextHolder.value must hold a Context, or this cast throws.
        ConnectivityManager cManager = (ConnectivityManager) ((Context) this.contextHolder.value).getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo;
        present = cManager != null && (activeNetworkInfo = cManager.getActiveNetworkInfo()) != null && activeNetworkInfo.isConnectedOrConnecting();
        if (!present) {
            listener.onFailure(ConnectionListener.Failure.NO_NETWORK);
            return;
        }

        // TRY is reported even when an attempt is already under way; the started flag below then
        // stops a second bootstrap and event loop from being created.
        listener.onState(ConnectionListener.State.TRY);
        if (state.started)
            return;
        state.started = true;

        state.eventLoop = new NioEventLoopGroup();

        // The send and receive buffers are 1 MiB (1048576 bytes). The channel stops being writable
        // once more than 65536 bytes are queued and becomes writable again below 32768.
        Bootstrap bootstrap = new Bootstrap().group(state.eventLoop).channel(NioSocketChannel.class)
                //Метод option может использоваться для инициализации параметров SocketChannel.
                .option(ChannelOption.SO_SNDBUF, 1048576)
                .option(ChannelOption.SO_RCVBUF, 1048576)
                .option(ChannelOption.WRITE_BUFFER_WATER_MARK, new WriteBufferWaterMark(32768, 65536))
                //Разрешает сокету быть привязанным к уже используемому адресу.
                .option(ChannelOption.SO_REUSEADDR, true)
                //Используя этот алгоритм, Nagle автоматически склеивает множество мелких packets и отправляет их целым пакетом.
                //Соответственно что бы задержки не было, на таких коротких сообщениях,
                //нужно отключить этот алгоритм.
                .option(ChannelOption.TCP_NODELAY, true)
                //включить периодические проверки TCP соединения.
                .option(ChannelOption.SO_KEEPALIVE, true);

        PackChannelInitializer initializer = new PackChannelInitializer(state.codec, state.responses, callback);
        // The initializer gets the same host and port as the connect call below and is marked as a
        // first attempt, not a reconnect.
        initializer.reconnecting = false;
        initializer.host = state.address.host;
        initializer.port = state.address.port;
        bootstrap.handler(initializer);

        // The connect is asynchronous: this method returns right away and the outcome reaches
        // ConnectFutureListener with the shared state and callback.
        bootstrap.connect(state.address.host, state.address.port).addListener(new ConnectFutureListener(state, callback));
    }

    @Override
    public String toString() {
        return "BinaryPackConnector{" +
                "channel=" + channel +
                '}';
    }
}
