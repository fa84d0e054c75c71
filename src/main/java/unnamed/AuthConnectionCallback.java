package unnamed;

import android.widget.Toast;

import ru.seldaren.android.notes.AuthenticationActivity;
import ru.seldaren.android.notes.R;
import ru.seldaren.android.notes.connector.pack.impl.GetKeyPack;

/**
 * Listens to the recovery connection: once it is up, the server's key is asked for (the reply goes
 * to the handler table's GetKeyCallback); a failed connection is reported and the controls come
 * back.
 */
public final class AuthConnectionCallback implements ConnectionListener {
    public final AuthenticationActivity activity;

    public AuthConnectionCallback(AuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onState(State state) {
        // ALREADY counts too, so a connection still open from an earlier try asks for the key at
        // once.
        if (state == State.ACTIVE || state == State.ALREADY) {
            Connector connector = activity.connector;
            // The handler stored under 3, the same number GetKeyPack is declared with, receives
            // the reply.
            connector.packHandler.send(connector.state.responses.handlers.get(3), new GetKeyPack());
        }
    }

    @Override
    public void onFailure(Failure failure) {
        Toast.makeText(activity, R.string.auth_server_error, Toast.LENGTH_LONG).show();
        // Closed before the controls return, so a new attempt starts from a fresh connect.
        activity.connector.close();
        activity.setControlsVisible(true);
    }
}
