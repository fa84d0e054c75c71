/*
 * Frames a request body, a response body or both behind a header, choosing which bodies exist from
 * the header type read off the subclass's @Pack annotation. Construction reads the annotation into
 * a PackHeader, then reflectively builds the body classes named by the subclass's two generic
 * arguments. write emits the header, then the bodies, then computes a CRC32 over just the body
 * bytes and patches it into the header at checksumOffset. read consumes only the bodies, so the
 * header must already be parsed. Type 0 carries the request alone, 1 the response alone, and 2
 * both, request first.
 */
package unnamed;

import io.netty.buffer.ByteBuf;

import java.lang.reflect.ParameterizedType;
import java.util.zip.CRC32;

@SuppressWarnings("unchecked")
public abstract class BinaryPack<RQ extends Message & Payload, RS extends Message & Payload> implements Message, Payload {
    /**
     * Held as Object and cast to RQ or RS on use; stays null when the header type does not call
     * for it.
     */
    public Object request;
    public Object response;
    public PackHeader header;

    public BinaryPack() {
        // Header first, because initPayloads switches on header.type to decide which bodies to
        // build.
        this.initHeader(this.getClass());
        this.initPayloads(this.getClass());
    }
    
    public BinaryPack(Class<? extends BinaryPack> type) {
        this.initHeader(type);
        this.initPayloads(type);
    }
    
    /**
     * Leaves request and response null, so they must be assigned before bodySize, read or write
     * are called.
     */
    public BinaryPack(PackHeader header) {
        this.header = header;
    }

    @Override
    public final int capacity() {
        // fixed header size plus body
        return this.bodySize() + 24;
    }

    @Override
    public final void read(ByteBuf buf) {
        switch (this.header.type) {
            case 0:
            ((RQ) this.request).read(buf);
            break;
            // No break here: type 2 reads the request and then falls through to read the response
            // from the bytes that follow.
            case 2:
            ((RQ) this.request).read(buf);
            case 1:
            ((RS) this.response).read(buf);
            break;
        }
    }

    @Override
    public final void write(ByteBuf buf) {
        // update and write header
        this.header.bodySize = this.bodySize();
        this.header.write(buf);

        // Body bytes start right after the header, so the checksum below covers only the bodies
        // and never the header.
        int contentStart = buf.writerIndex();

        switch (this.header.type) {
            case 0:
            ((RQ) this.request).write(buf);
            break;

            case 2:
            ((RQ) this.request).write(buf);
            case 1:
            ((RS) this.response).write(buf);
            break;
        }

        int contentEnd = buf.writerIndex();
        int checksumOffset = this.header.checksumOffset;

        // calculate checksum
        final int payloadSize = contentEnd - contentStart;
        byte[] payload = new byte[payloadSize];

        buf.getBytes(contentStart, payload);

        CRC32 crc32 = new CRC32();
        crc32.update(payload, 0, payload.length);

        long checksum = crc32.getValue();
        this.header.checksum = checksum;

        // write checksum and go back to the payload end
        buf.writerIndex(checksumOffset);
        buf.writeLong(checksum);
        buf.writerIndex(contentEnd);
    }

    public final int bodySize() {
        switch (this.header.type) {
            case 2:
            return ((RQ) this.request).capacity() + ((RS) this.response).capacity();
            case 1:
            return ((RS) this.response).capacity();
            case 0:
            return ((RQ) this.request).capacity();
        }

        // A type other than 0, 1 or 2 counts as an empty body, so capacity returns just 24.
        return 0;
    }

    public final void initPayloads(Class<? extends BinaryPack> type) {
        switch (this.header.type) {
            case 2:
            this.createRequest(type);

            case 1:
            this.createResponse(type);
            break;

            case 0:
            this.createRequest(type);
            break;
        }
    }

    public final void initHeader(Class<? extends BinaryPack> type) {
        Pack header = type.getAnnotation(Pack.class);

        if (header == null) {
            throw new IllegalArgumentException("Pack " + this.getClass().getName() + " must be annotated with @Pack");
        }

        this.header = new PackHeader(header.type().code, header.value());
    }

    public final void createRequest(Class<? extends BinaryPack> type) {
        Class<RQ> req;
        try {
            // Works only when type directly extends BinaryPack with concrete type arguments, where
            // argument 0 is RQ. A raw superclass makes the cast fail, and that failure or a
            // missing no-arg constructor is wrapped in IllegalArgumentException.
            ParameterizedType superclass = (ParameterizedType) type.getGenericSuperclass();

            if (superclass == null) {
                throw new IllegalStateException("No generic super class");
            }

            req = (Class<RQ>) superclass.getActualTypeArguments()[0];
            this.request = req.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Can't create request. Message: " + e.getMessage(), e);
        }
    }

    public final void createResponse(Class<? extends BinaryPack> type) {
        Class<RS> resp;
        try {
            ParameterizedType superclass = (ParameterizedType) type.getGenericSuperclass();

            if (superclass == null) {
                throw new IllegalStateException("No generic super class");
            }

            resp = (Class<RS>) superclass.getActualTypeArguments()[1];
            this.response = resp.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Can't create response. Message: " + e.getMessage(), e);
        }
    }

    @Override
    public final String toString() {
        return "BinaryPack{" +
            "header=" + this.header +
            ", request=" + this.request +
            ", response=" + this.response +
            '}';
    }
}
