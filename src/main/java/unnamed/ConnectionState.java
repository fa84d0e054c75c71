package unnamed;

import io.netty.channel.EventLoopGroup;

/**
 * Where to connect, how packs are coded, and the handler table of one connector.
 */
public final class ConnectionState {
    public volatile boolean started;
    public EventLoopGroup eventLoop;
    public final ServerAddress settings;
    public final PacketCodec codec;
    public final HandlerTable responses;

    public ConnectionState(ServerAddress settings, PacketCodec codec, HandlerTable responses) {
        this.settings = settings;
        this.codec = codec;
        this.responses = responses;
    }
}
