package unnamed;

public abstract class VerifiableLazy<T> {
    static {
        new VerifiableFactory();
    }

    /**
     * Both arguments must be non-null. For example, "too big" with 5 gives "too big value: 5".
     */
    public static String messageWithValue(Object value, String message) {
        Intrinsics.checkNotNullParam(value, "value");
        Intrinsics.checkNotNullParam(message, "message");
        return message + " value: " + value;
    }

    public abstract T getValue();

    public abstract VerifiableLazy<T> filter(String message, Predicate<? super T, Boolean> predicate);

    public static final class VerifiableFactory {

        /**
         * The mode is checked before the holder is built. The checker is always
         * CryptoUtil.DEFAULT.
         */
        public static LazyHolder create(Object value, int verificationMode) {
            CryptoUtil checker = CryptoUtil.DEFAULT;
            MathUtils.checkMode(verificationMode, "verificationMode");
            return new LazyHolder<>(value, verificationMode, checker);
        }
    }
}
