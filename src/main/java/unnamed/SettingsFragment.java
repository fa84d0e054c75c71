/*
 * Shows the settings screen from a preference resource, wires click and change listeners, and
 * keeps each preference summary matched to its value. onCreatePreferences must run first: it sets
 * the activity and preference fields and registers the four result launchers. onPreferenceClick
 * later launches those launchers for import and export. A tap either opens a new password or
 * recovery-email dialog with this fragment as host, or starts a picker. On Android 10 and newer
 * that picker is the system document picker; on older versions it is FileListActivity. An open
 * dialog's field text and step survive recreation through onSaveInstanceState and onViewCreated.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import java.io.File;
import java.util.ArrayList;

import ru.seldaren.android.notes.R;
import ru.seldaren.android.notes.export.FileListActivity;

/**
 * Settings screen. Open password and recovery-email dialogs are saved in onSaveInstanceState and
 * rebuilt in onViewCreated under matching "sr_" keys; renaming a key on one side stops restoring.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, RecoveryDialogState.Listener, PinConfirmDialog.Host, ImportListener {
    public static final int DEFAULT_FLAGS;
    /**
     * Set in onCreatePreferences from getActivity(); every dialog, Toast and AppPrefs call below
     * uses it, so it is null before that.
     */
    public FragmentActivity activity;
    /**
     * The two document launchers serve Android 10 and newer, and the two file launchers serve
     * FileListActivity on older versions; all four are registered in onCreatePreferences.
     */
    public ActivityResultLauncher<Intent> importDocumentLauncher;
    public ActivityResultLauncher<Intent> importFileLauncher;
    public ActivityResultLauncher<Intent> exportFileLauncher;
    public ActivityResultLauncher<Intent> exportDocumentLauncher;
    public Preference emailRecoveryPreference;
    public ListPreference erasePreference;
    /**
     * These hold the most recent dialogs, opened by a tap or restored; onSaveInstanceState looks
     * only at these two.
     */
    public RecoveryDialogState recoveryDialog;
    public PinConfirmDialog passwordDialog;
    public Preference passwordPreference;
    public ListPreference themePreference;
    public ListPreference sessionTimePreference;

    static {
        DEFAULT_FLAGS = 0;
    }

    public SettingsFragment() {
        super();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // A null field means no password dialog was opened on this instance; a dialog that was
        // already closed is skipped by the isShowing() check.
        if(this.passwordDialog != null) {
            if(this.passwordDialog.dialog.isShowing()) {
                bundle.putBoolean("sr_set_password_dialog", true);
                PinConfirmDialog pinConfirmDialog = this.passwordDialog;
                // The order is fixed: the password field is at index 0 and the confirm field at 1.
                // onViewCreated restores by the same indices.
                bundle.putParcelableArray("sr_set_password_dialog_text_state", new Parcelable[]{pinConfirmDialog.passwordField.onSaveInstanceState(), pinConfirmDialog.confirmField.onSaveInstanceState()});
                // Saves whether the current password was already confirmed, so the rebuilt dialog
                // resumes on the same step.
                bundle.putBoolean("sr_set_password_dialog_step", this.passwordDialog.confirmed);
                // Dismissed only after its state is copied; onViewCreated builds a fresh dialog
                // from the bundle instead of reusing this one.
                this.passwordDialog.dialog.dismiss();
            }
        }
        if(this.recoveryDialog != null) {
            if(this.recoveryDialog.dialog.isShowing()) {
                bundle.putBoolean("sr_set_email_for_recovery_dialog", true);
                // Only the email field's text state is kept; the recovery dialog has no step to
                // save.
                Parcelable emailState = this.recoveryDialog.emailField.onSaveInstanceState();
                bundle.putParcelable("sr_set_email_for_recovery_dialog_text_state", emailState);
                this.recoveryDialog.dialog.dismiss();
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // A null bundle means a first creation, with nothing to restore.
        if(bundle == null) {
            return;
        }
        // getBoolean returns false for a missing key, so a bundle saved with no open dialog
        // restores nothing.
        if(bundle.getBoolean("sr_set_password_dialog")) {
            Parcelable[] textStates = bundle.getParcelableArray("sr_set_password_dialog_text_state");
            boolean step = bundle.getBoolean("sr_set_password_dialog_step");
            // The rebuilt dialog gets this fragment as host again, exactly as a tapped one does,
            // so its results still reach this fragment.
            PinConfirmDialog pinConfirmDialog = new PinConfirmDialog(this.activity);
            this.passwordDialog = pinConfirmDialog;
            pinConfirmDialog.host = this;
            pinConfirmDialog.passwordField.onRestoreInstanceState(textStates[0]);
            pinConfirmDialog.confirmField.onRestoreInstanceState(textStates[1]);
            // show() comes first because the positive button is read from the shown dialog; an
            // AlertDialog creates its buttons in show().
            this.passwordDialog.show();
            PinConfirmDialog restoredDialog = this.passwordDialog;
            View button = restoredDialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // The saved step goes back into the new dialog. When the current password had been
            // confirmed, the title changes, the confirm container becomes visible and the button
            // submits. Otherwise show() has set the dialog up already.
            if(restoredDialog.confirmed = step) {
                restoredDialog.dialog.setTitle(R.string.pin_title_new);
                button.setOnClickListener(restoredDialog.submitClickListener);
                restoredDialog.confirmContainer.setVisibility(View.VISIBLE);
            }
        }
        // Email text is restored before show(), so the dialog appears with the text the user had
        // typed.
        if(bundle.getBoolean("sr_set_email_for_recovery_dialog")) {
            Parcelable emailState = bundle.getParcelable("sr_set_email_for_recovery_dialog_text_state");
            RecoveryDialogState recoveryDialogState = new RecoveryDialogState(this.activity);
            this.recoveryDialog = recoveryDialogState;
            recoveryDialogState.host = this;
            recoveryDialogState.emailField.onRestoreInstanceState(emailState);
            RecoveryDialogState restoredState = this.recoveryDialog;
            Dialog dialog = restoredState.dialog;
            // If RecoveryDialogState leaves dialog null, nothing is shown, but recoveryDialog
            // still points to the new state.
            if(dialog != null) {
                dialog.show();
                // The positive button exists only after show(). It gets the same ClickHandler as a
                // tapped dialog, which replaces the button's own closing listener.
                restoredState.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ClickHandler(restoredState, 4));
            }
        }
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The preference keys looked up below must exist in this resource; otherwise
        // findPreference returns null and the listener calls throw.
        addPreferencesFromResource(R.xml.preferences);
        // The activity must be set before the AppPrefs reads and summary setters below, since they
        // all use it.
        this.activity = this.getActivity();
        this.passwordPreference = this.findPreference("set_password");
        this.passwordPreference.setOnPreferenceClickListener(this);
        String password = ((NoteDatabase.PasswordStore) null).getPassword(this.activity);
        this.setPasswordSummary(password);
        this.emailRecoveryPreference = this.findPreference("email_for_recovery");
        this.emailRecoveryPreference.setOnPreferenceClickListener(this);
        this.setEmailSummary(AppPrefs.getRecoveryEmail(this.activity));
        this.findPreference("import_notes").setOnPreferenceClickListener(this);
        this.findPreference("export_notes").setOnPreferenceClickListener(this);
        this.themePreference = (ListPreference)this.findPreference("theme");
        this.themePreference.setOnPreferenceChangeListener(this);
        // Stored theme values are 1-based. For example, stored theme 1 shows theme_entries[0].
        int theme = AppPrefs.getTheme(this.activity);
        String[] themes = this.getResources().getStringArray(R.array.theme_entries);
        this.themePreference.setSummary(themes[theme - 1]);
        this.erasePreference = (ListPreference)this.findPreference("erase_private_notes");
        this.erasePreference.setOnPreferenceChangeListener(this);
        // Erase and session-time values index their entry arrays from 0, unlike the theme.
        this.setEraseSummary(AppPrefs.getEraseMode(this.activity));
        this.sessionTimePreference = (ListPreference)this.findPreference("session_time_private_notes");
        this.sessionTimePreference.setOnPreferenceChangeListener(this);
        this.setSessionTimeSummary(AppPrefs.getSessionTimeout(this.activity));
        // registerForActivityResult must be called before the fragment is started;
        // onCreatePreferences runs during onCreate, which meets that rule. The order pairs each
        // launcher with its handler and the flag 0 or 1.
        this.importDocumentLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 0));
        this.importFileLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FileResultHandler(this, 0));
        this.exportFileLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 1));
        this.exportDocumentLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FileResultHandler(this, 1));
    }

    /**
     * Builds two backup sections in a fixed order: "simple_notes" from the "simple_notes_3" store,
     * then "protected_notes" from "private_notes_3". New adapters are created on each call.
     */
    public final ArrayList<BackupSection> getNoteSources() {
        NoteListAdapter simpleNotes = new NoteListAdapter(this.activity, "simple_notes_3");
        NoteListAdapter protectedNotes = new NoteListAdapter(this.activity, "private_notes_3");
        ArrayList<BackupSection> sections = new ArrayList<>();
        sections.add(new BackupSection("simple_notes", simpleNotes.notes));
        sections.add(new BackupSection("protected_notes", protectedNotes.notes));
        return sections;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        // Every branch, and any key not listed, returns true, which marks the click as handled.
        switch(key) {
            case "export_notes": {
                // Checks run in this order: storage permission, then CryptoKey.isAvailable.
                // Without permission, only the request is made and nothing is launched on this
                // tap.
                if(PermissionUtil.hasStoragePermission(this.activity)) {
                    if(CryptoKey.isAvailable()) {
                        Intent intent;
                        ActivityResultLauncher<Intent> launcher;
                        // Android 10 (Q) and newer use the CREATE_DOCUMENT picker with a suggested
                        // name; older versions open FileListActivity.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                            intent.addCategory("android.intent.category.OPENABLE");
                            intent.setType("application/octet-stream");
                            Context context = this.activity;
                            String lastPath = AppPrefs.getLastExportPath(context);
                            // The picker starts in the last export path if that path still exists,
                            // and otherwise in the app's external Downloads folder.
                            File initialDir = null;
                            if(lastPath != null) {
                                File lastFile = new File(lastPath);
                                if(lastFile.exists()) {
                                    initialDir = lastFile;
                                }
                            }
                            if(initialDir == null) {
                                initialDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                            }
                            intent.putExtra("android.provider.extra.INITIAL_URI", initialDir.toURI());
                            // The suggested name is backup_file_name formatted with
                            // CollectionUtils.exportSuffix().
                            intent.putExtra("android.intent.extra.TITLE", this.activity.getString(R.string.backup_file_name, CollectionUtils.exportSuffix()));
                            launcher = this.exportDocumentLauncher;
                        }
                        else {
                            intent = new Intent(this.activity, FileListActivity.class);
                            // Export passes type 2 to FileListActivity; import below passes 1.
                            intent.putExtra("type", 2);
                            launcher = this.exportFileLauncher;
                        }
                        launcher.launch(intent);
                        return true;
                    }
                    // Shown when CryptoKey.isAvailable() is false; nothing is launched.
                    Toast.makeText(this.activity, this.getString(R.string.storage_not_available), Toast.LENGTH_SHORT).show();
                    return true;
                }
                PermissionUtil.requestStoragePermission(this.activity);
                return true;
            }
            case "import_notes": {
                if(PermissionUtil.hasStoragePermission(this.activity)) {
                    if(CryptoKey.isAvailable()) {
                        // Import follows the same version split as export, but uses the
                        // OPEN_DOCUMENT picker.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                            intent.addCategory("android.intent.category.OPENABLE");
                            // The picker intent asks for read and persistable read grants on the
                            // chosen document.
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                            intent.setType("application/octet-stream");
                            Context context = this.activity;
                            // Import starts in the same last export path as export, with the same
                            // Downloads fallback.
                            String lastPath = AppPrefs.getLastExportPath(context);
                            File initialDir = null;
                            if(lastPath != null) {
                                File lastFile = new File(lastPath);
                                if(lastFile.exists()) {
                                    initialDir = lastFile;
                                }
                            }
                            if(initialDir == null) {
                                initialDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                            }
                            intent.putExtra("android.provider.extra.INITIAL_URI", initialDir.toURI());
                            this.importDocumentLauncher.launch(intent);
                            return true;
                        }
                        Intent intent = new Intent(this.activity, FileListActivity.class);
                        intent.putExtra("type", 1);
                        this.importFileLauncher.launch(intent);
                        return true;
                    }
                    Toast.makeText(this.activity, this.getString(R.string.storage_not_available), Toast.LENGTH_SHORT).show();
                    return true;
                }
                PermissionUtil.requestStoragePermission(this.activity);
                return true;
            }
            case "set_password": {
                // Each tap builds a new dialog and replaces passwordDialog, which is the one
                // onSaveInstanceState saves.
                PinConfirmDialog pinConfirmDialog = new PinConfirmDialog(this.activity);
                // The previous dialog object is dropped from the field, so only the newest one is
                // saved on recreation.
                this.passwordDialog = pinConfirmDialog;
                pinConfirmDialog.host = this;
                pinConfirmDialog.show();
                return true;
            }
            // This case has no break; control leaves the switch and reaches the shared return
            // true.
            case "email_for_recovery": {
                RecoveryDialogState recoveryDialogState = new RecoveryDialogState(this.activity);
                this.recoveryDialog = recoveryDialogState;
                recoveryDialogState.host = this;
                Dialog dialog = recoveryDialogState.dialog;
                if(dialog != null) {
                    dialog.show();
                    // The listener is set after show(), because AlertDialog buttons exist only
                    // from then on.
                    recoveryDialogState.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ClickHandler(recoveryDialogState, 4));
                }
            }
        }
        return true;
    }

    /**
     * The new value arrives before it is stored, so the summaries are set from it.
     */
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Every list handled here stores its value as a numeric string; anything else makes
        // parseInt throw NumberFormatException.
        int index = Integer.parseInt((String) newValue);
        switch(preference.getKey()) {
            case "theme":
                // Theme values are 1-based, so "2" shows theme_entries[1]; erase and session
                // values are used as 0-based indices.
                this.themePreference.setSummary(this.getResources().getStringArray(R.array.theme_entries)[index - 1]);
                break;
            case "erase_private_notes":
                this.setEraseSummary(index);
                break;
            case "session_time_private_notes":
                this.setSessionTimeSummary(index);
                break;
        }
        // Returning true lets the preference store newValue.
        return true;
    }

    /**
     * An empty address shows email_not_set; any other string is shown as it is.
     */
    public final void setEmailSummary(String s) {
        if("".equals(s)) {
            s = this.getString(R.string.email_not_set);
        }
        this.emailRecoveryPreference.setSummary(s);
    }

    /**
     * index is the stored 0-based value, so 0 shows erase_entries[0]. A value outside the array
     * throws ArrayIndexOutOfBoundsException.
     */
    public final void setEraseSummary(int index) {
        ListPreference listPreference = this.erasePreference;
        String[] entries = this.getResources().getStringArray(R.array.erase_entries);
        listPreference.setSummary(entries[index]);
    }

    /**
     * The password text itself is never shown: an empty string means unset, and any other value
     * appears as eight asterisks.
     */
    public final void setPasswordSummary(String s) {
        if("".equals(s)) {
            s = this.getString(R.string.password_not_set);
        }
        else {
            s = "********";
        }
        this.passwordPreference.setSummary(s);
    }

    /**
     * Same 0-based lookup as setEraseSummary, but into session_entries.
     */
    public final void setSessionTimeSummary(int index) {
        ListPreference listPreference = this.sessionTimePreference;
        String[] entries = this.getResources().getStringArray(R.array.session_entries);
        listPreference.setSummary(entries[index]);
    }
}
