package ru.seldaren.android.notes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import unnamed.AppPrefs;

/**
 * The launcher entry and the target of the launcher shortcuts. The action "protected_notes"
 * opens the protected notes, through AuthenticationActivity unless a password session is still
 * open; any other action opens the simple notes.
 */
public class ApplicationActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if ("protected_notes".equals(getIntent().getAction())) {
            // A timeout of 0 always leads through AuthenticationActivity. So does a device that
            // has never stored a successful login time.
            boolean sessionOpen = AppPrefs.getSessionTimeout(this) != 0
                    && PreferenceManager.getDefaultSharedPreferences(this).contains("last_authenticated_time")
                    && !AppPrefs.isSessionExpired(this);
            if (sessionOpen) {
                intent = new Intent(this, NotesActivity.class);
                intent.putExtra("notes_type", "protected_notes");
            } else {
                intent = new Intent(this, AuthenticationActivity.class);
            }
        } else {
            intent = new Intent(this, NotesActivity.class);
            intent.putExtra("notes_type", "simple_notes");
        }
        startActivity(intent);
        // Finishing here keeps this screen off the back stack, so Back from the opened screen
        // never returns to it.
        finish();
    }
}
