/*
 * Holds a reference to one connector and adds no behaviour.
 */
package unnamed;

public final class ConnectorLink {
    public final BinaryPackConnector<?, ?> connector;

    public ConnectorLink(BinaryPackConnector<?, ?> connector) {
        this.connector = connector;
    }
}
