/*
 * Builds each client channel's pipeline: the codec's frame and pack handlers, then a dispatcher
 * for decoded packs. The dispatcher looks for the one-shot callback PackHandler registered under
 * the reply's id, and then for a standing handler in the HandlerTable. It posts the chosen
 * callback to the main thread. A closed channel is reported to the ConnectAttempt, and any
 * pipeline error closes the channel.
 */
package unnamed;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.SocketChannel;

/**
 * Client pipeline: the codec's framing, then a dispatcher that hands each reply to the callback
 * waiting for its pack id (or the handler table's) on the main thread.
 */
public final class PackChannelInitializer extends ChannelInitializer<SocketChannel> {
    public final PacketCodec codec;
    public final HandlerTable responses;
    public final ConnectAttempt attempt;
    public boolean reconnecting;
    public String host;
    public int port;

    public PackChannelInitializer(PacketCodec codec, HandlerTable responses, ConnectAttempt attempt) {
        this.codec = codec;
        this.responses = responses;
        this.attempt = attempt;
    }

    @Override
    protected void initChannel(SocketChannel ch) {
        // The codec handlers go first, so that this dispatcher receives BinaryPack objects and not
        // raw bytes.
        codec.initPipeline(ch.pipeline());
        ch.pipeline().addLast(new SimpleChannelInboundHandler<BinaryPack>(BinaryPack.class) {
            @Override
            protected void channelRead0(ChannelHandlerContext ctx, final BinaryPack pack) {
                // Removing the pending entry makes a request's callback fire once. The handler
                // table is only read, so its callbacks stay for later packs with the same id.
                Callback cb = attempt.connector.packHandler.pending.remove(pack.header.id);
                // The table is keyed by Integer, so the short id must be widened; a boxed Short
                // would never equal an Integer key.
                if (cb == null) cb = responses.handlers.get((int) pack.header.id);
                if (cb == null) return;
                final Callback callback = cb;
                // Netty calls this on its event-loop thread, so the callback is posted to run on
                // the main thread.
                attempt.main.post(() -> callback.onResult(pack));
            }

            @Override
            public void channelInactive(ChannelHandlerContext ctx) throws Exception {
                // The attempt is told first; then the event goes on to later handlers.
                attempt.inactive(ctx.channel());
                super.channelInactive(ctx);
            }

            @Override
            public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
                // Closing the channel also fires channelInactive, which reports the loss to the
                // attempt.
                ctx.close();
            }
        });
    }
}
