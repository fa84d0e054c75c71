package unnamed;

import io.netty.buffer.ByteBuf;

/**
 * Knows its encoded size and reads itself from a Netty ByteBuf.
 */
public interface Message {
    /**
     * The encoded size in bytes, so a buffer can be sized before use.
     */
    int capacity();

    void read(ByteBuf buf);
}
