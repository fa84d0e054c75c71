package unnamed;

public final class DefaultValues {
    /**
     * Assigned in the static block, so it is not a compile-time constant.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // Reading the field makes sure DefaultValuesHolder is initialized.
        DefaultValuesHolder.Instance instance = DefaultValuesHolder.INSTANCE;
    }
}
