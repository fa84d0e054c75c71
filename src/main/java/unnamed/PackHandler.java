package unnamed;

import io.netty.channel.Channel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends packs over its connector's channel and keeps the callback waiting for each pack id.
 */
public final class PackHandler {
    public ConnectorLink link;
    public final Map<Short, Callback> pending = new ConcurrentHashMap<>();

    /**
     * The pack goes out as a request (type 0); the reply with the same id goes to cb.
     */
    public void send(Callback cb, BinaryPack pack) {
        Channel channel = link.connector.channel;
        // With no active channel, the callback gets onError at once and nothing is sent or
        // remembered.
        if (channel == null || !channel.isActive()) {
            cb.onError(pack);
            return;
        }
        // Registering the class lets the codec decode the reply that carries this id.
        link.connector.state.codec.register(pack.getClass());
        pack.header.type = Pack.Type.REQUEST.code;
        // Stored before the write, so even a fast reply finds its callback. A second send with the
        // same id replaces the earlier callback.
        pending.put(pack.header.id, cb);
        channel.writeAndFlush(pack);
    }
}
