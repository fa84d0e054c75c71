/*
 * A BinaryPack whose request and reply are both Body, made from a given header or a default one.
 */
package unnamed;

public final class DefaultLookup extends BinaryPack<Body, Body> {

    public DefaultLookup(PackHeader header) {
        super(header);
    }

    public DefaultLookup() {
        // The no-arg form always uses the same fixed header values.
        super(new PackHeader((byte) 0, (short) 1));
    }

}
