/*
 * Drives the SettingsFragment of a live PreferencesActivity under Robolectric. It covers list
 * choices and their summaries, the home button, the PIN dialog's set, confirm and change steps
 * across recreation, and the recovery e-mail check. It also covers backup export to, and import
 * from, a document returned by a faked picker. choose works a list preference through its dialog,
 * and pick answers the document picker with a URI. count reads a table's row count through a fresh
 * NoteDatabase. The tests share state only through the app's default SharedPreferences and the
 * note database file.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import ru.seldaren.android.notes.NotesActivity;
import ru.seldaren.android.notes.R;
import ru.seldaren.android.notes.preferences.PreferencesActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * setup() takes the activity through create, start and resume, so the fragment and its
     * preferences exist before any field below is read.
     */
    private final ActivityController<PreferencesActivity> controller = Robolectric.buildActivity(PreferencesActivity.class).setup();
    private PreferencesActivity activity = controller.get();
    /**
     * This is the fragment of the first activity. After controller.recreate() the tests read
     * preferencesFragment from controller.get() instead.
     */
    private SettingsFragment fragment = activity.preferencesFragment;
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

    private String[] array(int id) {
        return activity.getResources().getStringArray(id);
    }

    private void choose(String key, int index) {
        fragment.findPreference(key).performClick();
        // The preference dialog is shown as a fragment through the main looper, so the looper is
        // idled before the dialog is looked up by the tag androidx.preference uses for it.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) fragment.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        // Clicking position index picks that entry. Idling again lets any work it posts finish
        // before the asserts.
        list.performItemClick(null, index, index);
        ShadowLooper.idleMainLooper();
    }

    private void pick(String key, Uri uri, String action) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        fragment.findPreference(key).performClick();
        // Takes the recorded picker intent and checks its action. receiveResult then delivers
        // RESULT_OK with the URI as data, as a document picker would.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private int count(String table) {
        NoteDatabase db = new NoteDatabase(activity);
        db.open();
        // The cursor closes when the try block exits, and the finally block closes the database
        // even if the query throws.
        try (Cursor c = db.database.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    @Test
    public void summariesFollowChangesAndUpGoesBackToTheList() {
        // Defaults: the theme and erase summaries show their first entries, and the password
        // summary shows password_not_set.
        assertEquals(array(R.array.theme_entries)[0], fragment.themePreference.getSummary().toString());
        assertEquals(array(R.array.erase_entries)[0], fragment.erasePreference.getSummary().toString());
        assertEquals(activity.getString(R.string.password_not_set), fragment.passwordPreference.getSummary().toString());
        choose("theme", 1);
        choose("erase_private_notes", 3);
        choose("session_time_private_notes", 2);
        assertEquals(array(R.array.theme_entries)[1], fragment.themePreference.getSummary().toString());
        assertEquals(array(R.array.erase_entries)[3], fragment.erasePreference.getSummary().toString());
        assertEquals(array(R.array.session_entries)[2], fragment.sessionTimePreference.getSummary().toString());
        // Theme entry 1 reads back as 2, while erase entry 3 and session entry 2 read back as 3
        // and 2.
        assertEquals(2, AppPrefs.getTheme(activity));
        assertEquals(3, AppPrefs.getEraseMode(activity));
        assertEquals(2, AppPrefs.getSessionTimeout(activity));

        // Up starts NotesActivity and finishes the settings screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(NotesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordIsSetThenChangedAfterTheCurrentOneEvenAcrossRotation() {
        fragment.findPreference("set_password").performClick();
        PinConfirmDialog dialog = fragment.passwordDialog;
        assertEquals(activity.getString(R.string.pin_title_new), shadowOf(dialog.dialog).getTitle().toString());
        // Entries "ab" and "ac" differ, so OK must keep the dialog open and put an animation on
        // the confirm field.
        dialog.passwordField.setText("ab");
        dialog.confirmField.setText("ac");
        dialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(dialog.confirmField.getAnimation());
        assertTrue(dialog.dialog.isShowing());
        dialog.confirmField.setText("ab");
        dialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("ab", NoteDatabase.PasswordStore.getPassword(activity));
        // The summary shows eight asterisks although the PIN has two characters.
        assertEquals("********", fragment.passwordPreference.getSummary().toString());
        assertEquals(activity.getString(R.string.password_saved), ShadowToast.getTextOfLatestToast());

        // With a password already set, the dialog first asks for the current one. "zz" is wrong,
        // so the animation goes on the password field instead.
        fragment.findPreference("set_password").performClick();
        dialog = fragment.passwordDialog;
        dialog.passwordField.setText("zz");
        dialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(dialog.passwordField.getAnimation());
        // Recreation replaces the activity and fragment, so the dialog is fetched again from the
        // new fragment. It must still be in the current-password step, with the confirm row
        // hidden.
        controller.recreate();
        dialog = controller.get().preferencesFragment.passwordDialog;
        assertEquals(activity.getString(R.string.pin_title_current), shadowOf(dialog.dialog).getTitle().toString());
        assertEquals(View.GONE, dialog.confirmContainer.getVisibility());
        dialog.passwordField.setText("ab");
        // The right current PIN moves the same dialog on to the new-PIN step and shows the confirm
        // row.
        dialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.pin_title_new), shadowOf(dialog.dialog).getTitle().toString());
        assertEquals(View.VISIBLE, dialog.confirmContainer.getVisibility());
        // the confirm step comes back as the confirm step
        controller.recreate();
        dialog = controller.get().preferencesFragment.passwordDialog;
        assertEquals(activity.getString(R.string.pin_title_new), shadowOf(dialog.dialog).getTitle().toString());
        assertEquals(View.VISIBLE, dialog.confirmContainer.getVisibility());
    }

    @Test
    public void recoveryEmailIsStoredWhenEmptyOrValid() {
        fragment.findPreference("email_for_recovery").performClick();
        RecoveryDialogState state = fragment.recoveryDialog;
        // An address that fails the check sets an error on the field, keeps the dialog open and
        // stores nothing.
        state.emailField.setText("bad address");
        state.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.error_incorrect_email), state.emailField.getError().toString());
        assertTrue(state.dialog.isShowing());
        assertEquals("", AppPrefs.getRecoveryEmail(activity));
        state.emailField.setText("me@example.com");
        state.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("me@example.com", AppPrefs.getRecoveryEmail(activity));
        assertEquals("me@example.com", fragment.emailRecoveryPreference.getSummary().toString());
        assertFalse(state.dialog.isShowing());

        fragment.findPreference("email_for_recovery").performClick();
        // An empty address is accepted: it clears the stored e-mail, and the summary falls back to
        // email_not_set.
        fragment.recoveryDialog.emailField.setText("");
        fragment.recoveryDialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("", AppPrefs.getRecoveryEmail(activity));
        assertEquals(activity.getString(R.string.email_not_set), fragment.emailRecoveryPreference.getSummary().toString());
    }

    @Test
    public void backupIsExportedToThePickedDocument() throws Exception {
        NoteDatabase db = new NoteDatabase(activity);
        db.open();
        NoteDatabase.PasswordStore.setPassword(db, "pw");
        // Id 0 is passed for each new row, and the export below still finds one note in each
        // section.
        db.saveNote("simple_notes_3", 0L, 0, "plain", "text", "", 0, null, 1L, 1L);
        db.saveNote("private_notes_3", 0L, 1, "secret", "text", "", 0, null, 1L, 1L);
        db.close();
        // The values saved here must appear in the backup next to the database password.
        prefs.edit().putString("email_for_recovery", "me@example.com").putString("erase_private_notes", "2").apply();
        File file = new File(activity.getFilesDir(), "backup.enc");
        Uri uri = Uri.parse("content://documents/backup.enc");
        // The resolver hands this file stream to whoever opens the URI for writing, so the export
        // lands in backup.enc.
        shadowOf(activity.getContentResolver()).registerOutputStream(uri, new FileOutputStream(file));

        pick("export_notes", uri, Intent.ACTION_CREATE_DOCUMENT);
        // Idling the main looper lets the export finish and show its toast before the file is
        // read.
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.export_done), ShadowToast.getTextOfLatestToast());
        // The exported file is read back with the codec itself: simple notes come first, then
        // protected notes.
        NotesXmlCodec.NotesBackup backup = NotesXmlCodec.readNotes(new FileInputStream(file));
        assertEquals("pw", backup.password);
        assertEquals("me@example.com", backup.emailForPasswordRecovery);
        assertEquals("2", backup.erasePrivateNotesValue);
        assertEquals("plain", backup.sections.get(0).notes.get(0).getName());
        assertEquals("secret", backup.sections.get(1).notes.get(0).getName());
    }

    @Test
    public void backupIsImportedAndANonBackupFileChangesNothing() throws Exception {
        ArrayList<BaseRecord> simple = new ArrayList<>();
        PlainNote note = new PlainNote();
        note.setName("imported");
        note.setText("text");
        note.setLabel("");
        simple.add(note);
        ArrayList<BackupSection> sections = new ArrayList<>();
        sections.add(new BackupSection("simple_notes", simple));
        // The protected section is empty, so the import should add one plain note only.
        sections.add(new BackupSection("protected_notes", new ArrayList<>()));
        File file = new File(activity.getFilesDir(), "in.enc");
        try (FileOutputStream out = new FileOutputStream(file)) {
            NotesXmlCodec.writeNotes(sections, "pw", "me@example.com", "2", "3", out);
        }
        // AsyncTask background work now runs at once on the calling thread, but its result is
        // still posted to the paused main looper. So the progress dialog is still showing right
        // after pick, until the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Uri uri = Uri.parse("content://documents/in.enc");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new FileInputStream(file));

        pick("import_notes", uri, Intent.ACTION_OPEN_DOCUMENT);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ShadowLooper.idleMainLooper();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.import_done), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("simple_notes_3"));
        assertEquals("pw", NoteDatabase.PasswordStore.getPassword(activity));
        assertEquals("me@example.com", AppPrefs.getRecoveryEmail(activity));
        // Session "3" and erase "2" from the backup become the session timeout 3 and the erase
        // summary at entry 2.
        assertEquals(3, AppPrefs.getSessionTimeout(activity));
        assertEquals(array(R.array.erase_entries)[2], fragment.erasePreference.getSummary().toString());

        Uri other = Uri.parse("content://documents/other.txt");
        // Plain text is not a backup: the import must report import_failed and leave the note
        // count and password as they were.
        shadowOf(activity.getContentResolver()).registerInputStream(other, new ByteArrayInputStream("just text".getBytes()));
        pick("import_notes", other, Intent.ACTION_OPEN_DOCUMENT);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.import_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("simple_notes_3"));
        assertEquals("pw", NoteDatabase.PasswordStore.getPassword(activity));
    }
}
