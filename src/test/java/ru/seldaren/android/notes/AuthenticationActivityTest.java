/*
 * Robolectric tests for the password screen of protected notes and for the session lock that sends
 * NotesActivity back to that screen. Each test seeds state in the default shared preferences and
 * in a NoteDatabase opened on the application context. It launches AuthenticationActivity through
 * start(), types a password and presses exit_button through enter(), then checks the preferences,
 * the next started intent, the row count of private_notes_3 and the latest toast. The recovery
 * test also runs a NotesServer on the port given by a resource and reads the mail it writes to a
 * temporary file.
 */
package ru.seldaren.android.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.NotesServer;

import unnamed.NoteDatabase;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationActivityTest {
    /**
     * Default shared preferences of the Robolectric application. The activity reads the
     * failed-attempt counter, the erase limit and the session keys from this same store, so edits
     * made here before start() are what it sees.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Opens its own NoteDatabase, stores the password through NoteDatabase.PasswordStore and
     * closes it again, so the activity started afterwards opens a connection of its own.
     */
    private static void storePassword(String password) {
        NoteDatabase db = new NoteDatabase(RuntimeEnvironment.getApplication());
        db.open();
        NoteDatabase.PasswordStore.setPassword(db, password);
        db.close();
    }

    /**
     * Counts rows in private_notes_3 with plain SQL. COUNT(*) yields exactly one row, so
     * moveToFirst is needed before getInt(0). The try-with-resources closes the cursor first, and
     * the finally then closes the database even if the query throws.
     */
    private static int protectedNotes() {
        NoteDatabase db = new NoteDatabase(RuntimeEnvironment.getApplication());
        db.open();
        try (Cursor c = db.database.rawQuery("SELECT COUNT(*) FROM private_notes_3", null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    /**
     * Passes a "type" extra of 2, the same value NotesActivity puts on the intent when it relocks
     * (checked in the session test below). setup() runs create, start and resume, so the fields
     * the helpers touch are already inflated.
     */
    private static AuthenticationActivity start() {
        return Robolectric.buildActivity(AuthenticationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class).putExtra("type", 2)).setup().get();
    }

    /**
     * exit_button acts as the submit button here: the click makes the activity check whatever was
     * just put in passwordField.
     */
    private static void enter(AuthenticationActivity activity, String password) {
        activity.passwordField.setText(password);
        activity.findViewById(R.id.exit_button).performClick();
    }

    @Test
    public void rightPasswordResetsCounterAndOpensProtectedNotes() {
        storePassword("1234");
        // A counter of 2 is stored before launch so the label can be checked without any wrong
        // entry; a correct password must then reset it to 0.
        prefs.edit().putInt("incorrect_password_counter", 2).putString("erase_private_notes", "2").apply();
        AuthenticationActivity activity = start();
        assertEquals(activity.getString(R.string.title_counter, 2), activity.counterText.getText().toString());
        // Captured before the click, so any timestamp the activity writes while handling the
        // correct password is at least this value.
        long before = System.currentTimeMillis();
        enter(activity, "1234");
        // A default of -1 makes the assertion fail if the key was removed instead of set to 0.
        assertEquals(0, prefs.getInt("incorrect_password_counter", -1));
        assertTrue(prefs.getLong("last_authenticated_time", 0) >= before);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("protected_notes", next.getStringExtra("notes_type"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordsCountUpAndEraseProtectedNotesAtTheLimit() {
        storePassword("1234");
        prefs.edit().putString("erase_private_notes", "1").apply(); // 3 attempts
        NoteDatabase db = new NoteDatabase(RuntimeEnvironment.getApplication());
        db.open();
        // Puts one row into private_notes_3. protectedNotes() stays at 1 after two wrong entries
        // and falls to 0 on the third, which shows the erase happens exactly at the limit.
        db.saveNote("private_notes_3", 0L, 1, "secret", "text", "", 0, null, 1L, 1L);
        db.close();
        AuthenticationActivity activity = start();
        enter(activity, "1111");
        enter(activity, "2222");
        assertEquals(activity.getString(R.string.title_counter, 2), activity.counterText.getText().toString());
        assertEquals(2, prefs.getInt("incorrect_password_counter", 0));
        assertEquals(1, protectedNotes());
        // Null means no activity was started, so wrong passwords never open the notes.
        assertNull(shadowOf(activity).getNextStartedActivity());
        enter(activity, "3333");
        assertEquals(0, protectedNotes());
        assertEquals(activity.getString(R.string.protected_notes_erased), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void protectedNotesLockAgainAfterTheSessionTime() {
        // With a one-minute session and a last login 120000 ms (two minutes) ago, the session has
        // expired. Opening protected notes must start AuthenticationActivity with type 2 and
        // finish NotesActivity.
        prefs.edit().putString("session_time_private_notes", "1") // 1 minute
                .putLong("last_authenticated_time", System.currentTimeMillis() - 120000).apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotesActivity.class).putExtra("notes_type", "protected_notes");
        Activity notes = Robolectric.buildActivity(NotesActivity.class, intent).setup().get();
        Intent next = shadowOf(notes).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
        assertTrue(notes.isFinishing());

        // Moving the login time to now puts it inside the session, so the second launch starts
        // nothing.
        prefs.edit().putLong("last_authenticated_time", System.currentTimeMillis()).apply();
        notes = Robolectric.buildActivity(NotesActivity.class, intent).setup().get();
        assertNull(shadowOf(notes).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsMailedThroughTheNotesServer() throws Exception {
        storePassword("s3cret");
        AuthenticationActivity activity = start();
        View recover = activity.findViewById(R.id.recover_button);
        // With no recovery address stored, the first click only shows email_not_set. The next
        // click with a malformed address shows email_invalid, and neither click reaches the
        // server.
        recover.performClick();
        assertEquals(activity.getString(R.string.email_not_set), ShadowToast.getTextOfLatestToast());
        prefs.edit().putString("email_for_recovery", "not-an-address").apply();
        recover.performClick();
        assertEquals(activity.getString(R.string.email_invalid), ShadowToast.getTextOfLatestToast());

        // Temporary file that NotesServer writes each received mail into; it is read back once the
        // send has finished.
        File outbox = File.createTempFile("outbox", ".txt");
        // The server listens on the port read from the notes_server_port integer resource.
        NotesServer server = new NotesServer(activity.getResources().getInteger(R.integer.notes_server_port), outbox);
        server.start();
        try {
            prefs.edit().putString("email_for_recovery", "me@example.com").apply();
            recover.performClick();
            // While the mail is being sent, the action button is hidden and the progress bar is
            // shown.
            assertEquals(View.GONE, activity.actionButton.getVisibility());
            assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
            // Polls for up to 500 rounds of 20 ms, about ten seconds, idling the main looper each
            // time so the completion posted back from the sending work can run. The loop stops as
            // soon as the progress bar is no longer VISIBLE.
            for (int i = 0; i < 500 && activity.progressBar.getVisibility() == View.VISIBLE; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(View.VISIBLE, activity.actionButton.getVisibility());
            assertEquals(activity.getString(R.string.password_sent), ShadowToast.getTextOfLatestToast());
            String mail = new String(Files.readAllBytes(outbox.toPath()), StandardCharsets.UTF_8);
            // The mail text is the assertion message, so a failure shows what actually arrived.
            assertTrue(mail, mail.contains("To: me@example.com") && mail.contains("s3cret"));
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop();
        }
    }
}
