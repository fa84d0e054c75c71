package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import ru.seldaren.android.notes.AuthenticationActivity;
import ru.seldaren.android.notes.NotesActivity;
import ru.seldaren.android.notes.R;

/**
 * One listener that picks its behaviour by action. 4 checks the password typed on the
 * authentication screen. Other values do nothing.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    public ActionClickListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 4: {
                // The typed password against the stored one: a match resets the failed-attempt
                // counter, starts the session and opens the protected notes.
                AuthenticationActivity activity = (AuthenticationActivity) target;
                // One editor serves both outcomes, and each branch applies its own counter value.
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                if (activity.passwordField.getText().toString().equals(NoteDatabase.PasswordStore.getPassword(activity))) {
                    activity.incorrectCount = 0;
                    edit.putInt("incorrect_password_counter", 0).apply();
                    AppPrefs.markAuthenticated(activity);
                    Intent intent = new Intent(activity, NotesActivity.class);
                    intent.putExtra("notes_type", "protected_notes");
                    // finish keeps the password screen off the back stack, and break skips the
                    // failure path.
                    activity.startActivity(intent);
                    activity.finish();
                    break;
                }
                activity.incorrectCount++;
                // At the limit set in the settings the protected notes are erased and the count
                // starts again.
                if (activity.maxAttempts > 0 && activity.incorrectCount >= activity.maxAttempts) {
                    NoteDatabase database = new NoteDatabase(activity);
                    database.open();
                    // A null where clause deletes every row of the table.
                    database.database.delete("private_notes_3", null, null);
                    database.close();
                    activity.incorrectCount = 0;
                    Toast.makeText(activity, R.string.protected_notes_erased, Toast.LENGTH_LONG).show();
                }
                // Stored so the count survives leaving the screen.
                edit.putInt("incorrect_password_counter", activity.incorrectCount).apply();
                activity.counterText.setText(activity.getString(R.string.title_counter, activity.incorrectCount));
                // The field is cleared after every failure.
                activity.passwordField.setText("");
                break;
            }
            default:
        }
    }
}
