/*
 * Tests the notes home-screen widget: the configure activity that picks a note, the provider that
 * draws a widget, its two buttons, deletion and the shared font menu. Notes go into the
 * simple_notes_3 table through NoteDatabase. The widget-to-note mapping lives in the
 * "notesAppWidgetProvider" preferences under note_id_prefix_ plus the widget id, next to
 * font_size, font_style and font_face. Each test writes notes and preferences first and only then
 * creates widgets through the AppWidgetManager shadow, so the drawing done at creation already
 * finds them. Drawn widgets are checked by reading TextViews from the views the shadow inflates.
 */
package ru.seldaren.android.notes.appwidget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

import ru.seldaren.android.notes.NoteActivity;
import ru.seldaren.android.notes.R;
import unnamed.AppPrefs;
import unnamed.BaseRecord;
import unnamed.CryptoUtil;
import unnamed.FontFormatDialog;
import unnamed.NoteDatabase;
import unnamed.NoteGroup;

@RunWith(RobolectricTestRunner.class)
public class NotesAppWidgetTest {
    /**
     * The table every note is saved into; the intent opened from the widget must name the same
     * table.
     */
    private static final String TABLE = "simple_notes_3";
    private Application app;
    /**
     * Shadow of the real AppWidgetManager: it creates widgets for the provider and holds the views
     * they would show, which text() reads from.
     */
    private ShadowAppWidgetManager home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        home = shadowOf(AppWidgetManager.getInstance(app));
    }

    /**
     * Opens and closes the database around a single save and returns the row id saveNote assigns.
     * Tests compare that id with the stored preferences and with intent extras.
     */
    private long addNote(String name, String text, String label, int color, String attachments) {
        NoteDatabase db = new NoteDatabase(app);
        db.open();
        long id = db.saveNote(TABLE, 0, 0, name, text, label, color, attachments, 1L, 2L);
        db.close();
        return id;
    }

    /**
     * The preference file shared by the provider and the configure activity, holding per-widget
     * note ids and the font settings.
     */
    private SharedPreferences widgetPrefs() {
        return app.getSharedPreferences("notesAppWidgetProvider", Context.MODE_PRIVATE);
    }

    /**
     * commit() writes synchronously, so an activity built straight afterwards already sees the
     * chosen view mode and display index.
     */
    private void viewSettings(String view, int display) {
        app.getSharedPreferences("notesDataStorage", Context.MODE_PRIVATE).edit()
                .putString("notes_view", view).putInt("notes_display", display).commit();
    }

    /**
     * Passes the widget id the way the launcher does, and setup() runs the full lifecycle before
     * returning.
     */
    private NotesAppWidgetConfigure configure(int widgetId) {
        Intent intent = new Intent(app, NotesAppWidgetConfigure.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return Robolectric.buildActivity(NotesAppWidgetConfigure.class, intent).setup().get();
    }

    /**
     * A null view is passed, but the adapter's own item id is used, so the click listener receives
     * the same id a real tap would give.
     */
    private static void click(AdapterView<?> list, int position) {
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
    }

    private String text(int widgetId, int viewId) {
        return ((TextView) home.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    @Test
    public void configureListStoresTappedNoteAndDrawsWidget() {
        // "notes" with display 0 shows the flat list: the list is visible and the grid is gone.
        viewSettings("notes", 0);
        addNote("First", "one", "", 0, null);
        long second = addNote("Second", "two", "", 0, null);
        int widgetId = home.createWidget(NotesAppWidgetProvider.class, R.layout.notes_appwidget);

        NotesAppWidgetConfigure activity = configure(widgetId);
        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.grid).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // The test does not fix the adapter's order, so it finds the second note's position: 0 if
        // item 0 has its id, otherwise 1.
        int pos = ((BaseRecord) list.getAdapter().getItem(0)).id == second ? 0 : 1;
        click(list, pos);

        // One tap stores the note id under this widget's key, returns RESULT_OK with the widget
        // id, finishes, and redraws the widget with the note's name.
        assertEquals(second, widgetPrefs().getLong("note_id_prefix_" + widgetId, -1));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(widgetId, shadowOf(activity).getResultIntent()
                .getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(activity.isFinishing());
        assertEquals("Second", text(widgetId, R.id.title));
    }

    @Test
    public void configureGroupsGridOpensGroupAndBackReturns() {
        // "groups" with display 1 shows groups in the grid; three notes carrying two labels give
        // two groups.
        viewSettings("groups", 1);
        addNote("A", "a", "work", 0, null);
        addNote("B", "b", "home", 0, null);
        addNote("C", "c", "work", 0, null);
        NotesAppWidgetConfigure activity = configure(7);
        GridView grid = activity.findViewById(R.id.grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());

        int work = "work".equals(((NoteGroup) grid.getAdapter().getItem(0)).label) ? 0 : 1;
        click(grid, work);
        // Opening a group swaps the adapter to that group's notes, here the two "work" notes, and
        // puts the label in the action bar.
        assertEquals(2, grid.getAdapter().getCount());
        for (int i = 0; i < 2; i++)
            assertEquals("work", ((BaseRecord) grid.getAdapter().getItem(i)).getLabel());
        assertEquals("work", activity.getSupportActionBar().getTitle().toString());
        // recreated (a rotation) inside the group, it opens the group again
        NotesAppWidgetConfigure again = Robolectric.buildActivity(NotesAppWidgetConfigure.class, activity.getIntent()).setup().get();
        assertEquals("work", again.getSupportActionBar().getTitle().toString());

        // Back inside a group returns to the group list instead of finishing, and the title goes
        // back to the app name string.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(grid.getAdapter().getItem(0) instanceof NoteGroup);
        assertEquals(activity.getString(R.string.simple_notes), activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void updateDrawsStoredNoteInChosenFontOrNotFound() {
        // A colour and an attachment path are given so the drawn widget can be checked for a
        // visible accent view and icon view.
        long id = addNote("Name", "Text", "Label", 0xFF00FF00, "/sdcard/a.jpg");
        // Widget 1 maps to the saved note. Widget 2 maps to 999, which no row has because only one
        // note was saved. The font is set to 20 sp, bold, serif.
        widgetPrefs().edit().putLong("note_id_prefix_1", id).putLong("note_id_prefix_2", 999)
                .putFloat("font_size", 20).putInt("font_style", Typeface.BOLD).putString("font_face", "serif").commit();
        // The shadow numbers new widgets from 1, as the assertion checks, which is why the keys
        // above could be written for ids 1 and 2 in advance.
        int[] ids = home.createWidgets(NotesAppWidgetProvider.class, R.layout.notes_appwidget, 2);
        assertArrayEquals(new int[]{1, 2}, ids);

        View widget = home.getViewFor(1);
        TextView title = widget.findViewById(R.id.title);
        assertEquals("Name", title.getText().toString());
        // The label is expected in the body view and the note text in the name view.
        assertEquals("Label", text(1, R.id.body));
        assertEquals("Text", text(1, R.id.name));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.accent_view).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.icon_view).getVisibility());
        // The stored size is in sp, so the expected value is converted to pixels with the same
        // display metrics before comparing within 0.01.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, app.getResources().getDisplayMetrics());
        assertEquals(px, title.getTextSize(), 0.01f);
        // Style and face reach the title as spans on its text rather than as view properties, so
        // the text is read as Spanned and its first span of each kind is checked.
        Spanned spanned = (Spanned) title.getText();
        assertEquals(Typeface.BOLD, spanned.getSpans(0, spanned.length(), StyleSpan.class)[0].getStyle());
        assertEquals("serif", spanned.getSpans(0, spanned.length(), TypefaceSpan.class)[0].getFamily());
        // The expected text colour is resolved from the current theme through the same lookup, so
        // the check holds whatever theme AppPrefs returns.
        int color = app.getResources().getColor(CryptoUtil.getThemeResource(16, AppPrefs.getTheme(app)));
        assertEquals(color, title.getCurrentTextColor());

        // For the missing note the title shows the not_found string and both the accent and icon
        // views are gone.
        View missing = home.getViewFor(2);
        assertEquals(app.getString(R.string.not_found), text(2, R.id.title));
        assertEquals(View.GONE, missing.findViewById(R.id.accent_view).getVisibility());
        assertEquals(View.GONE, missing.findViewById(R.id.icon_view).getVisibility());
    }

    @Test
    public void buttonsOpenNoteAndChooserOfTheirOwnWidget() {
        long id = addNote("Name", "Text", "", 0, null);
        long other = addNote("Other", "Text", "", 0, null);
        // Two widgets point to two different notes, so each button has to use its own widget's id
        // to pass the checks below.
        widgetPrefs().edit().putLong("note_id_prefix_1", id).putLong("note_id_prefix_2", other).commit();
        int widgetId = home.createWidgets(NotesAppWidgetProvider.class, R.layout.notes_appwidget, 2)[0];

        // The note button opens NoteActivity with just this note's id, the table, and
        // deleted=false; the lookup defaults to true, so false must have been set.
        home.getViewFor(widgetId).findViewById(R.id.note_button).performClick();
        Intent note = shadowOf(app).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), note.getComponent().getClassName());
        assertArrayEquals(new long[]{id}, note.getLongArrayExtra("ids"));
        assertEquals(TABLE, note.getStringExtra("table"));
        assertFalse(note.getBooleanExtra("deleted", true));

        // The chooser button reopens the configure activity for this same widget id.
        home.getViewFor(widgetId).findViewById(R.id.chooser_button).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(NotesAppWidgetConfigure.class.getName(), chooser.getComponent().getClassName());
        assertEquals(widgetId, chooser.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }

    /**
     * Opens the note from the widget, deletes it through the menu and its confirmation dialog,
     * then expects the activity to finish and the widget to show not_found.
     */
    @Test
    public void noteDeletedInAppOpenedFromWidgetRefreshesWidget() {
        long id = addNote("Gone", "x", "", 0, null);
        widgetPrefs().edit().putLong("note_id_prefix_1", id).commit();
        int widgetId = home.createWidget(NotesAppWidgetProvider.class, R.layout.notes_appwidget);
        assertEquals("Gone", text(widgetId, R.id.title));
        home.getViewFor(widgetId).findViewById(R.id.note_button).performClick();
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Each idle lets work posted to the main looper, such as the dialog and the widget redraw,
        // run before the next step or check.
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(note).clickMenuItem(R.id.menu_note_delete);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(note.isFinishing());
        assertEquals(app.getString(R.string.not_found), text(widgetId, R.id.title));
    }

    /**
     * Changes the font from one widget's configure screen and then checks that both widgets were
     * redrawn with the new face and size.
     */
    @Test
    public void fontMenuNewFontReachesEveryWidget() {
        addNote("Name", "Text", "", 0, null);
        int[] ids = home.createWidgets(NotesAppWidgetProvider.class, R.layout.notes_appwidget, 2);
        NotesAppWidgetConfigure activity = configure(ids[0]);
        shadowOf(activity).clickMenuItem(R.id.fontFormat);
        // The dialog and its face and size sub-dialogs are reached through fields, since the test
        // drives their rows and list items directly.
        FontFormatDialog dialog = activity.fontFormatDialog;
        assertTrue(dialog.dialog.isShowing());

        dialog.faceRow.performClick();
        shadowOf((AlertDialog) dialog.faceDialog).clickOnItem(2); // monospace
        dialog.sizeRow.performClick();
        shadowOf((AlertDialog) dialog.sizeDialog).clickOnItem(6); // 24
        ((AlertDialog) dialog.dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, app.getResources().getDisplayMetrics());
        for (int id : ids) {
            TextView title = home.getViewFor(id).findViewById(R.id.title);
            assertEquals(px, title.getTextSize(), 0.01f);
            Spanned spanned = (Spanned) title.getText();
            assertEquals("monospace", spanned.getSpans(0, spanned.length(), TypefaceSpan.class)[0].getFamily());
        }
    }

    @Test
    public void deletedWidgetForgetsItsNote() {
        widgetPrefs().edit().putLong("note_id_prefix_1", 5).putLong("note_id_prefix_2", 6).commit();
        // The broadcast is handed straight to onReceive, so no widget has to exist; only widget
        // 1's key is removed and widget 2 keeps note 6.
        new NotesAppWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1));
        assertFalse(widgetPrefs().contains("note_id_prefix_1"));
        assertEquals(6, widgetPrefs().getLong("note_id_prefix_2", -1));
    }
}
