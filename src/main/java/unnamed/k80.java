package unnamed;

/**
 * The holder DefaultValues reads when it initializes; nothing else is known of it.
 */
final class k80 {
    static final a INSTANCE = new a();

    static final class a {
    }
}
