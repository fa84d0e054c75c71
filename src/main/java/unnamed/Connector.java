package unnamed;

/**
 * Fixes the connector's type parameters to PackHandler and ConnectionState and adds no behaviour.
 */
public final class Connector extends BinaryPackConnector<PackHandler, ConnectionState> {
    public Connector(ConfigHolder contextHolder, PackHandler packHandler, ConnectionState state) {
        super(contextHolder, packHandler, state);
    }
}
