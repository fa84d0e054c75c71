package standin;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import java.net.InetSocketAddress;

import unnamed.BinaryPack;
import unnamed.Pack;
import unnamed.PacketCodec;

/**
 * Base of the stand-in servers: listens on 127.0.0.1 on the port given (0 = any free port),
 * decodes each request with the app's own PacketCodec, lets the subclass fill the response, and
 * answers with the same pack id as a response frame. The connection stays open; a frame the codec
 * refuses closes it.
 */
public abstract class PackServer {
    public final PacketCodec codec = new PacketCodec();
    private final int requestedPort;
    private EventLoopGroup group;
    private Channel channel;

    @SafeVarargs
    protected PackServer(int port, Class<? extends BinaryPack>... packs) {
        this.requestedPort = port;
        for (Class<? extends BinaryPack> pack : packs) codec.register(pack);
    }

    protected abstract void answer(BinaryPack pack) throws Exception;

    public final PackServer start() throws InterruptedException {
        group = new NioEventLoopGroup(1);
        channel = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        codec.initPipeline(ch.pipeline());
                        ch.pipeline().addLast(new SimpleChannelInboundHandler<BinaryPack>(BinaryPack.class) {
                            @Override
                            protected void channelRead0(ChannelHandlerContext ctx, BinaryPack pack) throws Exception {
                                answer(pack);
                                pack.header.type = Pack.Type.RESPONSE.code;
                                ctx.writeAndFlush(pack);
                            }

                            @Override
                            public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
                                System.err.println(getClass().getName() + ": " + cause);
                                ctx.close();
                            }
                        });
                    }
                }).bind("127.0.0.1", requestedPort).sync().channel();
        return this;
    }

    public final int port() {
        return ((InetSocketAddress) channel.localAddress()).getPort();
    }

    public final void stop() {
        channel.close().syncUninterruptibly();
        group.shutdownGracefully();
    }

    /** Sets a private field of a pack body (the packs have no setters for server-side fields). */
    protected static void set(Object body, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = body.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(body, value);
    }

    protected static Object get(Object body, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = body.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(body);
    }
}
