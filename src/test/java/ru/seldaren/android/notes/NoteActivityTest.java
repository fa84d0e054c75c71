/*
 * Robolectric tests for NoteActivity, the pager that shows, edits, saves and deletes single notes.
 * Helpers write and read notes with NoteDatabase in the table CryptoKey names for "simple_notes",
 * and launch the activity with the ids, table, type and view extras the list screen sends. After
 * each launch or click they drain the main looper, then read widgets from the pager's current
 * page. The tests cover paging, autosave, shared content, editing with the save/discard dialog,
 * deletion, image attachments, text import, export and sharing, the font, colour and label
 * dialogs, relocking of protected notes, and state kept across recreation.
 */
package ru.seldaren.android.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import ru.seldaren.android.notes.view.NoteImageView;

import unnamed.BaseRecord;
import unnamed.CryptoKey;
import unnamed.EncryptedRecord;
import unnamed.NoteDatabase;
import unnamed.SetColorDialog;

@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Table name taken from CryptoKey.getTableName, so the rows written by store() are in the
     * table passed to the activity in the "table" extra.
     */
    private final String table = CryptoKey.getTableName("simple_notes");
    /**
     * Kept so a test can pause, resume or recreate the activity it last started.
     */
    private ActivityController<NoteActivity> controller;

    /**
     * Creation and modification times are both 1. The returned row id is what open() puts in the
     * "ids" extra and what load() reads back.
     */
    private long store(String name, String text, String label) {
        NoteDatabase db = new NoteDatabase(app);
        db.open();
        long id = db.saveNote(table, 0, 0, name, text, label, 0, null, 1L, 1L);
        db.close();
        return id;
    }

    /**
     * Returns the stored record for the id. The delete test relies on it being null once the row
     * is gone.
     */
    private BaseRecord load(long id) {
        NoteDatabase db = new NoteDatabase(app);
        db.open();
        BaseRecord note = db.loadNote(table, id);
        db.close();
        return note;
    }

    /**
     * setup() brings the activity to resumed, and idle() then runs work posted to the main looper
     * during startup, so the pages are filled before a test reads them.
     */
    private NoteActivity start(Intent intent) {
        controller = Robolectric.buildActivity(NoteActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /**
     * view_index 0 shows the first of the given ids; the ids keep the order they are passed in.
     */
    private NoteActivity open(long... ids) {
        return start(new Intent(app, NoteActivity.class).putExtra("view_index", 0).putExtra("ids", ids)
                .putExtra("table", table).putExtra("notes_type", "simple_notes").putExtra("notes_view", "notes"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks up the view of the page at the activity's current viewIndex. text, setText and
     * attachments all go through it, so after paging they follow the new page.
     */
    private static View page(NoteActivity a) {
        return a.pagerAdapter.getPageView(a.viewIndex);
    }

    private static String text(NoteActivity a, int id) {
        return ((TextView) page(a).findViewById(id)).getText().toString();
    }

    private static void setText(NoteActivity a, int id, String value) {
        ((TextView) page(a).findViewById(id)).setText(value);
    }

    private static LinearLayout attachments(NoteActivity a) {
        return page(a).findViewById(R.id.image_layout);
    }

    /**
     * Sends the menu item as if chosen from the options menu, then idles so dialogs and posted UI
     * updates are in place before the next assertion.
     */
    private static void click(NoteActivity a, int menuId) {
        shadowOf(a).clickMenuItem(menuId);
        idle();
    }

    /**
     * Presses the positive button of the most recent AlertDialog, which is how delete and removal
     * prompts are accepted.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * One tap is an ACTION_DOWN and an ACTION_UP 20 ms apart at (5, 5). Two taps 100 ms apart are
     * sent in the double-tap test.
     */
    private static void tap(View v, long time) {
        v.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * Writes the content into the app's files directory and returns the File, so tests can hand it
     * over as a file Uri.
     */
    private File file(String name, String content) throws Exception {
        File f = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes());
        }
        return f;
    }

    @Test
    public void viewPagesByMenuAndSwipe() {
        // Two notes are opened together so the next and previous menu items have a second page to
        // move to.
        NoteActivity a = open(store("First", "one", ""), store("Second", "two", ""));
        assertEquals("First", text(a, R.id.note_name));
        click(a, R.id.menu_note_next_note);
        assertEquals(1, a.viewIndex);
        assertEquals("two", text(a, R.id.note_edit_text));
        click(a, R.id.menu_note_previous_note);
        assertEquals("one", text(a, R.id.note_edit_text));
        a.viewPager.setCurrentItem(1); // where a swipe ends
        // Idling after setCurrentItem lets the page change settle before the name is read from the
        // new page.
        idle();
        assertEquals("Second", text(a, R.id.note_name));
    }

    @Test
    public void newNoteInGroupAutosavedOnBack() {
        // commit() writes synchronously, so the autosave flag is in place before the activity
        // reads it at startup.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("autosave_notes", true).commit();
        // Adding a note from the groups view with a "label" extra gives the new note that label,
        // which shows in note_theme.
        NoteActivity a = start(new Intent(app, NoteActivity.class).putExtra("add_note", true).putExtra("label", "Work")
                .putExtra("table", table).putExtra("notes_type", "simple_notes").putExtra("notes_view", "groups"));
        assertTrue(a.isNoteEditing(0));
        assertEquals("Work", text(a, R.id.note_theme));
        setText(a, R.id.note_name, "Plan");
        // With autosave on, back stores the note without asking. noteIds[0] then holds the id of
        // the new row, and NotesActivity is started.
        a.onBackPressed();
        idle();
        BaseRecord saved = load(a.noteIds[0]);
        assertEquals("Plan", saved.getName());
        assertEquals("Work", saved.getLabel());
        assertEquals(NotesActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        NoteActivity p = start(new Intent(app, NoteActivity.class).putExtra("add_note", true)
                .putExtra("table", CryptoKey.getTableName("protected_notes")).putExtra("notes_type", "protected_notes"));
        // For the protected_notes table, the new page is backed by an EncryptedRecord.
        assertTrue(p.pagerAdapter.getNote(0) instanceof EncryptedRecord);
    }

    @Test
    public void sharedTextAndStreamsBecomeNewNote() throws Exception {
        // A plain-text ACTION_SEND becomes a new note: the subject fills the name and the text
        // fills the body.
        NoteActivity a = start(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Subject").putExtra(Intent.EXTRA_TEXT, "Body"));
        assertEquals("Subject", text(a, R.id.note_name));
        assertEquals("Body", text(a, R.id.note_edit_text));

        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(file("a.txt", "a")));
        uris.add(Uri.fromFile(file("b.txt", "b")));
        // With ACTION_SEND_MULTIPLE, each stream Uri adds one child to image_layout, so two files
        // give two attachments.
        NoteActivity m = start(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris));
        assertEquals(2, attachments(m).getChildCount());
    }

    @Test
    public void doubleTapEditsAndDialogSaves() {
        long id = store("Name", "old", "");
        NoteActivity a = open(id);
        // The tap times are based on SystemClock.uptimeMillis, the clock MotionEvent times are
        // measured in.
        long t = SystemClock.uptimeMillis();
        View field = page(a).findViewById(R.id.note_edit_text);
        tap(field, t);
        tap(field, t + 100);
        idle();
        assertTrue(a.isNoteEditing(0));
        setText(a, R.id.note_edit_text, "new");
        // Home while editing opens discardSaveDialog. Item 0 saves the edit here; the next test
        // uses item 1 to discard.
        click(a, android.R.id.home);
        shadowOf(a.discardSaveDialog.dialog).clickOnItem(0);
        idle();
        assertEquals("new", load(id).getText());
        assertEquals(app.getString(R.string.note_updated), ShadowToast.getTextOfLatestToast());
        // Saving must also send at least one AppWidgetManager.ACTION_APPWIDGET_UPDATE broadcast;
        // the loop looks for one among all broadcasts sent.
        boolean widgets = false;
        for (Intent i : shadowOf(app).getBroadcastIntents())
            widgets |= AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction());
        assertTrue(widgets);
        assertTrue(!a.isNoteEditing(0));
    }

    @Test
    public void discardPutsStoredTextBack() {
        long id = store("Name", "old", "");
        NoteActivity a = open(id);
        click(a, R.id.menu_note_edit);
        setText(a, R.id.note_edit_text, "changed");
        click(a, android.R.id.home);
        shadowOf(a.discardSaveDialog.dialog).clickOnItem(1);
        idle();
        // After discarding, the page shows the stored text again, edit mode is left, and the
        // database still holds "old".
        assertEquals("old", text(a, R.id.note_edit_text));
        assertTrue(!a.isNoteEditing(0));
        assertEquals("old", load(id).getText());
    }

    @Test
    public void deleteConfirmedGoesBackToList() {
        long id = store("Gone", "x", "");
        NoteActivity a = open(id);
        // Deleting asks first. After confirm() the row is gone, NotesActivity is started and this
        // activity finishes.
        click(a, R.id.menu_note_delete);
        confirm();
        assertNull(load(id));
        assertEquals(NotesActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void attachOpenAndRemoveImage() throws Exception {
        NoteActivity a = open(store("Pic", "", ""));
        // Choosing from the gallery starts an ACTION_PICK on the external media images Uri for a
        // result.
        click(a, R.id.menu_note_choose_from_gallery);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // The file holds no image data. The test only checks that the picked .png becomes one
        // attachment and that opening it gives an ACTION_VIEW typed image/png.
        File image = file("photo.png", "not really a png");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        idle();
        assertEquals(1, attachments(a).getChildCount());

        // A click on the attachment opens it in a viewer; the long click below asks to remove it,
        // and confirming empties image_layout.
        attachments(a).getChildAt(0).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/png", view.getType());

        attachments(a).getChildAt(0).performLongClick();
        idle();
        confirm();
        assertEquals(0, attachments(a).getChildCount());
    }

    @Test
    public void importExportAndShareText() {
        // External storage is reported as mounted before the import and export menu items are
        // used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NoteActivity a = open(store("Trip", "packed", ""));
        click(a, R.id.menu_note_import_from_txt);
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        // registerInputStream makes the content resolver return these bytes for the Uri, as if a
        // document had been picked.
        Uri in = Uri.parse("content://docs/in.txt");
        shadowOf(app.getContentResolver()).registerInputStream(in, new ByteArrayInputStream("imported".getBytes()));
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, new Intent().setData(in));
        idle();
        // The assertion only requires the imported text at the end of the body, which holds
        // whether it replaced or followed the old text.
        assertTrue(text(a, R.id.note_edit_text).endsWith("imported"));

        click(a, R.id.menu_note_export_to_txt);
        Intent create = shadowOf(a).getNextStartedActivityForResult().intent;
        // The suggested file name is the note name plus ".txt".
        assertEquals("Trip.txt", create.getStringExtra(Intent.EXTRA_TITLE));
        Uri outUri = Uri.parse("content://docs/out.txt");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(outUri, out);
        // The bytes the activity writes to the chosen Uri end up in out, which must contain both
        // the name and the text.
        shadowOf(a).receiveResult(create, Activity.RESULT_OK, new Intent().setData(outUri));
        idle();
        assertTrue(out.toString().contains("Trip") && out.toString().contains("packed"));

        click(a, R.id.menu_note_share);
        // Sharing goes through a chooser; the actual ACTION_SEND intent is the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Trip", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("imported"));
    }

    @Test
    public void fontSizeChosenIsKeptAndApplied() {
        NoteActivity a = open(store("F", "text", ""));
        click(a, R.id.menu_note_font_format);
        // sizeRow opens the list of sizes. Item 5 is picked and the positive button applies it.
        // The size is stored as a float under font_size in notesDataStorage and set on the page's
        // text.
        a.fontFormatDialog.sizeRow.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5); // "20"
        ((AlertDialog) a.fontFormatDialog.dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(20f, app.getSharedPreferences("notesDataStorage", 0).getFloat("font_size", 0), 0);
        // The 0.01 delta allows for float rounding in the size the TextView reports.
        assertEquals(20f, ((TextView) page(a).findViewById(R.id.note_edit_text)).getTextSize(), 0.01);
    }

    @Test
    public void labelAndColourFromDialogsGoIntoNote() {
        NoteActivity a = open(store("L", "text", ""));
        click(a, R.id.menu_note_set_color);
        // Item 1 of the colour dialog must set the page image to SetColorDialog.COLORS[1].
        shadowOf(a.setColorDialog.dialog).clickOnItem(1);
        idle();
        assertEquals(SetColorDialog.COLORS[1], ((NoteImageView) page(a).findViewById(R.id.image)).getColor());
        click(a, R.id.menu_note_label);
        // The typed label is applied by tag_button. Applying it puts the note into edit mode and
        // shows the label in note_theme.
        a.setLabelDialog.edTag.setText("Home");
        a.setLabelDialog.dialog.findViewById(R.id.tag_button).performClick();
        idle();
        assertTrue(a.isNoteEditing(0));
        assertEquals("Home", text(a, R.id.note_theme));
    }

    @Test
    public void protectedNoteRelocksAfterTimeout() {
        // The session lasts one minute; the new protected note starts with whatever login time is
        // stored.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("session_time_private_notes", "1").commit();
        NoteActivity a = start(new Intent(app, NoteActivity.class).putExtra("add_note", true)
                .putExtra("table", CryptoKey.getTableName("protected_notes")).putExtra("notes_type", "protected_notes"));
        // While paused, the login time is set to 0, far older than one minute. Resuming must then
        // start AuthenticationActivity with type 2 and finish.
        controller.pause();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("last_authenticated_time", 0).commit();
        controller.resume();
        Intent auth = shadowOf(a).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals(2, auth.getIntExtra("type", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void rotationKeepsPageEditsAndDialog() throws Exception {
        // Before recreation, the test leaves page 1 in edit mode with changed text, has a camera
        // capture pending and has the font dialog open. Each of these must be restored on the new
        // instance.
        NoteActivity a = open(store("R1", "one", ""), store("R2", "two", ""));
        click(a, R.id.menu_note_next_note);
        click(a, R.id.menu_note_edit);
        setText(a, R.id.note_edit_text, "edited");
        click(a, R.id.menu_note_choose_from_camera);
        // The request code is saved so the camera result can be delivered to the recreated
        // activity.
        int camera = shadowOf(a).getNextStartedActivityForResult().requestCode;
        RoboCursor photo = new RoboCursor();
        photo.setColumnNames(Arrays.asList(MediaStore.MediaColumns.DATA));
        photo.setResults(new Object[][]{{file("camera.png", "png").getPath()}});
        // A cursor with a DATA column holding the path of camera.png is registered for
        // cameraImageUri, so reading the capture back finds a real file.
        shadowOf(app.getContentResolver()).setCursor(a.cameraImageUri, photo);
        click(a, R.id.menu_note_font_format);
        // recreate() makes a new NoteActivity, so a is rebound and every later check reads the new
        // instance.
        a = controller.recreate().get();
        idle();
        assertEquals(1, a.viewIndex);
        assertTrue(a.isNoteEditing(1));
        assertEquals("edited", text(a, R.id.note_edit_text));
        assertTrue(a.fontFormatDialog.dialog.isShowing());
        // the photo taken while the activity was recreated is attached
        shadowOf(a).callOnActivityResult(camera, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, attachments(a).getChildCount());
    }
}
