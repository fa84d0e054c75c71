package unnamed;

/**
 * Banner image formats with their wire codes.
 */
public enum ImageFormat {
    PNG(1), JPEG(2), GIF(3);

    public final byte code;

    ImageFormat(int code) {
        // Stored as a byte, and codes 1 to 3 fit without loss.
        this.code = (byte) code;
    }
}
