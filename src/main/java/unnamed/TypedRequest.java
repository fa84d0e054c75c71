package unnamed;

/**
 * Fixes the connector's type parameters to PasswordStore and ResultHandlers and adds no behaviour.
 */
public final class TypedRequest extends BinaryPackConnector<PasswordStore, ResultHandlers> {
    public TypedRequest(ConfigHolder config, PasswordStore store, ResultHandlers handlers) {
        super(config, store, handlers);
    }
}
