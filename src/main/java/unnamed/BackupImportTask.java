/*
 * Imports a notes backup on a background thread and writes it into the local database and the
 * default shared preferences. onPreExecute shows a blocking spinner. doInBackground opens a stream
 * from filePath or else from uri, hands it to parseBackup, and stores the password, notes and
 * settings it returns. onPostExecute dismisses the spinner and reports the Boolean result to the
 * listener. filePath or uri must be set before execute, and when both are set filePath wins in
 * both doInBackground and parseBackup.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParserException;

import ru.seldaren.android.notes.R;

public final class BackupImportTask extends AsyncTask {
    public final Context context;
    /**
     * Checked before uri everywhere, so a non-null path means uri is ignored.
     */
    public String filePath;
    public Uri uri;
    /**
     * Must be a SettingsFragment, because onPostExecute casts it to one to refresh its summaries.
     */
    public ImportListener listener;
    /**
     * Created in onPreExecute and dismissed in onPostExecute; it is null before the task runs.
     */
    public ProgressDialog progressDialog;

    public BackupImportTask(Activity activity) {
        this.context = activity;
    }

    /**
     * Picks the decoder from the file extension: "notes.XML" gives ".XML" and goes to parseNotes,
     * "notes.enc" goes to readNotes, and "notes" or "notes.txt" returns null, which doInBackground
     * turns into a failed import. A stream from a uri has no name to test and always goes to
     * readNotes; with neither source set the result is null.
     */
    public final NotesXmlCodec.NotesBackup parseBackup(InputStream inputStream) throws IOException, XmlPullParserException {
        int dotIndex;
        NotesXmlCodec.NotesBackup notesBackup;
        if (this.filePath != null) {
            String name = new File(this.filePath).getName();
            String fileExtension = null;
            // lastIndexOf finds the final dot, so "a.b.xml" yields ".xml", and the substring keeps
            // the dot that the comparisons below expect.
            if (!(name == null || (dotIndex = name.lastIndexOf(".")) == -1)) {
                fileExtension = name.substring(dotIndex, name.length());
            }
            if (".xml".equalsIgnoreCase(fileExtension)) {
                return NotesXmlCodec.parseNotes(inputStream, 0);
            }
            if (".enc".equalsIgnoreCase(fileExtension)) {
                return NotesXmlCodec.readNotes(inputStream);
            }
            return null;
        }
        if (this.uri != null) {
            notesBackup = NotesXmlCodec.readNotes(inputStream);
        } else {
            notesBackup = null;
        }
        return notesBackup;
    }

    @Override
    public final void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
    }

    /**
     * Runs on the UI thread after doInBackground. On success the settings summaries are reread
     * from storage so they show the imported password, recovery email, erase mode and session
     * timeout; the toast stays up longer for a failure. With no listener, only the dialog is
     * dismissed.
     */
    @Override
    public final void onPostExecute(Object result) {
        Boolean imported = (Boolean) result;
        super.onPostExecute(imported);
        this.progressDialog.dismiss();
        ImportListener listener = this.listener;
        if (listener != null) {
            boolean success = imported;
            SettingsFragment fragment = (SettingsFragment) listener;
            FragmentActivity activity;
            String message;
            int duration;
            if (success) {
                fragment.setPasswordSummary(NoteDatabase.PasswordStore.getPassword(fragment.activity));
                fragment.setEmailSummary(AppPrefs.getRecoveryEmail(fragment.activity));
                fragment.setEraseSummary(AppPrefs.getEraseMode(fragment.activity));
                fragment.setSessionTimeSummary(AppPrefs.getSessionTimeout(fragment.activity));
                activity = fragment.activity;
                message = fragment.getString(R.string.import_done);
                duration = Toast.LENGTH_SHORT;
            } else {
                activity = fragment.activity;
                message = fragment.getString(R.string.import_failed);
                duration = Toast.LENGTH_LONG;
            }
            Toast.makeText(activity, message, duration).show();
        }
    }

    /**
     * The dialog cannot be cancelled by the back key or an outside touch, so it stays up until
     * onPostExecute dismisses it.
     */
    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setMessage(this.context.getString(R.string.backup_import_progress_msg));
        this.progressDialog.show();
    }

    /**
     * Returns Boolean.TRUE only after every step ran without throwing. A missing file, a non-file
     * path, no source, an unreadable backup or any exception gives Boolean.FALSE. Writes made
     * before a failure are not undone.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        InputStream openInputStream;
        try {
            if (this.filePath != null) {
                File file = new File(this.filePath);
                // A directory or absent path leaves the stream null, which becomes a failed import
                // just below rather than an exception.
                if (file.exists() && file.isFile()) {
                    openInputStream = new FileInputStream(file);
                } else {
                    openInputStream = null;
                }
            } else if (this.uri != null) {
                openInputStream = this.context.getContentResolver().openInputStream(this.uri);
            } else {
                openInputStream = null;
            }
            NoteDatabase notesDatabase = null;
            try {
                if (openInputStream == null) {
                    return Boolean.FALSE;
                }
                NotesXmlCodec.NotesBackup backup = parseBackup(openInputStream);
                if (backup == null) {
                    return Boolean.FALSE;
                }
                String newPassword = backup.password;
                String emailValue = backup.emailForPasswordRecovery;
                String eraseValue = backup.erasePrivateNotesValue;
                String sessionTimeValue = backup.sessionTimePrivateNotesValue;
                ArrayList<BackupSection> sectionList = backup.sections;
                // Opened only after parsing returned a backup, so an unparsable one never touches
                // the database.
                notesDatabase = new NoteDatabase(this.context);
                notesDatabase.open();
                // A backup without a password keeps the current one.
                if (newPassword != null) {
                    NoteDatabase.PasswordStore.setPassword(notesDatabase, newPassword);
                }
                if (sectionList != null) {
                    // Sections are matched by exact name and any other name is skipped. Each note
                    // is saved as a new row with 0L as id, keeping its own color and dates.
                    for (BackupSection backupSection : sectionList) {
                        String sectionName = backupSection.name;
                        if ("simple_notes".equals(sectionName)) {
                            Iterator<BaseRecord> it = backupSection.notes.iterator();
                            while (it.hasNext()) {
                                BaseRecord note = it.next();
                                notesDatabase.saveNote("simple_notes_3", 0L, 0, note.getName(), note.getText(), note.getLabel(), note.color, note.getAttachments(), note.dateCreated, note.dateModified);
                            }
                        }
                        if ("protected_notes".equals(sectionName)) {
                            Iterator<BaseRecord> it2 = backupSection.notes.iterator();
                            while (it2.hasNext()) {
                                BaseRecord note = it2.next();
                                // Protected notes go to their own table and pass 1 as the third
                                // argument, where plain notes pass 0.
                                notesDatabase.saveNote("private_notes_3", 0L, 1, note.getName(), note.getText(), note.getLabel(), note.color, note.getAttachments(), note.dateCreated, note.dateModified);
                            }
                        }
                    }
                }
                // Each setting is written only when the backup has it, so an absent value leaves
                // the current preference; the three keys are applied separately.
                if (emailValue != null) {
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
                    edit.putString("email_for_recovery", emailValue);
                    edit.apply();
                }
                if (eraseValue != null) {
                    SharedPreferences.Editor edit2 = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
                    edit2.putString("erase_private_notes", eraseValue);
                    edit2.apply();
                }
                if (sessionTimeValue != null) {
                    SharedPreferences.Editor edit3 = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
                    edit3.putString("session_time_private_notes", sessionTimeValue);
                    edit3.apply();
                }
                return Boolean.TRUE;
            } finally {
                // Runs on every return path inside the try, including the early FALSE returns.
                if (openInputStream != null) {
                    openInputStream.close();
                }
                // The database is closed here, whether its writes ended or failed.
                if (notesDatabase != null) notesDatabase.close();
            }
        } catch (Exception unused2) {
            return Boolean.FALSE;
        }
    }
}
