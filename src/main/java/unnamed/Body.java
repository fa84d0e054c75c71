/*
 * Serializes by reflection. fields() collects the @Field-annotated fields sorted by their number,
 * and capacity(), write() and read() all walk that same list. Because of that, the wire order
 * depends only on the annotation numbers, not on declaration order. capacity() returns exactly the
 * number of bytes write() produces. Nested bodies need a no-argument constructor, since read()
 * creates them reflectively.
 */
package unnamed;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import mobi.reelchat.connector.android.pack.binary.data.BytesData;

/**
 * A pack payload coded field by field in @Field order: byte = 1 byte, long = 8 bytes big-endian,
 * String = int length of its UTF-8 bytes then the bytes, BytesData = int length then the bytes
 * (length -1 for null), nested Body = presence byte (0 = null) then its fields.
 */
public abstract class Body implements Message, Payload {

    private List<java.lang.reflect.Field> fields() {
        List<java.lang.reflect.Field> list = new ArrayList<>();
        // getDeclaredFields sees only the runtime class's own fields, so @Field fields declared in
        // a superclass are not coded.
        for (java.lang.reflect.Field f : getClass().getDeclaredFields()) {
            if (f.isAnnotationPresent(Field.class)) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        // Sorting by annotation value fixes the order; for example, GetKeyPack's status
        // (@Field(1)) is coded before serverKey (@Field(2)).
        list.sort(Comparator.comparingInt(f -> f.getAnnotation(Field.class).value()));
        return list;
    }

    @Override
    public int capacity() {
        int size = 0;
        try {
            for (java.lang.reflect.Field f : fields()) {
                Class<?> t = f.getType();
                Object v = f.get(this);
                if (t == byte.class) size += 1;
                else if (t == long.class) size += 8;
                else if (t == String.class) size += 4 + (v == null ? 0 : ((String) v).getBytes(StandardCharsets.UTF_8).length);
                else if (t == BytesData.class) size += 4 + (v == null || ((BytesData) v).data == null ? 0 : ((BytesData) v).data.length);
                else if (Body.class.isAssignableFrom(t)) size += 1 + (v == null ? 0 : ((Body) v).capacity());
                else throw new IllegalArgumentException("Unsupported field type " + t);
            }
        } catch (IllegalAccessException e) {
            // fields() has already made each field accessible, so this only wraps an unexpected
            // access failure as unchecked.
            throw new IllegalStateException(e);
        }
        return size;
    }

    @Override
    public void write(ByteBuf buf) {
        try {
            for (java.lang.reflect.Field f : fields()) {
                Class<?> t = f.getType();
                Object v = f.get(this);
                // Primitive fields come back boxed from the reflective get and are unboxed here.
                if (t == byte.class) buf.writeByte((Byte) v);
                else if (t == long.class) buf.writeLong((Long) v);
                else if (t == String.class) writeBytes(buf, v == null ? null : ((String) v).getBytes(StandardCharsets.UTF_8));
                else if (t == BytesData.class) writeBytes(buf, v == null ? null : ((BytesData) v).data);
                else if (Body.class.isAssignableFrom(t)) {
                    // The presence byte lets read() tell a null nested body from an empty one.
                    buf.writeByte(v == null ? 0 : 1);
                    if (v != null) ((Body) v).write(buf);
                } else throw new IllegalArgumentException("Unsupported field type " + t);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void read(ByteBuf buf) {
        try {
            for (java.lang.reflect.Field f : fields()) {
                Class<?> t = f.getType();
                if (t == byte.class) f.setByte(this, buf.readByte());
                else if (t == long.class) f.setLong(this, buf.readLong());
                else if (t == String.class) {
                    byte[] b = readBytes(buf);
                    f.set(this, b == null ? null : new String(b, StandardCharsets.UTF_8));
                } else if (t == BytesData.class) {
                    byte[] b = readBytes(buf);
                    f.set(this, b == null ? null : new BytesData(b));
                } else if (Body.class.isAssignableFrom(t)) {
                    Body nested = null;
                    if (buf.readByte() != 0) {
                        // The constructor is made accessible so nested bodies with a private
                        // no-argument constructor can also be created.
                        java.lang.reflect.Constructor<?> ctor = t.getDeclaredConstructor();
                        ctor.setAccessible(true);
                        nested = (Body) ctor.newInstance();
                        nested.read(buf);
                    }
                    f.set(this, nested);
                } else throw new IllegalArgumentException("Unsupported field type " + t);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeBytes(ByteBuf buf, byte[] b) {
        // A length of -1 marks null. An empty array writes length 0 and no bytes, so null and
        // empty stay distinct on the wire.
        buf.writeInt(b == null ? -1 : b.length);
        if (b != null) buf.writeBytes(b);
    }

    private static byte[] readBytes(ByteBuf buf) {
        int length = buf.readInt();
        // Any negative length reads back as null, matching the -1 that writeBytes emits.
        if (length < 0) return null;
        byte[] b = new byte[length];
        buf.readBytes(b);
        return b;
    }
}
