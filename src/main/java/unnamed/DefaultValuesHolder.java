package unnamed;

/**
 * The holder DefaultValues reads when it initializes.
 */
final class DefaultValuesHolder {
    /**
     * Created once when the class loads. Instance has no state.
     */
    static final Instance INSTANCE = new Instance();

    static final class Instance {
    }
}
