package unnamed;

/**
 * Holds the slot FieldSetter writes into.
 */
public final class ValueStore {
    public static final class Holder {
        /**
         * Null until FieldSetter writes it.
         */
        public Object value;
    }
}
