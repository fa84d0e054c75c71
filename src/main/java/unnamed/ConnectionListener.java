package unnamed;

/**
 * Told how a connector's connect goes.
 */
public interface ConnectionListener {
    void onState(State state);

    void onFailure(Failure failure);

    /**
     * ConnectAttempt sends ACTIVE only after a successful connect.
     */
    enum State {TRY, ALREADY, ACTIVE}

    enum Failure {NO_NETWORK, CONNECT_FAILED}
}
