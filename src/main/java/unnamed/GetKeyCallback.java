/*
 * Handles the server's reply to a key request during sign-in. On success it stores the decoded RSA
 * public key in the activity's holder. It then passes the typed input and the stored password
 * through holder.encrypt and sends them with AuthenticationActivity.requestPassword. A failure
 * status, or any exception while doing this, shows an error toast, closes the connector and shows
 * the controls again.
 */
package unnamed;

import android.widget.Toast;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import ru.seldaren.android.notes.AuthenticationActivity;
import ru.seldaren.android.notes.R;
import ru.seldaren.android.notes.connector.pack.impl.GetKeyPack;

public final class GetKeyCallback extends ResponseCallback<Void, GetKeyPack.Response> {
    public final String input;
    public final AuthenticationActivity activity;

    public GetKeyCallback(AuthenticationActivity activity, String input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onResponse(RequestResponse<Void, GetKeyPack.Response> packet) {
        GetKeyPack.Response response = packet.response;
        // Status 0 carries the server key, status 1 reports a failure.
        switch (response.getStatus()) {
            // Unknown statuses are ignored: no message is shown and the connection stays open.
            default:
                return;
            case 1:
                break;
            case 0:
                try {
                    ConfigHolder holder = this.activity.holder;
                    // The server's RSA public key arrives X.509-encoded.
                    X509EncodedKeySpec spec = new X509EncodedKeySpec(response.getServerKey().data);
                    // The key is stored before the password step, so it stays in the holder even
                    // if that step throws.
                    holder.value = KeyFactory.getInstance("RSA").generatePublic(spec);
                    String password = NoteDatabase.PasswordStore.getPassword(activity);
                    AuthenticationActivity.requestPassword(activity, activity.holder.encrypt(input), activity.holder.encrypt(password));
                    return;
                } catch (Exception e) {}
                // Any exception from decoding, key generation or the password request falls
                // through to the error path below.
                break;
        }

        // Reached for status 1 and for any failure during status 0.
        Toast.makeText(activity, R.string.auth_server_error, Toast.LENGTH_SHORT)
                .show();
        activity.connector.close();
        activity.setControlsVisible(true);
    }
}
