package unnamed;

import android.widget.Toast;

import ru.seldaren.android.notes.AuthenticationActivity;
import ru.seldaren.android.notes.R;
import ru.seldaren.android.notes.connector.pack.impl.GetPasswordPack;

/**
 * Handles the server's reply to the password request: status 0 means the password was sent to
 * the recovery e-mail. Either way the connector is closed and the controls come back.
 */
public final class PasswordCallback extends ResponseCallback<GetPasswordPack.Request, GetPasswordPack.Response> {
    public final AuthenticationActivity activity;

    public PasswordCallback(AuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(RequestResponse<GetPasswordPack.Request, GetPasswordPack.Response> packet) {
        // Any status other than 0 shows the generic server error.
        Toast.makeText(activity, packet.response.getStatus() == 0 ? R.string.password_sent : R.string.auth_server_error,
                Toast.LENGTH_LONG).show();
        // The connection is closed after this one reply, so another request needs a new
        // connection.
        activity.connector.close();
        activity.setControlsVisible(true);
    }

    @Override
    public void onError(Object o) {
        // Closes and restores just as a reply does, so the controls come back whatever the
        // outcome.
        Toast.makeText(activity, R.string.auth_server_error, Toast.LENGTH_LONG).show();
        activity.connector.close();
        activity.setControlsVisible(true);
    }
}
