/*
 * Robolectric tests for NotesActivity, the note list screen, and for the activities it hands off
 * to: the launcher router ApplicationActivity, AuthenticationActivity, NoteActivity,
 * ReminderActivity, PreferencesActivity and CreateShortcutActivity. Notes are written straight
 * into simple_notes_3. Display mode, view and sort order go into the "notesDataStorage"
 * preferences, and session keys into the default preferences. AsyncTask work is captured by a
 * PausedExecutorService, so idle() alternates the main looper with the queued background tasks.
 * Tests read rows from whichever of listView or gridView is visible, drive selection through the
 * action mode callback, and answer AlertDialogs.
 */
package ru.seldaren.android.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.internal.NavigationMenuItemView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import ru.seldaren.android.notes.preferences.PreferencesActivity;
import unnamed.BaseRecord;
import unnamed.NoteDatabase;
import unnamed.NoteListAdapter;
import unnamed.SetColorDialog;

@RunWith(RobolectricTestRunner.class)
public class NotesActivityTest {
    /**
     * The table the list reads for "simple_notes"; the intent that opens a note carries this same
     * name.
     */
    private static final String TABLE = "simple_notes_3";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * AsyncTasks handed to this executor are queued and run only when runAll() is called.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private ActivityController<NotesActivity> controller;

    @Before
    public void setUp() {
        // Runs before each test and before any activity starts, so every AsyncTask the screen
        // launches lands in background.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /**
     * The note text is the name plus " text", and the creation and modification times are both set
     * to modified. Tests pass 1, 2, 3 so the rows have distinct times.
     */
    private long store(String name, String label, long modified) {
        NoteDatabase db = new NoteDatabase(app);
        db.open();
        long id = db.saveNote(TABLE, 0, 0, name, name + " text", label, 0, null, modified, modified);
        db.close();
        return id;
    }

    private BaseRecord load(long id) {
        NoteDatabase db = new NoteDatabase(app);
        db.open();
        BaseRecord note = db.loadNote(TABLE, id);
        db.close();
        return note;
    }

    /**
     * Display 1 shows gridView and display 0 shows listView, as the grid and search tests check.
     * view picks between plain notes and groups.
     */
    private void prefs(int display, String view) {
        app.getSharedPreferences("notesDataStorage", 0).edit().putInt("notes_display", display)
                .putString("notes_view", view).commit();
    }

    private NotesActivity start(String type) {
        controller = Robolectric.buildActivity(NotesActivity.class,
                new Intent(app, NotesActivity.class).putExtra("notes_type", type)).setup();
        idle();
        return controller.get();
    }

    /**
     * The first idle posts the pending tasks, runAll executes them on the test thread, and the
     * second idle delivers the results they post back to the main thread.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only one of the two lists is visible at a time, and this picks it so the row helpers work in
     * either display mode.
     */
    private static AbsListView shown(NotesActivity a) {
        return a.listView.getVisibility() == View.VISIBLE ? a.listView : a.gridView;
    }

    private static String rowText(NotesActivity a, int position, int id) {
        AbsListView list = shown(a);
        // getChildAt indexes visible children only, so the adapter position is shifted by the
        // first visible position.
        return ((TextView) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id)).getText().toString();
    }

    private void tap(NotesActivity a, int position) {
        AbsListView list = shown(a);
        // The item id passed along is the adapter's id for that position, as a real click would
        // report.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        idle();
    }

    private void check(NotesActivity a, int position) {
        AbsListView list = shown(a);
        // Clicking a row's selectionbox selects the note and starts the action mode, as the delete
        // test checks.
        list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.selectionbox).performClick();
        idle();
    }

    private void action(NotesActivity a, int id) {
        MenuItem item = a.actionMode.getMenu().findItem(id);
        // The callback is called directly with the item from the action mode's own menu, the same
        // path a tap on the contextual bar takes.
        a.actionModeCallback.onActionItemClicked(a.actionMode, item);
        idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void launcherRoutesByActionAndShowsTheList() {
        store("alpha", "", 1);
        store("beta", "", 2);
        // The launcher intent must route to NotesActivity with notes_type simple_notes and finish
        // the router. The "protected_notes" action must route to AuthenticationActivity.
        Activity router = Robolectric.buildActivity(ApplicationActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("simple_notes", next.getStringExtra("notes_type"));
        assertTrue(router.isFinishing());

        Activity locked = Robolectric.buildActivity(ApplicationActivity.class,
                new Intent("protected_notes")).setup().get();
        assertEquals(AuthenticationActivity.class.getName(),
                shadowOf(locked).getNextStartedActivity().getComponent().getClassName());

        // The routed intent is reused, so the list is checked exactly as the router would open it.
        controller = Robolectric.buildActivity(NotesActivity.class, next).setup();
        idle();
        NotesActivity a = controller.get();
        assertEquals(a.getString(R.string.title_notes), a.getSupportActionBar().getTitle().toString());
        assertEquals(2, a.listView.getCount());
        // With the stored order, alpha (modified 1) is row 0 and beta (modified 2) is row 1.
        assertEquals("alpha", rowText(a, 0, R.id.title));
        assertEquals(View.GONE, a.emptyView.getVisibility());
    }

    @Test
    public void emptyListShowsTheEmptyText() {
        NotesActivity a = start("protected_notes");
        assertEquals(a.getString(R.string.title_protected_notes), a.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
    }

    @Test
    public void gridGroupsAndTheNotesOfOneGroup() {
        store("a1", "work", 1);
        store("a2", "work", 2);
        store("b1", "home", 3);
        // Grid display of groups with alphabetic sort puts "home" before "work". Row 1 is "work",
        // whose count reads two notes.
        prefs(1, "groups");
        app.getSharedPreferences("notesDataStorage", 0).edit().putString("sort_type", "alphabetically").commit();
        NotesActivity a = start("simple_notes");
        assertEquals(View.VISIBLE, a.gridView.getVisibility());
        assertEquals(View.GONE, a.listView.getVisibility());
        assertEquals(2, a.gridView.getCount());
        assertEquals("home", rowText(a, 0, R.id.title_view));
        assertEquals(a.getString(R.string.notes_count, 2), rowText(a, 1, R.id.count_view));

        // Tapping a group switches to notesInGroup with the label as subtitle. Back returns to the
        // groups without finishing the activity.
        tap(a, 1);
        assertEquals("notesInGroup", a.notesView);
        assertEquals("work", a.getSupportActionBar().getSubtitle().toString());
        assertEquals(2, a.gridView.getCount());
        a.onBackPressed();
        idle();
        assertEquals("groups", a.notesView);
        assertEquals(2, a.gridView.getCount());
        assertFalse(a.isFinishing());
    }

    @Test
    public void searchFiltersNotes() {
        store("alpha", "", 1);
        store("beta", "", 2);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as after a tap on Search
        NotesActivity a = start("simple_notes");
        Toolbar bar = a.findViewById(androidx.appcompat.R.id.action_bar);
        SearchView search = (SearchView) bar.getMenu().findItem(R.id.menu_search).getActionView();
        // With submit false, only the query text changes. The list filters on it, and "bet"
        // matches only beta.
        search.setQuery("bet", false);
        idle();
        assertEquals(1, a.listView.getCount());
        assertEquals("beta", rowText(a, 0, R.id.title));
        search.setQuery("nothing", false); // the list asks the empty result for its first item
        idle();
        assertEquals(0, a.listView.getCount());
        // An empty query restores both notes.
        search.setQuery("", false);
        idle();
        assertEquals(2, a.listView.getCount());
    }

    @Test
    public void sortAndViewDialogs() {
        store("zulu", "", 1);
        store("alpha", "", 2);
        NotesActivity a = start("simple_notes");
        // Sort item 1 stores "alphabetically", so alpha becomes row 0 even though zulu was stored
        // first.
        shadowOf(a).clickMenuItem(R.id.menu_sort);
        shadowOf(dialog()).clickOnItem(1);
        idle();
        assertEquals("alphabetically", app.getSharedPreferences("notesDataStorage", 0).getString("sort_type", null));
        assertEquals("alpha", rowText(a, 0, R.id.title));

        shadowOf(a).clickMenuItem(R.id.menu_views);
        AlertDialog view = dialog();
        assertEquals(a.viewDialog.dialog, view);
        // Second display option plus groups gives a grid of groups. Both notes are unlabeled, so
        // there is a single group.
        a.viewDialog.secondDisplayOption.performClick();
        a.viewDialog.groupsOption.performClick();
        view.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, a.gridView.getVisibility());
        assertEquals("groups", a.notesView);
        assertEquals(1, a.gridView.getCount());
    }

    @Test
    public void openAndAddNoteStartTheEditor() {
        long first = store("alpha", "", 1);
        long second = store("beta", "", 2);
        NotesActivity a = start("simple_notes");
        // Opening row 1 passes every listed id in row order with view_index 1, so the note screen
        // can page through the list; the list screen finishes.
        tap(a, 1);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("view_index", -1));
        assertEquals(second, open.getLongArrayExtra("ids")[1]);
        assertEquals(first, open.getLongArrayExtra("ids")[0]);
        assertEquals(TABLE, open.getStringExtra("table"));
        assertEquals("simple_notes", open.getStringExtra("notes_type"));
        assertTrue(a.isFinishing());

        // A fresh list is started because a is already finishing.
        NotesActivity b = start("simple_notes");
        shadowOf(b).clickMenuItem(R.id.menu_add);
        Intent add = shadowOf(b).getNextStartedActivity();
        assertTrue(add.getBooleanExtra("add_note", false));
        assertEquals(TABLE, add.getStringExtra("table"));
    }

    @Test
    public void selectAndDelete() {
        long keep = store("alpha", "", 1);
        long gone = store("beta", "", 2);
        NotesActivity a = start("simple_notes");
        check(a, 1);
        assertNotNull(a.actionMode);
        // The action mode title is the number of selected notes.
        assertEquals("1", a.actionMode.getTitle().toString());
        action(a, R.id.menu_delete);
        assertEquals(a.getString(R.string.dialog_delete_selected_note_message),
                shadowOf(dialog()).getMessage().toString());
        // After confirming, the row is gone from the table, the list shrinks to one, the action
        // mode ends and the data-changed toast appears.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A new NoteListAdapter is built on the table, so the lookups read what was stored rather
        // than the screen's own adapter.
        assertNull(new NoteListAdapter(app, TABLE).findById(gone));
        assertNotNull(new NoteListAdapter(app, TABLE).findById(keep));
        assertEquals(1, a.listView.getCount());
        assertNull(a.actionMode);
        assertEquals(a.getString(R.string.message_data_changed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void colourAndLabelOfSelectedNotes() {
        long id = store("alpha", "", 1);
        store("beta", "", 2);
        NotesActivity a = start("simple_notes");
        check(a, 0);
        action(a, R.id.menu_set_color);
        shadowOf(dialog()).clickOnItem(1);
        idle();
        // The colour is read back from the stored record, so the action must have written
        // COLORS[1] to the database.
        assertEquals(SetColorDialog.COLORS[1], load(id).color);

        check(a, 0);
        // Select all marks both rows, so the title becomes "2".
        action(a, R.id.menu_select_all);
        assertEquals("2", a.actionMode.getTitle().toString());
        action(a, R.id.menu_set_label);
        // The root view of toggleButton is the label dialog's window. The toggle is pressed before
        // typing in tag_edit, and tag_button applies "work" and ends the action mode.
        View picker = a.labelDialog.toggleButton.getRootView();
        a.labelDialog.toggleButton.performClick();
        ((EditText) picker.findViewById(R.id.tag_edit)).setText("work");
        picker.findViewById(R.id.tag_button).performClick();
        idle();
        assertEquals("work", load(id).getLabel());
        assertNull(a.actionMode);
    }

    @Test
    public void groupActionsUseTheGroupsShownWhileSearching() {
        store("a1", "work", 1);
        long other = store("b1", "home", 2);
        long target = store("c1", "zoo", 3);
        // List display of groups, sorted alphabetically: home, work, zoo. The search narrows it to
        // the zoo group alone at position 0.
        prefs(0, "groups");
        app.getSharedPreferences("notesDataStorage", 0).edit().putString("sort_type", "alphabetically").commit();
        NotesActivity a = start("simple_notes");
        a.searchListener.onQueryTextChange("zoo");
        idle();
        assertEquals(1, a.listView.getCount());
        check(a, 0);
        action(a, R.id.menu_set_color);
        shadowOf(dialog()).clickOnItem(2);
        idle();
        // Only the group shown in the filtered list is coloured. The home note keeps colour 0, so
        // position 0 is mapped through the search result, not the full group list.
        assertEquals(SetColorDialog.COLORS[2], load(target).color);
        assertEquals(0, load(other).color);
    }

    @Test
    public void shareAndExportSelectedNotes() throws Exception {
        store("alpha", "", 1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NotesActivity a = start("simple_notes");
        check(a, 0);
        action(a, R.id.menu_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Shared text starts with the note name and its text joined by CRLF.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("alpha\r\nalpha text"));

        // Export asks for a new document. The activity writes exactly the name, CRLF and the text,
        // in UTF-8, to the chosen Uri.
        action(a, R.id.menu_export);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.getAction());
        Uri uri = Uri.parse("content://documents/export.txt");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shadowOf(a.getContentResolver()).registerOutputStream(uri, out);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        assertEquals("alpha\r\nalpha text", out.toString("UTF-8"));
    }

    @Test
    public void drawerItems() {
        NotesActivity a = start("simple_notes");
        DrawerLayout drawer = a.findViewById(R.id.drawer);
        NavigationView nav = a.findViewById(R.id.nav);
        // Home opens the drawer. The loop advances 20 steps of 50 ms of looper time, one second in
        // all, calling computeScroll each step so the drawer's slide reaches the open state.
        shadowOf(a).clickMenuItem(android.R.id.home);
        for (int i = 0; i < 20; i++) { // frames of the slide animation
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(nav));

        for (int i = 0; i < 2; i++) { // About opens every time its row is tapped and stays unchecked
            // The NavigationView keeps its rows in a RecyclerView as child 0; the About row is
            // found by the id of its menu item.
            RecyclerView rows = (RecyclerView) nav.getChildAt(0);
            for (int j = 0; j < rows.getChildCount(); j++) {
                View row = rows.getChildAt(j);
                if (row instanceof NavigationMenuItemView
                        && ((NavigationMenuItemView) row).getItemData().getItemId() == R.id.nav_about) {
                    row.performClick();
                }
            }
            idle();
            assertTrue(a.aboutDialog.dialog.isShowing());
            // The About message is the app name followed by " 1.0". The checked drawer item stays
            // nav_notes after the dialog closes.
            assertEquals(a.getString(R.string.app_name) + " 1.0",
                    shadowOf((AlertDialog) a.aboutDialog.dialog).getMessage().toString());
            a.aboutDialog.dialog.dismiss();
            assertEquals(R.id.nav_notes, nav.getCheckedItem().getItemId());
        }
        // The reminder item starts ReminderActivity, and back from that screen starts
        // NotesActivity again.
        nav.getMenu().performIdentifierAction(R.id.nav_reminder, 0);
        Intent reminder = shadowOf(a).getNextStartedActivity();
        assertEquals(ReminderActivity.class.getName(), reminder.getComponent().getClassName());
        Activity r = Robolectric.buildActivity(ReminderActivity.class, reminder).setup().get();
        r.onBackPressed();
        assertEquals(NotesActivity.class.getName(),
                shadowOf(r).getNextStartedActivity().getComponent().getClassName());

        NotesActivity b = start("simple_notes");
        ((NavigationView) b.findViewById(R.id.nav)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        assertEquals(PreferencesActivity.class.getName(),
                shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue(b.isFinishing());
    }

    @Test
    public void protectedNotesRelockAfterTheSession() {
        // A one-minute session with the last login two minutes ago is expired, so protected notes
        // relock with type 2. A login time of now keeps the list open.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("session_time_private_notes", "1")
                .putLong("last_authenticated_time", System.currentTimeMillis() - 120000).commit();
        NotesActivity a = start("protected_notes");
        Intent auth = shadowOf(a).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals(2, auth.getIntExtra("type", 0));
        assertTrue(a.isFinishing());

        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("last_authenticated_time", System.currentTimeMillis()).commit();
        NotesActivity b = start("protected_notes");
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void rotationKeepsSelectionAndDialog() {
        store("alpha", "", 1);
        store("beta", "", 2);
        NotesActivity a = start("simple_notes");
        // Row 1 is selected and the colour dialog opened before recreation. The new instance must
        // show the same count, the same selected note, a checked box in row 1 and the dialog still
        // showing.
        check(a, 1);
        action(a, R.id.menu_set_color);
        controller.recreate();
        idle();
        NotesActivity b = controller.get();
        assertEquals("1", b.actionMode.getTitle().toString());
        assertEquals("beta", b.noteAdapter.selectedNotes.get(0).getName());
        assertTrue(((CheckBox) b.listView.getChildAt(1).findViewById(R.id.selectionbox)).isChecked());
        assertTrue(b.colorDialog.dialog.isShowing());
    }

    /**
     * Relative luminance as defined for WCAG contrast: each sRGB channel is linearised and
     * weighted. White 0xFFFFFF gives c = 1 for each channel and a sum of 1.0; black gives 0.
     */
    private static double luminance(int color) {
        double sum = 0;
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            // The shift is 16, 8, then 0, picking red, green and blue in turn; >> binds tighter
            // than &, and the alpha byte is ignored.
            double c = (color >> (16 - 8 * i) & 0xFF) / 255.0;
            sum += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return sum;
    }

    @Test
    public void createShortcutReturnsTheLauncherIntent() {
        for (int theme = 1; theme <= 3; theme++) { // title, list, field and buttons read on the dialog
            // The theme preference is stored as a string, "1" to "3".
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("theme", "" + theme).commit();
            CreateShortcutActivity dialog = Robolectric.buildActivity(CreateShortcutActivity.class,
                    new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            TypedValue background = new TypedValue();
            dialog.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
            for (TextView text : new TextView[] {dialog.findViewById(androidx.appcompat.R.id.title),
                    (TextView) ((ListView) dialog.findViewById(android.R.id.list)).getChildAt(0),
                    dialog.findViewById(R.id.field_title), dialog.findViewById(R.id.button_save),
                    dialog.findViewById(R.id.button_cancel)}) {
                // Contrast ratio of text against the theme's background: (lighter + 0.05) /
                // (darker + 0.05). Black on white gives 1.05 / 0.05 = 21; each text must reach at
                // least 4.5.
                double a = luminance(text.getCurrentTextColor()), b = luminance(background.data);
                assertTrue("theme " + theme, (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05) >= 4.5);
            }
        }
        // Removing the theme key lets the dialog use its default theme.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("theme").commit();
        CreateShortcutActivity a = Robolectric.buildActivity(CreateShortcutActivity.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
        ListView types = a.findViewById(android.R.id.list);
        // Idling lays out the list, so getChildAt(1) returns the second row's view.
        shadowOf(Looper.getMainLooper()).idle();
        // Picking row 1 shows the title field. Saving returns RESULT_OK with an
        // EXTRA_SHORTCUT_INTENT for ApplicationActivity whose action is protected_notes.
        types.performItemClick(types.getChildAt(1), 1, 1);
        EditText title = a.findViewById(R.id.field_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        title.setText(" Secret ");
        a.findViewById(R.id.button_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        Intent launch = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ApplicationActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("protected_notes", launch.getAction());
        // The typed " Secret " comes back trimmed as the shortcut name.
        assertEquals("Secret", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertTrue(a.isFinishing());
    }
}
