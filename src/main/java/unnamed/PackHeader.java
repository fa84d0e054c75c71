package unnamed;

import io.netty.buffer.ByteBuf;

/**
 * The 24-byte header in front of every pack body:
 * id (short), type (byte), 0 (byte), bodySize (int), 0 (long, reserved), CRC32 of the body (long).
 */
public final class PackHeader {
    /**
     * 2 + 1 + 1 + 4 + 8 + 8 = 24 bytes.
     */
    public static final int SIZE = 24;

    public byte type;
    public short id;
    public int bodySize;
    public long checksum;
    public int checksumOffset;

    public PackHeader(byte type, short id) {
        this.type = type;
        this.id = id;
    }

    public void write(ByteBuf buf) {
        buf.writeShort(id);
        buf.writeByte(type);
        buf.writeByte(0);
        buf.writeInt(bodySize);
        buf.writeLong(0L);
        // The checksum field starts 16 bytes after the header's first byte (2 + 1 + 1 + 4 + 8).
        checksumOffset = buf.writerIndex();
        buf.writeLong(checksum);
    }

    public static PackHeader read(ByteBuf buf) {
        // The id comes first on the wire but is the constructor's second argument, so it is read
        // into a local before the type.
        short id = buf.readShort();
        PackHeader header = new PackHeader(buf.readByte(), id);
        // Skips the zero byte after the type.
        buf.skipBytes(1);
        header.bodySize = buf.readInt();
        // Skips the reserved long.
        buf.skipBytes(8);
        header.checksum = buf.readLong();
        return header;
    }

    @Override
    public String toString() {
        return "PackHeader{type=" + type + ", id=" + id + ", bodySize=" + bodySize + ", checksum=" + checksum + '}';
    }
}
