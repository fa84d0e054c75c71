/*
 * Runs one of several click actions, picked by the action number given at construction, with the
 * stored target cast to the type that branch needs. Action 0 opens a search view, 1 removes the
 * first child of a banner's ad view, 2 checks the saved recovery e-mail and starts the
 * authentication client, 3 finishes the shortcut activity, 4 saves an e-mail typed in a recovery
 * dialog, and any other number moves a file list one directory up. Target and action are final, so
 * a mismatched pair fails with a ClassCastException on every click, not at construction.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.search.SearchBar;
import com.google.android.material.search.SearchView;

import java.io.File;
import java.util.UUID;

import ru.seldaren.android.notes.AuthenticationActivity;
import ru.seldaren.android.notes.CreateShortcutActivity;
import ru.seldaren.android.notes.R;
import ru.seldaren.android.notes.export.FileListActivity;
import ru.seldaren.android.notes.export.FileListAdapter;

public final class ClickHandler implements View.OnClickListener {
    public final Object target;
    /**
     * Chooses the branch in onClick: 0 to 4 have their own cases, and every other value, negative
     * ones included, goes to the directory-up branch.
     */
    public final int action;

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // Shows the search view unless it is already shown or being shown.
                SearchView searchView = (SearchView) target;
                if (!searchView.getCurrentTransitionState().equals(SearchView.TransitionState.SHOWN)) {
                    SearchView.TransitionState currentState = searchView.getCurrentTransitionState();
                    SearchView.TransitionState showing = SearchView.TransitionState.SHOWING;
                    if (!currentState.equals(showing)) {
                        // The library's show() with its animation helper inlined. The helper, the
                        // search bar's menu id, setTransitionState and the animators are not public:
                        // the search bar is the clicked view, the views are found by id, no menu is
                        // mirrored, and each posted animation gives way to its end state.
                        SearchBar searchBar = v instanceof SearchBar ? (SearchBar) v : null;
                        View rootView = searchView.findViewById(com.google.android.material.R.id.search_view_root);
                        // With SOFT_INPUT_ADJUST_NOTHING the keyboard is asked for at once, or
                        // after 150 ms when there is no search bar; in any other mode the request
                        // waits for the posted runnable that makes the view visible.
                        boolean adjustNothing = searchView.getSoftInputMode() == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
                        boolean autoShowKeyboard = searchView.isAutoShowKeyboard();
                        if (searchBar != null) {
                            if (adjustNothing && autoShowKeyboard) {
                                searchView.requestFocusAndShowKeyboard();
                            }
                            // The dummy toolbar is emptied and hidden so it shows no items of its
                            // own.
                            Toolbar dummyToolbar = searchView.findViewById(com.google.android.material.R.id.search_view_dummy_toolbar);
                            Menu menu = dummyToolbar.getMenu();
                            if (menu != null) {
                                menu.clear();
                            }
                            dummyToolbar.setVisibility(View.GONE);
                            EditText editText = searchView.getEditText();
                            // The search bar's text is carried over and the cursor set after its
                            // last character, e.g. text "cat" gives selection 3.
                            editText.setText(searchBar.getText());
                            editText.setSelection(editText.getText().length());
                        } else if (adjustNothing && autoShowKeyboard) {
                            searchView.postDelayed(searchView::requestFocusAndShowKeyboard, 150L);
                        }
                        // The root stays invisible until the posted runnable runs, so the view
                        // appears in one step at that point.
                        rootView.setVisibility(View.INVISIBLE);
                        rootView.post(() -> {
                            searchView.setVisible(true);
                            if (!adjustNothing && autoShowKeyboard) {
                                searchView.requestFocusAndShowKeyboard();
                            }
                        });
                        searchView.setModalForAccessibility(true);
                    }
                }
                break;
            }
            case 1:
                ((BannerSlot) target).adView.removeViewAt(0);
                break;
            case 2: {
                // Validates the saved e-mail and starts the authentication client.
                AuthenticationActivity authActivity = (AuthenticationActivity) target;
                // Starts as the invalid-address message and changes only for an empty value; a
                // valid address leaves by the break before the toast, so the toast shows only for
                // an empty or malformed e-mail.
                int messageId = R.string.email_invalid;
                String savedEmail = AppPrefs.getRecoveryEmail(authActivity);
                if (TextUtils.isEmpty(savedEmail)) {
                    messageId = R.string.email_not_set;
                } else if (Patterns.EMAIL_ADDRESS.matcher(savedEmail).matches()) {
                    // The controls are hidden while the client works.
                    authActivity.setControlsVisible(false);
                    ConfigHolder contextHolder = new ConfigHolder(authActivity);
                    PackHandler packHandler = new PackHandler();
                    PacketCodec codec = new PacketCodec();
                    HandlerTable handlerTable = new HandlerTable();
                    // Host and port come from app resources, not from preferences.
                    ServerAddress address = new ServerAddress(authActivity.getString(R.string.notes_server_host),
                            authActivity.getResources().getInteger(R.integer.notes_server_port));
                    ConnectionState connectionState = new ConnectionState(address, codec, handlerTable);
                    // The connector, a new ConfigHolder and a random UUID are stored on the
                    // activity, replacing any left by an earlier click.
                    authActivity.connector = new Connector(contextHolder, packHandler, connectionState);
                    authActivity.holder = new ConfigHolder();
                    authActivity.uid = UUID.randomUUID().toString();
                    // Both handlers go into the same table held by the connector's state, keyed by
                    // pack id 3 (the key) and 2 (the password), before connect() is called.
                    HandlerTable emailTable = authActivity.connector.state.responses;
                    // The key handler gets the e-mail as read at this click, so a later change to
                    // the preference does not reach this connection.
                    GetKeyCallback emailHandler = new GetKeyCallback(authActivity, savedEmail);
                    emailTable.handlers.put(3, emailHandler);
                    HandlerTable resultTable = authActivity.connector.state.responses;
                    PasswordCallback resultHandler = new PasswordCallback(authActivity);
                    resultTable.handlers.put(2, resultHandler);
                    Connector client = authActivity.connector;
                    // The listener is set before connect() so it is in place when the client runs.
                    client.listener = new AuthConnectionCallback(authActivity);
                    client.connect();
                    break;
                }
                Toast.makeText(authActivity, messageId, Toast.LENGTH_SHORT).show();
                break;
            }
            case 3:
                ((CreateShortcutActivity) target).finish();
                break;
            case 4:
                RecoveryDialogState dialogState = (RecoveryDialogState) target;
                String email = dialogState.emailField.getText().toString();

                // An empty field is accepted as well as a valid address, so the user can clear the
                // recovery e-mail; the empty string is then stored and shown as the summary.
                if (email.isEmpty() || Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    SettingsFragment fragment = (SettingsFragment) dialogState.host;
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(fragment.activity)
                            .edit();
                    edit.putString("email_for_recovery", email);
                    // apply() writes in the background and reports no failure to this code.
                    edit.apply();
                    fragment.setEmailSummary(email);
                    dialogState.dialog.dismiss();
                } else dialogState.emailField.setError(dialogState.context.getString(R.string.error_incorrect_email));
                break;
            default:
                FileListActivity activity = (FileListActivity) target;
                File directory = activity.adapter.currentDirectory();
                // The parent of external storage is the limit, e.g. with storage at
                // /storage/emulated/0 the limit is /storage/emulated, so from /storage/emulated/0
                // nothing happens, while from /storage/emulated/0/Documents the list moves to
                // /storage/emulated/0.
                String parent = Environment.getExternalStorageDirectory().getParentFile().getPath();

                if (!parent.equals(directory.getParent())) {
                    FileListAdapter adapter = activity.adapter;
                    // Setting the directory alone does not refresh the list; reload() is called
                    // after it.
                    adapter.directory = directory.getParentFile();
                    adapter.reload();
                }
        }
    }

    public ClickHandler(Object target, int action) {
        this.action = action;
        this.target = target;
    }
}
