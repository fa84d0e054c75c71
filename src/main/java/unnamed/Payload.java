/*
 * Contract for objects that write themselves into a Netty ByteBuf.
 */
package unnamed;

import io.netty.buffer.ByteBuf;

public interface Payload {
    void write(ByteBuf buf);
}
