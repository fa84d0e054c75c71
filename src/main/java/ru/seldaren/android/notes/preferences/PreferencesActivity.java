/*
 * Hosts a SettingsFragment as the whole content view, and the action bar's home button acts as
 * back. The fragment is saved under the key "preferencesFragment" in onSaveInstanceState and read
 * back from that key in onCreate; otherwise a new one is made. Back, from the key or the home
 * button, starts NotesActivity with this activity's intent extras copied over and then finishes.
 * Permission results are handed on to PermissionUtil.
 */
package ru.seldaren.android.notes.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import ru.seldaren.android.notes.NotesActivity;

import unnamed.PermissionUtil;
import unnamed.AppPrefs;
import unnamed.CryptoUtil;
import unnamed.SettingsFragment;

public class PreferencesActivity extends AppCompatActivity {
    public SettingsFragment preferencesFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate, so that the views created after it use
        // this style.
        setTheme(CryptoUtil.getThemeStyle(AppPrefs.getTheme(this)));

        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        if (savedInstanceState != null) {
            //Restore fragment's instance from saved instance
            preferencesFragment = (SettingsFragment) getSupportFragmentManager().getFragment(savedInstanceState, "preferencesFragment");
        } else {
            preferencesFragment = new SettingsFragment();
        }
        // replace, rather than add, leaves this fragment as the content container's only fragment
        // after each onCreate.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, preferencesFragment).commit();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //Save the fragment's instance
        // This key must match the one read back in onCreate.
        getSupportFragmentManager().putFragment(outState, "preferencesFragment", preferencesFragment);
    }

    @Override
    public final void onBackPressed() {
        // NotesActivity is started explicitly after the default back handling runs, so back always
        // leads there.
        super.onBackPressed();
        Intent activityIntent = new Intent(this, NotesActivity.class);
        // Extras are null when this activity was launched without any, and then NotesActivity gets
        // none.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            activityIntent.putExtras(bundle);
        }
        startActivity(activityIntent);
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow goes through the same back path and returns true to mark the item as
        // handled.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grandResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grandResults);
        // Only the request code and results go on; the permission names are not passed.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, grandResults);
    }
}
