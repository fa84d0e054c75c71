/*
 * Extends the AndroidX drawer toggle so that each open or close of the drawer makes the notes
 * activity invalidate its options menu, which has the menu prepared again.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import ru.seldaren.android.notes.NotesActivity;
import ru.seldaren.android.notes.R;

/** The drawer's home toggle; opening or closing it redraws the host's menu. */
public final class DrawerToggle extends ActionBarDrawerToggle {
    public final NotesActivity host;

    public DrawerToggle(Activity activity, NotesActivity host, DrawerLayout drawerLayout) {
        // drawer_open and drawer_close are the accessibility descriptions the toggle announces for
        // the two states.
        super(activity, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        this.host = host;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // super runs first so the toggle updates its own state before the menu is invalidated.
        super.onDrawerOpened(drawerView);
        host.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        host.invalidateOptionsMenu();
    }
}
