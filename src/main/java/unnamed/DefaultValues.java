package unnamed;

public final class DefaultValues {
    /**
     * Assigned in the static block, so it is not a compile-time constant.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // Reading the field makes sure k80 is initialized.
        k80.a instance = k80.INSTANCE;
    }
}
