/*
 * Shows one centered line of text under the app's chosen theme. On Back or the Up arrow it
 * replaces itself with the notes list and passes along the extras it was started with.
 */
package ru.seldaren.android.notes;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import unnamed.AppPrefs;
import unnamed.CryptoUtil;

/**
 * The drawer's reminder screen. The app keeps no reminders, so it only says so; Back or Up
 * returns to the notes list, as the settings screen does.
 */
public class ReminderActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate so the window and action bar are built
        // with it.
        setTheme(CryptoUtil.getThemeStyle(AppPrefs.getTheme(this)));
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.nav_reminder);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.reminder_text);
        setContentView(text);
    }

    @Override
    public final void onBackPressed() {
        // The default Back handling runs first; the notes list is then started explicitly and this
        // screen finished, so Back leads to the list rather than to whatever screen was below.
        super.onBackPressed();
        Intent intent = new Intent(this, NotesActivity.class);
        Bundle bundle = getIntent().getExtras();
        // Forwarding the extras keeps notes_type, so the list reopens the same kind of notes; with
        // no extras the list gets none.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Up is routed through onBackPressed so both paths reopen the list the same way.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
