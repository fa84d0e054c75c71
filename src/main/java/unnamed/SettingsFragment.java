package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import java.io.File;
import java.util.ArrayList;

import ru.seldaren.android.notes.export.FileListActivity;

/**
 * Settings screen. Open password and recovery-email dialogs are saved in C and rebuilt in F under
 * matching "sr_" keys; renaming a key on one side stops restoring.
 */
public class SettingsFragment extends androidx.preference.b implements Preference.c, Preference.d, RecoveryDialogState.Listener, PinConfirmDialog.Host, SettingsHost {
    public static final int DEFAULT_FLAGS;
    public FragmentActivity activity;
    public ResultLauncher importDocumentLauncher;
    public ResultLauncher importFileLauncher;
    public ResultLauncher exportFileLauncher;
    public ResultLauncher exportDocumentLauncher;
    public Preference emailRecoveryPreference;
    public ListPreference erasePreference;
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
    public final void C(Bundle bundle) {
        super.C(bundle);
        // Only a dialog that is showing gets saved, and its field state is captured before
        // dismiss().
        if(this.passwordDialog != null) {
            if(this.passwordDialog.dialog.isShowing()) {
                bundle.putBoolean("sr_set_password_dialog", true);
                PinConfirmDialog pinConfirmDialog = this.passwordDialog;
                // The order is fixed: the password field is at index 0 and the confirm field at 1.
                // F restores by the same indices.
                bundle.putParcelableArray("sr_set_password_dialog_text_state", new Parcelable[]{pinConfirmDialog.passwordField.onSaveInstanceState(), pinConfirmDialog.confirmField.onSaveInstanceState()});
                bundle.putBoolean("sr_set_password_dialog_step", this.passwordDialog.confirmed);
                this.passwordDialog.dialog.dismiss();
            }
        }
        if(this.recoveryDialog != null) {
            if(this.recoveryDialog.dialog.isShowing()) {
                bundle.putBoolean("sr_set_email_for_recovery_dialog", true);
                Parcelable emailState = this.recoveryDialog.emailField.onSaveInstanceState();
                bundle.putParcelable("sr_set_email_for_recovery_dialog_text_state", emailState);
                this.recoveryDialog.dialog.dismiss();
            }
        }
    }

    @Override
    public final void F(View view, Bundle bundle) {
        super.F(view, bundle);
        if(bundle == null) {
            return;
        }
        if(bundle.getBoolean("sr_set_password_dialog")) {
            Parcelable[] textStates = bundle.getParcelableArray("sr_set_password_dialog_text_state");
            boolean step = bundle.getBoolean("sr_set_password_dialog_step");
            PinConfirmDialog pinConfirmDialog = new PinConfirmDialog(this.activity);
            this.passwordDialog = pinConfirmDialog;
            pinConfirmDialog.host = this;
            pinConfirmDialog.passwordField.onRestoreInstanceState(textStates[0]);
            pinConfirmDialog.confirmField.onRestoreInstanceState(textStates[1]);
            // show() comes first because getButton(-1), the positive button, is read from the
            // shown dialog; an AlertDialog creates its buttons in show().
            this.passwordDialog.show();
            PinConfirmDialog restoredDialog = this.passwordDialog;
            View button = restoredDialog.dialog.getButton(-1);
            // Compares the new dialog's confirmed value with the saved step. When they are equal,
            // the title changes, the confirm container becomes visible (0 is View.VISIBLE) and the
            // button submits. Otherwise the button runs the confirm listener.
            if(restoredDialog.confirmed == step) {
                restoredDialog.dialog.setTitle(2131755300);
                button.setOnClickListener(restoredDialog.submitClickListener);
                restoredDialog.confirmContainer.setVisibility(0);
            }
            else {
                restoredDialog.dialog.setTitle(2131755298);
                button.setOnClickListener(restoredDialog.confirmClickListener);
            }
        }
        if(bundle.getBoolean("sr_set_email_for_recovery_dialog")) {
            Parcelable emailState = bundle.getParcelable("sr_set_email_for_recovery_dialog_text_state");
            RecoveryDialogState recoveryDialogState = new RecoveryDialogState(this.activity);
            this.recoveryDialog = recoveryDialogState;
            recoveryDialogState.host = this;
            recoveryDialogState.emailField.onRestoreInstanceState(emailState);
            RecoveryDialogState restoredState = this.recoveryDialog;
            Dialog dialog = restoredState.dialog;
            // When the recovery dialog holds no Dialog, nothing is shown and no click handler is
            // attached.
            if(dialog != null) {
                dialog.show();
                restoredState.dialog.getButton(-1).setOnClickListener(new ClickHandler(restoredState, 4));
            }
        }
    }

    @Override
    public final void X() {
        androidx.preference.e manager = this.W;
        if(manager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Context context = this.R();
        PreferenceScreen currentScreen = this.W.g;
        manager.e = true;
        PreferenceXmlInflater inflater = new PreferenceXmlInflater(context, manager);
        XmlResourceParser parser = context.getResources().getXml(2131951617);
        PreferenceGroup group;
        try {
            group = inflater.inflate(parser, currentScreen);
        }
        finally {
            // The parser is closed in finally, so a failed inflate still releases it.
            parser.close();
        }
        PreferenceScreen screen = (PreferenceScreen)group;
        screen.k(manager);
        SharedPreferences.Editor editor = manager.d;
        if(editor != null) {
            editor.apply();
        }
        manager.e = false;
        PreferenceGroup previousScreen = this.W.g;
        // The screen is swapped only when a different one was inflated, and n() is called on the
        // previous screen first.
        if(screen != previousScreen) {
            if(previousScreen != null) {
                previousScreen.n();
            }
            this.W.g = screen;
            Y = true;
            if(Z && !b0.hasMessages(1)) {
                b0.obtainMessage(1).sendToTarget();
            }
        }
        this.activity = this.i();
        this.passwordPreference = this.c("set_password");
        this.passwordPreference.h = this;
        String password = ((PasswordStorage.Store) null).getPassword(this.activity);
        this.setPasswordSummary(password);
        this.emailRecoveryPreference = this.c("email_for_recovery");
        this.emailRecoveryPreference.h = this;
        this.setEmailSummary(AppPrefs.getRecoveryEmail(this.activity));
        this.c("import_notes").h = this;
        this.c("export_notes").h = this;
        this.themePreference = (ListPreference)this.c("theme");
        this.themePreference.g = this;
        int theme = AppPrefs.getTheme(this.activity);
        String[] themes = this.p().getStringArray(2130903046);
        // The stored theme is 1-based: theme 1 shows themes[0], and a stored 0 throws
        // ArrayIndexOutOfBoundsException.
        this.themePreference.v(themes[theme - 1]);
        this.erasePreference = (ListPreference)this.c("erase_private_notes");
        this.erasePreference.g = this;
        this.setEraseSummary(AppPrefs.getEraseMode(this.activity));
        this.sessionTimePreference = (ListPreference)this.c("session_time_private_notes");
        this.sessionTimePreference.g = this;
        this.setSessionTimeSummary(AppPrefs.getSessionTimeout(this.activity));
        // Each launcher gets its own contract. Handlers pair unevenly: importDocument uses
        // ActivityResultHandler 0, importFile uses FileResultHandler 0, exportFile uses
        // ActivityResultHandler 1 and exportDocument uses FileResultHandler 1. Changing a pairing
        // changes which handler gets that result.
        ActivityResultIntentContract importDocumentContract = new ActivityResultIntentContract();
        this.importDocumentLauncher = (ResultLauncher)this.O(new ActivityResultHandler(this, 0), importDocumentContract);
        ActivityResultIntentContract importFileContract = new ActivityResultIntentContract();
        this.importFileLauncher = (ResultLauncher)this.O(new FileResultHandler(this, 0), importFileContract);
        ActivityResultIntentContract exportFileContract = new ActivityResultIntentContract();
        this.exportFileLauncher = (ResultLauncher)this.O(new ActivityResultHandler(this, 1), exportFileContract);
        ActivityResultIntentContract exportDocumentContract = new ActivityResultIntentContract();
        this.exportDocumentLauncher = (ResultLauncher)this.O(new FileResultHandler(this, 1), exportDocumentContract);
    }

    /**
     * Returns two sections in a fixed order, simple then protected. The section labels differ from
     * the store names "simple_notes_3" and "private_notes_3".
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
    public final void e(Preference preference) {
        String key = preference.n;
        switch(key) {
            case "export_notes": {
                if(PermissionDelegate.isGranted(this.activity)) {
                    if(CryptoKey.isAvailable()) {
                        Intent intent;
                        ResultLauncher launcher;
                        // API 29 and later use the system document picker. Older versions use
                        // FileListActivity with type 2 for export and 1 for import.
                        if(Build.VERSION.SDK_INT >= 29) {
                            intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                            intent.addCategory("android.intent.category.OPENABLE");
                            intent.setType("application/octet-stream");
                            Context context = this.activity;
                            String lastPath = AppPrefs.getLastExportPath(context);
                            File initialDir = null;
                            // The picker starts at the last export path if that file still exists,
                            // otherwise at the app's external Downloads directory.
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
                            // The suggested file name is a string resource formatted with
                            // CollectionUtils.exportSuffix().
                            intent.putExtra("android.intent.extra.TITLE", this.activity.getString(2131755170, CollectionUtils.exportSuffix()));
                            launcher = this.exportDocumentLauncher;
                        }
                        else {
                            intent = new Intent(this.activity, FileListActivity.class);
                            intent.putExtra("type", 2);
                            launcher = this.exportFileLauncher;
                        }
                        launcher.launch(intent);
                        return;
                    }
                    Toast.makeText(this.activity, this.s(2131755280), 0).show();
                    return;
                }
                PermissionDelegate.request(this.activity);
                return;
            }
            case "import_notes": {
                if(PermissionDelegate.isGranted(this.activity)) {
                    if(CryptoKey.isAvailable()) {
                        if(Build.VERSION.SDK_INT >= 29) {
                            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                            intent.addCategory("android.intent.category.OPENABLE");
                            // 0x41 combines FLAG_GRANT_READ_URI_PERMISSION (0x1) and
                            // FLAG_GRANT_PERSISTABLE_URI_PERMISSION (0x40).
                            intent.setFlags(0x41);
                            intent.setType("application/octet-stream");
                            Context context = this.activity;
                            // Import also starts at the last export location, with the same
                            // fallback.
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
                            return;
                        }
                        Intent intent = new Intent(this.activity, FileListActivity.class);
                        intent.putExtra("type", 1);
                        this.importFileLauncher.launch(intent);
                        return;
                    }
                    Toast.makeText(this.activity, this.s(2131755280), 0).show();
                    return;
                }
                PermissionDelegate.request(this.activity);
                return;
            }
            case "set_password": {
                // Each tap builds a new dialog and replaces passwordDialog, which is the one C
                // saves.
                PinConfirmDialog pinConfirmDialog = new PinConfirmDialog(this.activity);
                this.passwordDialog = pinConfirmDialog;
                pinConfirmDialog.host = this;
                pinConfirmDialog.show();
                return;
            }
            case "email_for_recovery": {
                RecoveryDialogState recoveryDialogState = new RecoveryDialogState(this.activity);
                this.recoveryDialog = recoveryDialogState;
                recoveryDialogState.host = this;
                Dialog dialog = recoveryDialogState.dialog;
                if(dialog != null) {
                    dialog.show();
                    recoveryDialogState.dialog.getButton(-1).setOnClickListener(new ClickHandler(recoveryDialogState, 4));
                }
            }
        }
    }

    public final void setEmailSummary(String s) {
        // Only the empty string gets the placeholder text; null is passed to the preference
        // unchanged.
        if("".equals(s)) {
            s = this.s(2131755242);
        }
        this.emailRecoveryPreference.v(s);
    }

    public final void setEraseSummary(int index) {
        ListPreference listPreference = this.erasePreference;
        // index is 0-based into the resource array, and a value outside it throws.
        String[] entries = this.p().getStringArray(2130903040);
        listPreference.v(entries[index]);
    }

    public final void setPasswordSummary(String s) {
        // The password is never shown. An empty string gives placeholder text, and anything else,
        // including null, shows a fixed mask.
        if("".equals(s)) {
            s = this.s(2131755246);
        }
        else {
            s = "********";
        }
        this.passwordPreference.v(s);
    }

    public final void setSessionTimeSummary(int index) {
        ListPreference listPreference = this.sessionTimePreference;
        String[] entries = this.p().getStringArray(2130903048);
        listPreference.v(entries[index]);
    }
}
