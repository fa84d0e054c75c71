package ru.seldaren.android.notes.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.i;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ru.seldaren.android.notes.NotesActivity;

import unnamed.ActivityFragmentManager;
import unnamed.PermissionDelegate;
import unnamed.Prefs;
import unnamed.SettingsFragment;
import unnamed.ThemeUtils;

public class PreferencesActivity extends AppCompatActivity {
    public SettingsFragment preferencesFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate so that views created during creation
        // already use it.
        setTheme(ThemeUtils.getThemeResId(Prefs.getTheme(this)));

        super.onCreate(savedInstanceState);

        ActionBar actionBar = E();
        if (actionBar != null) {
            actionBar.a(true);
            ((i) actionBar).e.h();
        }

        // On recreation the fragment is looked up by the id saved in onSaveInstanceState, not
        // created again. A missing id leaves the field null.
        if (savedInstanceState != null) {
            //Restore fragment's instance from saved instance
            FragmentManager fragmentManager = t.a.f;
            String fragmentId = savedInstanceState.getString("preferencesFragment");
            Fragment fragment;
            if (fragmentId == null) {
                fragment = null;
            } else {
                fragment = fragmentManager.C(fragmentId);
                if (fragment == null) {
                    fragmentManager.b0(new IllegalStateException("Fragment no longer exists for key preferencesFragment: unique id "
                            + fragmentId));
                }
            }
            preferencesFragment = (SettingsFragment) fragment;
        } else {
            preferencesFragment = new SettingsFragment();
        }
        ActivityFragmentManager fragmentManager = t.a.f;
        androidx.fragment.app.a transaction = new androidx.fragment.app.a(fragmentManager);
        // The fragment fills the activity's content area.
        transaction.f(android.R.id.content, preferencesFragment, null, 2);
        transaction.d();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //Save the fragment's instance
        FragmentManager fragmentManager = t.a.f;
        Fragment fragment = preferencesFragment;
        if (fragment.t != fragmentManager) {
            fragmentManager.b0(new IllegalStateException("Fragment " + fragment + " is not currently in the FragmentManager"));
        }
        // This key must match the one read back in onCreate.
        outState.putString("preferencesFragment", fragment.g_3);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Back reopens NotesActivity explicitly and passes on this activity's extras unchanged,
        // then finishes this screen.
        Intent activityIntent = new Intent(this, NotesActivity.class);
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
        // The Up button behaves exactly like Back.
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
        // Results are forwarded after super. Only the request code and grant results reach the
        // delegate; the permission names are not passed.
        PermissionDelegate.onRequestPermissionsResult(this, requestCode, grandResults);
    }
}
