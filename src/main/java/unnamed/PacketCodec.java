package unnamed;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.CorruptedFrameException;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.MessageToByteEncoder;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

/**
 * Pack registry and framing, the same for client and server: a frame is the 24-byte PackHeader
 * and bodySize bytes of body. A frame whose body does not match its CRC32 or whose pack id is not
 * registered is refused with a CorruptedFrameException, and the channel is closed.
 */
public final class PacketCodec {
    /**
     * 4 × 1024 × 1024 = 4,194,304 bytes. The frame decoder refuses anything longer.
     */
    public static final int MAX_FRAME = 4 * 1024 * 1024;

    public final Map<Short, Class<? extends BinaryPack>> types = new ConcurrentHashMap<>();

    public void register(Class<? extends BinaryPack> type) {
        // The class must carry @Pack. Its id replaces any class registered under it before.
        types.put(type.getAnnotation(Pack.class).value(), type);
    }

    public BinaryPack create(short id) {
        Class<? extends BinaryPack> type = types.get(id);
        // An unknown id gives null, and decode turns that into a refused frame.
        if (type == null) return null;
        try {
            // Each pack class needs a no-argument constructor.
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public BinaryPack decode(ByteBuf frame) {
        PackHeader header = PackHeader.read(frame);
        // After the header, the frame must hold exactly bodySize bytes, no more and no fewer.
        if (frame.readableBytes() != header.bodySize) {
            throw new CorruptedFrameException("Body size " + frame.readableBytes() + " != " + header.bodySize);
        }
        CRC32 crc32 = new CRC32();
        // Reads by absolute index, so the reader index stays at the body start for pack.read.
        crc32.update(ByteBufUtil.getBytes(frame, frame.readerIndex(), header.bodySize, false));
        // CRC32 gives an unsigned 32-bit value in a long, which is compared with the whole stored
        // long.
        if (crc32.getValue() != header.checksum) {
            throw new CorruptedFrameException("Bad checksum of pack " + header.id);
        }
        BinaryPack pack = create(header.id);
        if (pack == null) {
            throw new CorruptedFrameException("Unknown pack " + header.id);
        }
        // A fresh pack has no wire type, so the received type is copied in.
        pack.header.type = header.type;
        pack.read(frame);
        return pack;
    }

    /**
     * Adds the frame decoder, the pack decoder and the pack encoder to a pipeline.
     */
    public void initPipeline(ChannelPipeline pipeline) {
        // The length is bodySize at bytes 4 to 7. Adding 24 − 8 = 16 makes the frame 8 + 16 +
        // bodySize; for example, bodySize 100 gives a 124-byte frame. No bytes are stripped, so
        // decode still sees the header.
        pipeline.addLast(new LengthFieldBasedFrameDecoder(MAX_FRAME, 4, 4, PackHeader.SIZE - 8, 0));
        pipeline.addLast(new MessageToMessageDecoder<ByteBuf>(ByteBuf.class) {
            @Override
            protected void decode(ChannelHandlerContext ctx, ByteBuf msg, List<Object> out) {
                // A refusal thrown here reaches the dispatcher's exceptionCaught, which closes the
                // channel.
                out.add(PacketCodec.this.decode(msg));
            }
        });
        pipeline.addLast(new MessageToByteEncoder<BinaryPack>(BinaryPack.class) {
            @Override
            protected void encode(ChannelHandlerContext ctx, BinaryPack pack, ByteBuf out) {
                // Reserves room for the whole pack before writing it.
                out.ensureWritable(pack.capacity());
                pack.write(out);
            }
        });
    }
}
