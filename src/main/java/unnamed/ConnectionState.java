package unnamed;

import io.netty.channel.EventLoopGroup;

/**
 * Where to connect, how packs are coded, and the handler table of one connector.
 */
public final class ConnectionState {
    /**
     * Volatile, so a change made on one thread is seen by the others.
     */
    public volatile boolean started;
    /**
     * Null again after a failed connect shuts it down.
     */
    public EventLoopGroup eventLoop;
    public final ServerAddress address;
    public final PacketCodec codec;
    public final HandlerTable responses;

    public ConnectionState(ServerAddress address, PacketCodec codec, HandlerTable responses) {
        this.address = address;
        this.codec = codec;
        this.responses = responses;
    }
}
