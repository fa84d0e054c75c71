/*
 * Shows one or more notes as swipeable pages and lets the user read, edit, save, delete, share,
 * label, colour and attach images to them, then returns to the notes list or closes. onCreate
 * fills the fields either from a share intent, which builds one new note from the shared subject,
 * title, text and files, or from the list's extras, and then builds a NotePagerAdapter over
 * noteIds. Menu actions and dialog callbacks act on the page at viewIndex, which onPageSelected
 * keeps in step with the pager. Leaving runs through selectPage: pages with changes are saved at
 * once when autoSave is on, or offered in a DiscardSaveDialog, and are worked off one by one from
 * unsavedPositions. saveNote writes through NoteDatabase, puts the stored id and record back into
 * the adapter, and tells the home-screen widgets to refresh. Any open dialog is dismissed in
 * onSaveInstanceState and rebuilt in onRestoreInstanceState from the "sr_" keys.
 */
package ru.seldaren.android.notes;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.seldaren.android.notes.adapter.NotePagerAdapter;
import ru.seldaren.android.notes.appwidget.NotesAppWidgetProvider;
import ru.seldaren.android.notes.export.FileListActivity;
import ru.seldaren.android.notes.view.EditTextView;
import ru.seldaren.android.notes.view.NoteImageView;

import unnamed.AppPrefs;
import unnamed.BaseRecord;
import unnamed.CancelListener;
import unnamed.ConfirmListener;
import unnamed.ConfirmationDialog;
import unnamed.ContentResultCallback;
import unnamed.CryptoKey;
import unnamed.CryptoUtil;
import unnamed.DiscardSaveDialog;
import unnamed.EditListener;
import unnamed.FontFormatDialog;
import unnamed.SetColorDialog;
import unnamed.ItemPickerDialog;
import unnamed.NoteDatabase;
import unnamed.NoteGroup;
import unnamed.NoteListAdapter;
import unnamed.NotesAdapter;
import unnamed.PermissionUtil;
import unnamed.PickResultCallback;
import unnamed.PlainNote;
import unnamed.SelectionListener;
import unnamed.ShareHelper;

/**
 * Acts as the callback for every dialog it opens and as the pager's page listener, so one instance
 * both owns the page state and receives every change made to it.
 */
public class NoteActivity extends AppCompatActivity implements ConfirmListener, EditListener,
        SelectionListener, CancelListener, FontFormatDialog.FontFormatCallback,
        DiscardSaveDialog.DiscardSaveCallback, ViewPager.OnPageChangeListener {

    /**
     * True for a note that has no stored row yet. saveNote clears it once the database hands back
     * a different id.
     */
    public boolean newNote;
    /**
     * True for shared content and when the extras ask for it. Leaving then closes the task instead
     * of opening the list, the previous/next items stay hidden, and the protected-notes login
     * check is skipped.
     */
    public boolean shortcutAddNote;
    /**
     * Index of the group shown in the list. It is sent back to NotesActivity, buildListAdapter
     * uses it for a single-group view, and locateNote moves it to the group that holds the note.
     */
    public int position;
    /**
     * Current pager page, which is also an index into noteIds. Menu actions use it as their
     * target.
     */
    public int viewIndex;
    /**
     * One id per page. An id of 0 marks a note that is not stored yet: leaveNote and the delete
     * item both test for an id above 0.
     */
    public long[] noteIds;
    /**
     * Non-zero when the activity was opened from a widget. Leaving then finishes instead of
     * reopening the list, and the previous/next items are hidden.
     */
    public int appWidgetId;
    public String table;
    /**
     * The "protected_notes" value turns on the login checks in onPause and onResume. The share
     * path always uses "simple_notes".
     */
    public String notesType;
    /**
     * List display mode handed back to NotesActivity. buildListAdapter may change it to "groups"
     * when the stored group position no longer exists.
     */
    public String notesView;

    /**
     * When set, the adapter shows an empty page, no options menu is created and enterEditMode does
     * nothing.
     */
    public boolean deleted;

    public NotePagerAdapter pagerAdapter;
    public ViewPager viewPager;

    /**
     * Read from the default "autosave_notes" preference. When true, changed pages are saved
     * without asking.
     */
    public boolean autoSave;

    /**
     * The four scroll values come from the list's extras and go back to it in openNotesList.
     * onPageSelected and locateNote point them at the note that was last shown.
     */
    public int autoScrollPositionNote;
    public int autoScrollPositionGroup;
    public int autoScrollYNote;
    public int autoScrollYGroup;

    /**
     * Last menu passed to onCreateOptionsMenu.
     */
    public Menu menu;
    public FontFormatDialog fontFormatDialog;
    public DiscardSaveDialog discardSaveDialog;
    public ConfirmationDialog confirmationDialog;

    public SetColorDialog setColorDialog;
    public ItemPickerDialog setLabelDialog;

    /**
     * MediaStore row made before the camera starts, so the photo has a place to go. It is kept in
     * the saved state so a capture that outlives the activity's recreation still has its target.
     */
    public Uri cameraImageUri;
    /**
     * Registered in onCreate, which androidx requires before the activity is started. A launcher
     * registered later would throw.
     */
    public ActivityResultLauncher<Intent> pickImageLauncher;
    public ActivityResultLauncher<Intent> cameraLauncher;
    public ActivityResultLauncher<Intent> openFileLauncher;
    public ActivityResultLauncher<Intent> openDocumentLauncher;
    public ActivityResultLauncher<Intent> exportFileLauncher;
    public ActivityResultLauncher<Intent> createDocumentLauncher;

    /**
     * Page indexes that still hold unsaved edits, taken from the adapter's savedImageStates keys
     * when leaving begins. selectPage and saveNote always handle the head of the list next.
     */
    public final ArrayList<Integer> unsavedPositions = new ArrayList<>();
    /**
     * Page index and widget id used when nothing else is given.
     */
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        // The theme must be set before super.onCreate and setContentView so the layout inflates
        // with it.
        int theme = AppPrefs.getTheme(this);
        setTheme(CryptoUtil.getThemeStyle(theme));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        String action = intent.getAction();
        String type = intent.getType();
        PlainNote note = null;
        String newNoteLabel = "";
        // The share path needs a MIME type. Any ACTION_SEND or ACTION_SEND_MULTIPLE intent that
        // has one opens a fresh note in the simple notes table.
        if ((Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)) && type != null) {
            newNote = true;
            shortcutAddNote = true;
            position = DEFAULT_VALUE;
            table = CryptoKey.getTableName("simple_notes");
            notesType = "simple_notes";
            notesView = AppPrefs.getNotesView(this);

            ContentResolver resolver = getContentResolver();

            String title = intent.getStringExtra(Intent.EXTRA_SUBJECT);
            String header = intent.getStringExtra(Intent.EXTRA_TITLE);
            String content = intent.getStringExtra(Intent.EXTRA_TEXT);
            // Either stream extra may be null. Each is used only when it resolves to a file that
            // exists on disk.
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

            note = new PlainNote();
            note.setName(title);
            note.setLabel(header);
            note.setText(content);

            // Attachments are stored as the bytes of file paths. A single file gives its own path;
            // several files give every path followed by ";", so "/a.jpg" and "/b.jpg" become
            // "/a.jpg;/b.jpg;". Paths that do not exist are dropped.
            byte[] pathData = null;
            if (uri != null) {
                String path = ShareHelper.getFilePath(resolver, uri);
                if (new File(path).exists()) pathData = path.getBytes();
            }
            // fall back to the multiple-stream extra when the single stream gave no existing file
            if (pathData == null && uris != null) {
                StringBuilder builder = new StringBuilder();
                for (Uri value : uris) {
                    String path = ShareHelper.getFilePath(resolver, value);
                    if (new File(path).exists()) builder.append(path).append(";");
                }
                String paths = builder.toString();
                // An empty builder means none of the listed files existed, so the attachments stay
                // null.
                if (!"".equals(paths)) pathData = paths.getBytes();
            }
            note.attachments = pathData;
        } else {
            // Outside the share path the activity depends on the launching extras for its mode,
            // table and list position.
            newNote = extras.getBoolean("add_note");
            shortcutAddNote = extras.getBoolean("shortcut_add_note");
            position = extras.getInt("position");
            table = extras.getString("table");
            notesType = extras.getString("notes_type");
            notesView = extras.getString("notes_view");
            newNoteLabel = extras.getString("label");
        }
        // A new note gets a single page at index 0 with the placeholder id 0, which marks it as
        // not stored.
        if (newNote) {
            viewIndex = DEFAULT_VALUE;
            noteIds = new long[]{0L};
        } else {
            viewIndex = extras.getInt("view_index");
            noteIds = extras.getLongArray("ids");
        }
        // These extras are read on both paths. The defaults keep appWidgetId at 0 and the note not
        // deleted.
        appWidgetId = extras.getInt("appWidgetId", DEFAULT_VALUE);
        deleted = extras.getBoolean("deleted", false);
        autoScrollPositionNote = extras.getInt("auto_scroll_position_note");
        autoScrollPositionGroup = extras.getInt("auto_scroll_position_group");
        autoScrollYNote = extras.getInt("auto_scroll_y_note");
        autoScrollYGroup = extras.getInt("auto_scroll_y_group");

        ActionBar actionBar = getSupportActionBar();
        // The Up arrow arrives in onOptionsItemSelected as android.R.id.home.
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        // Saved state wins over the launching intent for page, ids and the new-note flag, so a
        // note created before a rotation keeps its stored id instead of going back to 0; the
        // camera's target comes back too, for a photo taken while the activity was recreated.
        if (savedInstanceState != null) {
            viewIndex = savedInstanceState.getInt("sr_view_index");
            noteIds = savedInstanceState.getLongArray("sr_notes_ids");
            newNote = savedInstanceState.getBoolean("sr_new_note");
            cameraImageUri = savedInstanceState.getParcelable("sr_camera_image_uri");
        }

        // The adapter builds one page per id in noteIds and starts at viewIndex, reading from the
        // given table with the given theme.
        pagerAdapter = new NotePagerAdapter(this,
                noteIds,
                viewIndex,
                table,
                theme
        );
        // These are set after construction. note holds the shared-content note on the share path
        // and is null otherwise.
        pagerAdapter.empty = deleted;
        pagerAdapter.isNew = newNote;
        pagerAdapter.noteType = notesType;
        pagerAdapter.newNoteLabel = newNoteLabel;
        pagerAdapter.activity = this;
        pagerAdapter.note = note;
        // Restores the adapter's own saved page state, stored under "sr_pager_adapter" by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            Parcelable state = savedInstanceState.getParcelable("sr_pager_adapter");
            pagerAdapter.restoreState(state, getClassLoader());
        }

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // register this activity as page change listener
        // The listener list is created on demand, so this registration must come after setAdapter
        // and before setCurrentItem for the page callback to fire for the first selection.
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(viewIndex);

        // Read on each creation, so a changed preference takes effect the next time the activity
        // is built.
        autoSave = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("autosave_notes", false);

        // each result callback handles its launcher by the given index
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PickResultCallback(this, 0));
        // The camera, document-open and document-create results go to ContentResultCallback. The
        // gallery pick and the FileListActivity results go to PickResultCallback.
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ContentResultCallback(this, 0));
        openFileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PickResultCallback(this, 1));
        openDocumentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ContentResultCallback(this, 1));
        exportFileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PickResultCallback(this, 2));
        createDocumentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ContentResultCallback(this, 2));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no menu at all for a deleted note.
        if (deleted) return false;
        this.menu = menu;
        // supportInvalidateOptionsMenu runs this again whenever the page or its edit state
        // changes, which swaps between the edit and view menus and titles.
        if (isNoteEditing(viewIndex)) {
            if (this.menu != null) {
                // Clearing first stops the items of both menu layouts from piling up when the menu
                // is rebuilt.
                this.menu.clear();
                getMenuInflater().inflate(R.menu.menu_note_edit, this.menu);
            }
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.note_edit);
            }
        } else {
            if (this.menu != null) {
                this.menu.clear();
                getMenuInflater().inflate(R.menu.menu_note, this.menu);
            }
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.note);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_note_previous_note: {
                // onPrepareOptionsMenu disables this item on the first page and the next item on
                // the last, so the index stays inside noteIds. onPageSelected then updates
                // viewIndex.
                int index = viewIndex - 1;
                viewPager.setCurrentItem(index, true);
                return true;
            }
            case R.id.menu_note_next_note: {
                int index = viewIndex + 1;
                viewPager.setCurrentItem(index, true);
                return true;
            }
            // In edit mode, Up saves or asks about changes with leave set to false, so after a
            // save the user stays on the note in view mode. Outside edit mode it acts exactly like
            // Back.
            case android.R.id.home: {
                if (isNoteEditing(viewIndex)) {
                    int index = viewIndex;
                    View pageView = pagerAdapter.getPageView(index);
                    // A page whose view has not been created yet counts as unchanged.
                    boolean hasChanges = pageView != null && pagerAdapter.hasChanges(pageView, pagerAdapter.getNote(viewIndex));
                    if (hasChanges) {
                        if (autoSave) {
                            saveNote(index, false);
                        } else showDiscardSaveDialog(index, false);
                    } else {
                        // leaveNote only ends editing for a stored note, but for an unsaved new
                        // note (id 0) it leaves the activity.
                        long noteId = noteIds[index];
                        leaveNote(index, noteId);
                    }
                } else onBackPressed();
                return true;
            }
            case R.id.menu_note_delete: {
                // A hash code of -1 tells onDialogConfirmed that the whole note is being deleted,
                // not an image attachment.
                showConfirmationDialog(R.string.delete_entry, noteIds[viewIndex], viewIndex, -1);
                return true;
            }
            case R.id.menu_note_import_from_txt: {
                if (PermissionUtil.hasStoragePermission(this)) {
                    // Import and export are refused while the shared storage is not available.
                    if (!CryptoKey.isAvailable()) {
                        Toast.makeText(this, getString(R.string.storage_key_was_reset), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    Intent intent;
                    ActivityResultLauncher<Intent> launcher;
                    // From Android Q on, import uses the system document picker, opened at the
                    // app's Downloads folder. Older versions use FileListActivity instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("*/*");
                        // Asks for read access that can be kept, so the chosen document can still
                        // be read after the result arrives.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toURI());
                        launcher = openDocumentLauncher;
                    } else {
                        intent = new Intent(this, FileListActivity.class);
                        intent.putExtra("type", 4);
                        launcher = openFileLauncher;
                    }
                    launcher.launch(intent);
                } else PermissionUtil.requestStoragePermission(this);
                return true;
            }
            case R.id.menu_note_choose_from_gallery: {
                if (PermissionUtil.hasStoragePermission(this)) {
                    try {
                        // launch throws ActivityNotFoundException when no app handles the pick
                        // intent, which is shown as a toast.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        pickImageLauncher.launch(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, R.string.no_app_found, Toast.LENGTH_SHORT).show();
                    }
                } else PermissionUtil.requestStoragePermission(this);
                return true;
            }
            case R.id.menu_note_choose_from_camera: {
                if (PermissionUtil.hasStoragePermission(this)) {
                    try {
                        ContentResolver resolver = getContentResolver();
                        ContentValues values = new ContentValues();
                        // Inserting an empty row first gives the camera a content Uri to write
                        // into through EXTRA_OUTPUT.
                        cameraImageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        cameraLauncher.launch(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, R.string.camera_not_found, Toast.LENGTH_SHORT).show();
                    }
                } else PermissionUtil.requestStoragePermission(this);
                return true;
            }
            case R.id.menu_note_export_to_txt: {
                if (PermissionUtil.hasStoragePermission(this)) {
                    int index = viewIndex;
                    if (!CryptoKey.isAvailable()) {
                        Toast.makeText(this, getString(R.string.storage_key_was_reset), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    BaseRecord note = pagerAdapter.getNote(index);
                    Intent intent;
                    ActivityResultLauncher<Intent> launcher;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("text/plain");
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                        // Export starts in the last export folder saved in the preferences if that
                        // folder still exists. Otherwise it starts in the app's Downloads folder,
                        // so a deleted folder falls back to Downloads.
                        String lastPath = sharedPreferences.getString("last_export_txt_path", null);
                        File directory = null;
                        if (lastPath != null) {
                            directory = new File(lastPath);
                            if (!directory.exists()) directory = null;
                        }
                        directory = directory != null ? directory : getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, directory.toURI());
                        // The note's name is used to build the suggested file name.
                        intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.export_file_name, note.getName()));
                        launcher = createDocumentLauncher;
                    } else {
                        intent = new Intent(this, FileListActivity.class);
                        intent.putExtra("type", 3);
                        // The older path passes the note name for FileListActivity to use.
                        intent.putExtra("file_name", note.getName());
                        launcher = exportFileLauncher;
                    }
                    launcher.launch(intent);
                } else PermissionUtil.requestStoragePermission(this);
                return true;
            }
            case R.id.menu_note_edit: {
                // Returning false while already editing lets the base class handle the item.
                if (!isNoteEditing(viewIndex)) {
                    enterEditMode(viewIndex);
                    return true;
                } else return false;
            }
            case R.id.menu_note_font_format: {
                // Each value has a default when the "notesDataStorage" preference is missing:
                // Sans-Serif, Typeface.NORMAL and 16. The size goes to the dialog as a
                // whole-number string, so a stored 16.5 is shown as "16".
                String fontFaceName = getSharedPreferences("notesDataStorage", MODE_PRIVATE).getString("font_face", "Sans-Serif");
                int fontStyle = getSharedPreferences("notesDataStorage", MODE_PRIVATE).getInt("font_style", Typeface.NORMAL);
                float fontSize = getSharedPreferences("notesDataStorage", MODE_PRIVATE).getFloat("font_size", 16F);
                fontFormatDialog = new FontFormatDialog(R.string.menu_title_font_format, fontStyle, this, fontFaceName, String.valueOf((int) fontSize));
                fontFormatDialog.callback = this;
                Dialog dialog = fontFormatDialog.dialog;
                if (dialog != null) dialog.show();
                return true;
            }
            case R.id.menu_note_label: {
                int index = viewIndex;
                // The -1 id and the two null arguments aim the picker at this single page. The
                // chosen text comes back through onTextEntered.
                setLabelDialog = new ItemPickerDialog(this, table, -1, index, null, null);
                setLabelDialog.callback = this;
                Dialog dialog = setLabelDialog.dialog;
                if (dialog != null) dialog.show();
                return true;
            }
            case R.id.menu_note_set_color: {
                int index = viewIndex;
                // The chosen colour comes back through onColorSelected for this page index.
                setColorDialog = new SetColorDialog(this, -1, index, null, null);
                setColorDialog.callback = this;
                Dialog dialog = setColorDialog.dialog;
                if (dialog != null) dialog.show();
                return true;
            }
            case R.id.menu_note_share: {
                int index = viewIndex;
                // Reads the on-screen fields rather than the stored note, so edits that are not
                // saved yet are shared too.
                View view = pagerAdapter.getPageView(index);
                EditTextView name = view.findViewById(R.id.note_name);
                EditTextView theme = view.findViewById(R.id.note_theme);
                EditTextView editText = view.findViewById(R.id.note_edit_text);
                LinearLayout layout = view.findViewById(R.id.image_layout);
                String nameText = name.getText() != null ? name.getText().toString() : "";
                String labelText = theme.getText() != null ? theme.getText().toString() : "";
                String noteText = editText.getText() != null ? editText.getText().toString() : "";
                ArrayList<Uri> uris = new ArrayList<>();
                // Each row's first child is the NoteImageView. A file path that exists is turned
                // into a content Uri, and a Uri-backed image is added as it is, so one row can add
                // two entries.
                for (int j = 0; j < layout.getChildCount(); j++) {
                    LinearLayout imageRow = (LinearLayout) layout.getChildAt(j);
                    NoteImageView imageView = (NoteImageView) imageRow.getChildAt(0);
                    String imageFilePath = imageView.getImageFilePath();
                    if (imageFilePath != null) {
                        File file = new File(imageFilePath);
                        if (file.exists()) {
                            uris.add(CryptoKey.getFileUri(this, file));
                        }
                    }
                    Uri imageFileUri = imageView.getImageFileUri();
                    if (imageFileUri != null) uris.add(imageFileUri);
                }
                Intent shareIntent = ShareHelper.createShareIntent(nameText, labelText, noteText, uris);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_title)));
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Previous and next appear only with more than one note and not for widget or shortcut
        // launches. They are enabled only inside the bounds: with 3 notes on index 2, next is off
        // because 2 > 2 is false.
        MenuItem menuPreviousNote = menu.findItem(R.id.menu_note_previous_note);
        if (menuPreviousNote != null) {
            menuPreviousNote.setEnabled(viewIndex > 0);
            menuPreviousNote.setVisible(appWidgetId == 0 && !shortcutAddNote && noteIds.length > 1);
        }
        MenuItem menuNextNote = menu.findItem(R.id.menu_note_next_note);
        if (menuNextNote != null) {
            menuNextNote.setEnabled(noteIds.length - 1 > viewIndex);
            menuNextNote.setVisible(appWidgetId == 0 && !shortcutAddNote && noteIds.length > 1);
        }
        MenuItem menuEdit = menu.findItem(R.id.menu_note_edit);
        if (menuEdit != null) {
            menuEdit.setVisible(!deleted);
        }
        MenuItem menuDelete = menu.findItem(R.id.menu_note_delete);
        if (menuDelete != null) {
            // Only stored notes (id above 0) can be deleted.
            menuDelete.setVisible(noteIds[viewIndex] > 0);
        }
        MenuItem menuChooseFromCamera = menu.findItem(R.id.menu_note_choose_from_camera);
        if (menuChooseFromCamera != null) {
            boolean supportCamera = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
            // Shown when the system reports a camera feature or the camera count is above zero.
            menuChooseFromCamera.setVisible(supportCamera || Camera.getNumberOfCameras() > 0);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        /* ignore */
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps viewIndex, which every menu action uses, in step with the visible page, and points
        // the list's return scroll at this note.
        viewIndex = position;
        autoScrollYNote = 0;
        autoScrollPositionNote = position;
        // A page that is in edit mode gets focus in its body text when it is swiped to.
        if (pagerAdapter.isInEditMode(position)) {
            EditTextView editText = pagerAdapter.getPageView(position).findViewById(R.id.note_edit_text);
            editText.requestFocus();
        }
        // Rebuilds the menu so its items and the title match the new page.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        /* ignore */
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // onCreate reads these four back from the Bundle, so after a rotation a saved new note
        // keeps its stored id and the camera target survives.
        outState.putInt("sr_view_index", viewIndex);
        outState.putLongArray("sr_notes_ids", noteIds);
        outState.putParcelable("sr_pager_adapter", pagerAdapter.saveState());
        outState.putBoolean("sr_new_note", newNote);
        outState.putParcelable("sr_camera_image_uri", cameraImageUri);

        // These are read back in onRestoreInstanceState, not in onCreate.
        outState.putString("sr_notes_view", notesView);

        outState.putInt("sr_auto_scroll_position_note", autoScrollPositionNote);
        outState.putInt("sr_auto_scroll_y_note", autoScrollYNote);

        // Every open dialog is recorded and then dismissed so no window outlives the old activity,
        // and onRestoreInstanceState builds it again. The colour and label dialogs write
        // "sr_position" as a long and the other two write it as an int, and each reader uses the
        // matching getter.
        if (setColorDialog != null && setColorDialog.dialog.isShowing()) {
            outState.putBoolean("sr_set_color_dialog", true);
            outState.putLong("sr_position", setColorDialog.position);

            setColorDialog.dialog.dismiss();
        }
        if (setLabelDialog != null && setLabelDialog.dialog.isShowing()) {
            outState.putBoolean("sr_set_label_dialog", true);
            outState.putLong("sr_position", setLabelDialog.selectedPosition);

            // The typed label is kept only while the text input is visible. Restoring it reopens
            // the input with that text.
            Parcelable labelTextState = setLabelDialog.inputLayout.getVisibility() == View.VISIBLE
                    ? setLabelDialog.edTag.onSaveInstanceState() : null;
            outState.putParcelable("sr_set_label_dialog_text_state", labelTextState);

            setLabelDialog.dialog.dismiss();
        }
        if (confirmationDialog != null && confirmationDialog.dialog.isShowing()) {
            outState.putBoolean("sr_confirmation_dialog", true);
            outState.putLong("sr_id", confirmationDialog.id);
            outState.putInt("sr_message", confirmationDialog.message);
            outState.putInt("sr_position", confirmationDialog.position);
            outState.putInt("sr_hash_code", confirmationDialog.imageHashCode);

            confirmationDialog.dialog.dismiss();
        }
        if (fontFormatDialog != null && fontFormatDialog.dialog.isShowing()) {
            outState.putBoolean("sr_font_format_dialog", true);
            outState.putString("sr_font_format_dialog_font_face", fontFormatDialog.fontFace);
            outState.putInt("sr_font_format_dialog_font_style", fontFormatDialog.fontStyle);
            outState.putString("sr_font_format_dialog_font_size", fontFormatDialog.fontSize);

            // Each nested face, style or size picker that is open is recorded so the same one can
            // be reopened.
            boolean isFaceDialog = fontFormatDialog.faceDialog != null && fontFormatDialog.faceDialog.isShowing();
            outState.putBoolean("sr_font_format_dialog_face", isFaceDialog);
            boolean isStyleDialog = fontFormatDialog.styleDialog != null && fontFormatDialog.styleDialog.isShowing();
            outState.putBoolean("sr_font_format_dialog_style", isStyleDialog);
            boolean isSizeDialog = fontFormatDialog.sizeDialog != null && fontFormatDialog.sizeDialog.isShowing();
            outState.putBoolean("sr_font_format_dialog_size", isSizeDialog);

            fontFormatDialog.dismiss();
        }
        if (discardSaveDialog != null && discardSaveDialog.dialog.isShowing()) {
            outState.putBoolean("sr_discard_save_dialog", true);
            outState.putInt("sr_position", discardSaveDialog.selection);
            outState.putBoolean("sr_leave", discardSaveDialog.enabled);

            discardSaveDialog.dialog.dismiss();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onStart, so pagerAdapter and table are already set up by onCreate.
        super.onRestoreInstanceState(savedInstanceState);

        notesView = savedInstanceState.getString("sr_notes_view");

        autoScrollPositionNote = savedInstanceState.getInt("sr_auto_scroll_position_note");
        autoScrollYNote = savedInstanceState.getInt("sr_auto_scroll_y_note");

        if (savedInstanceState.getBoolean("sr_set_color_dialog")) {
            int position = (int) savedInstanceState.getLong("sr_position");

            setColorDialog = new SetColorDialog(this, -1, position, null, null);
            setColorDialog.callback = this;
            Dialog dialog = setColorDialog.dialog;
            if (dialog != null) dialog.show();
        }
        // The label picker reopens with its input shown and the toggle hidden only when a text
        // state was saved.
        if (savedInstanceState.getBoolean("sr_set_label_dialog")) {
            int position = (int) savedInstanceState.getLong("sr_position");

            setLabelDialog = new ItemPickerDialog(this, table, -1, position, null, null);
            setLabelDialog.callback = this;
            Dialog dialog = setLabelDialog.dialog;
            if (dialog != null) dialog.show();
            Parcelable textState = savedInstanceState.getParcelable("sr_set_label_dialog_text_state");
            if (textState != null) {
                setLabelDialog.toggleButton.setVisibility(View.GONE);
                setLabelDialog.inputLayout.setVisibility(View.VISIBLE);
                setLabelDialog.edTag.onRestoreInstanceState(textState);
            }
        }
        if (savedInstanceState.getBoolean("sr_confirmation_dialog")) {
            int message = savedInstanceState.getInt("sr_message");
            long id = savedInstanceState.getLong("sr_id");
            int position = savedInstanceState.getInt("sr_position");
            int hashCode = savedInstanceState.getInt("sr_hash_code");
            // The saved message, id, page and image hash rebuild the same delete question.
            showConfirmationDialog(message, id, position, hashCode);
        }
        if (savedInstanceState.getBoolean("sr_font_format_dialog")) {
            String fontFace = savedInstanceState.getString("sr_font_format_dialog_font_face");
            int fontStyle = savedInstanceState.getInt("sr_font_format_dialog_font_style");
            String fontSize = savedInstanceState.getString("sr_font_format_dialog_font_size");

            fontFormatDialog = new FontFormatDialog(R.string.menu_title_font_format, fontStyle, this, fontFace, fontSize);
            fontFormatDialog.callback = this;
            Dialog dialog = fontFormatDialog.dialog;
            if (dialog != null) dialog.show();

            // The nested pickers open after the main font dialog so they appear on top of it.
            if (savedInstanceState.getBoolean("sr_font_format_dialog_face")) fontFormatDialog.showFaceDialog();
            if (savedInstanceState.getBoolean("sr_font_format_dialog_style")) fontFormatDialog.showStyleDialog();
            if (savedInstanceState.getBoolean("sr_font_format_dialog_size")) fontFormatDialog.showSizeDialog();
        }
        // unsavedPositions is not part of the saved state, so it is rebuilt the same way
        // onBackPressed builds it before the question is shown again.
        if (savedInstanceState.getBoolean("sr_discard_save_dialog")) {
            unsavedPositions.clear();
            pagerAdapter.saveAllPages();
            unsavedPositions.addAll(pagerAdapter.savedImageStates.keySet());

            int position = savedInstanceState.getInt("sr_position");
            boolean leave = savedInstanceState.getBoolean("sr_leave");
            showDiscardSaveDialog(position, leave);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Protected notes refresh the login mark whenever the activity is paused. Shortcut-added
        // notes are exempt.
        if ("protected_notes".equals(notesType) && !shortcutAddNote)
            AppPrefs.markAuthenticated(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A protected note whose session has expired sends the user to AuthenticationActivity and
        // closes this screen, so the note is not shown again without a new login.
        if ("protected_notes".equals(notesType)
                && AppPrefs.isSessionExpired(this)
                && !shortcutAddNote) {
            Intent intent = new Intent(this, AuthenticationActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to PermissionUtil, which handles the storage request made from the
        // menu actions.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void enterEditMode(int position) {
        // A deleted note can never enter edit mode.
        if (!deleted) setEditMode(true, true, position);
    }

    /**
     * Editing means all three text fields are in edit mode. A page whose view has not been built
     * counts as not editing.
     */
    public boolean isNoteEditing(int position) {
        View view = pagerAdapter.getPageView(position);
        if (view == null) return false;

        EditTextView name = view.findViewById(R.id.note_name);
        EditTextView theme = view.findViewById(R.id.note_theme);
        EditTextView editText = view.findViewById(R.id.note_edit_text);
        return name.editMode && theme.editMode && editText.editMode;
    }

    public void leaveNote(Integer position, long id) {
        // A stored note just leaves edit mode. An unsaved new note from a shortcut closes the
        // whole task (finishAffinity from Jelly Bean on); otherwise the notes list opens.
        if (id > 0) finishEditing(position);
        else if (shortcutAddNote) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) finishAffinity();
            else finish();
        } else openNotesList(notesView);
    }

    public void setEditMode(boolean editMode, boolean requestFocus, int position) {
        View view = pagerAdapter.getPageView(position);
        if (view == null) return;

        EditTextView name = view.findViewById(R.id.note_name);
        EditTextView theme = view.findViewById(R.id.note_theme);
        EditTextView editText = view.findViewById(R.id.note_edit_text);
        name.setEditMode(editMode);
        theme.setEditMode(editMode);
        editText.setEditMode(editMode);

        // Hides the keyboard only when leaving edit mode.
        if (!editMode) CryptoKey.hideKeyboard(this, editText);

        if (requestFocus) editText.requestFocus();
        // Rebuilds the menu so the edit or view layout matches the new mode.
        supportInvalidateOptionsMenu();
    }

    public void finishEditing(int position) {
        setEditMode(false, false, position);
        // Boxing the index makes these removals go by key or element, never by position. They drop
        // the adapter's kept text and image state for the page so it no longer counts as unsaved.
        pagerAdapter.savedStates.remove(Integer.valueOf(position));
        pagerAdapter.savedImageStates.remove(Integer.valueOf(position));
    }

    public void openNotesList(String notesView) {
        // Sends back the list mode, the group position and both scroll pairs so NotesActivity can
        // reopen where the user was, then finishes this activity.
        Intent intent = new Intent(NoteActivity.this, NotesActivity.class);
        intent.putExtra("notes_type", notesType);
        intent.putExtra("notes_view", notesView);
        intent.putExtra("position", position);
        intent.putExtra("auto_scroll_position_note", autoScrollPositionNote);
        intent.putExtra("auto_scroll_position_group", autoScrollPositionGroup);
        intent.putExtra("auto_scroll_y_note", autoScrollYNote);
        intent.putExtra("auto_scroll_y_group", autoScrollYGroup);
        startActivity(intent);
        finish();
    }

    public void attachImage(int index, String path) {
        // Adding an image switches the page into edit mode first, so the image counts as a change
        // to save.
        if (!isNoteEditing(index)) enterEditMode(index);
        View view = pagerAdapter.pageViews.get(index);
        TextView attachmentsLabel = view.findViewById(R.id.storage_key_was_reset);
        LinearLayout layout = view.findViewById(R.id.image_layout);
        pagerAdapter.addImage(path, layout, index);
        // The attachments label shows only while at least one image row exists.
        int visibility = layout.getChildCount() > 0 ? View.VISIBLE : View.GONE;
        attachmentsLabel.setVisibility(visibility);
    }

    public void selectPage(Integer newPosition) {
        // Scrolls to the page so the save question or the leave step applies to the note the user
        // can see.
        if (viewPager.getCurrentItem() != newPosition) {
            viewPager.setCurrentItem(newPosition, true);
        }
        long id = noteIds[newPosition];
        // For a page in edit mode, a change leads to a save or a question with leave set to true,
        // and no change leads to leaveNote. A page that is not editing leaves the activity.
        if (pagerAdapter.isInEditMode(newPosition)) {
            View pageView = pagerAdapter.getPageView(newPosition);
            EditTextView editText = pageView.findViewById(R.id.note_edit_text);
            CryptoKey.hideKeyboard(this, editText);
            boolean hasChanges = pageView != null && pagerAdapter.hasChanges(pageView, pagerAdapter.getNote(newPosition));
            if (hasChanges) {
                if (autoSave) saveNote(newPosition, true);
                else showDiscardSaveDialog(newPosition, true);
            } else leaveNote(newPosition, id);
        } else if (appWidgetId != 0 || shortcutAddNote) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) finishAffinity();
            else finish();
        } else {
            // With pages still unsaved, the first one is opened next. For example, Back on page 0
            // with pages 2 and 4 unsaved first handles page 2; saving it removes 2 and then moves
            // to page 4.
            if (unsavedPositions.isEmpty()) {
                locateNote(id);
                openNotesList(notesView);
            } else {
                selectPage(unsavedPositions.get(0));
            }
        }
    }

    public void saveNote(Integer position, boolean leave) {
        // id is read before saving so a new note's placeholder can be swapped for the id the
        // database gives.
        long id = noteIds[position];
        BaseRecord note = pagerAdapter.getNote(position);
        View view = pagerAdapter.getPageView(position);
        EditTextView name = view.findViewById(R.id.note_name);
        EditTextView theme = view.findViewById(R.id.note_theme);
        EditTextView editText = view.findViewById(R.id.note_edit_text);
        NoteImageView image = view.findViewById(R.id.image);
        LinearLayout layout = view.findViewById(R.id.image_layout);
        long rowId = note.id;
        int encrypted = note.encrypted;
        String nameText = name.getText() != null ? name.getText().toString() : "";
        String labelText = theme.getText() != null ? theme.getText().toString() : "";
        String noteText = editText.getText() != null ? editText.getText().toString() : "";
        // The colour is kept on the note's image view, where onColorSelected sets it.
        int noteColor = image.getColor();

        // The attached images are collected from the page's image rows into one stored paths
        // value.
        String paths = NotePagerAdapter.collectImagePaths(layout);

        long noteTime = new Date().getTime();
        long dateCreated = noteTime;
        // A stored note (id above 0) passes -1, which keeps its creation date; a new note gets the
        // save time. Both times come from one clock reading.
        if (note.id > 0) dateCreated = -1;

        NoteDatabase databaseHelper = new NoteDatabase(this);
        databaseHelper.open();
        // The returned row id reloads the stored record, so the adapter gets the database's
        // values, including the new id and dates.
        long lastId = databaseHelper.saveNote(table, rowId, encrypted, nameText, noteText, labelText, noteColor, paths, dateCreated, noteTime);
        BaseRecord updatedNote = databaseHelper.loadNote(table, lastId);
        databaseHelper.close();

        Toast.makeText(NoteActivity.this, R.string.note_updated, Toast.LENGTH_SHORT).show();
        // Widgets are told to refresh after each save.
        updateWidgets();

        long newId = updatedNote.id;
        // A first save returns a new id: for a placeholder 0 and a new row 57, key 0 leaves
        // notesById, 57 goes in and noteIds at this page becomes 57.
        if (id == newId) {
            pagerAdapter.notesById.put(id, updatedNote);
        } else {
            newNote = false;
            pagerAdapter.notesById.remove(id);
            pagerAdapter.notesById.put(newId, updatedNote);
            noteIds[position] = newId;
        }

        // Saved text and image state are dropped so the page no longer appears as unsaved.
        finishEditing(position);

        if (leave) {
            // position is an Integer, so this removes that page number from the list, not the item
            // at that index.
            unsavedPositions.remove(position);

            if (unsavedPositions.isEmpty()) {
                if (appWidgetId != 0 || shortcutAddNote) {
                    finish();
                } else {
                    // Uses the stored id, so a note saved for the first time is found in the list.
                    locateNote(newId);
                    openNotesList(notesView);
                }
            } else {
                selectPage(unsavedPositions.get(0));
            }
        }
    }

    public void locateNote(long id) {
        // Looks up the note's row in the list for the current view, or row 0 if it is not found or
        // the list is the group list. It then looks up the group that contains the note; if there
        // is none, position and the group scroll stay as they were.
        autoScrollYNote = 0;
        int newPosition = 0;
        // The row search runs before position changes, so in a single-group view it searches the
        // group that was open.
        Adapter adapter = buildListAdapter();
        if (adapter instanceof NoteListAdapter) {
            NoteListAdapter notesListAdapter = ((NoteListAdapter) adapter);
            for (int i = 0; i < adapter.getCount(); i++) {
                BaseRecord note = notesListAdapter.getItem(i);
                if (note.id == id) {
                    newPosition = i;
                    break;
                }
            }
        }
        autoScrollPositionNote = newPosition;
        newPosition = -1;
        NotesAdapter groupAdapter = new NotesAdapter(this, table);
        List<NoteGroup> groups = groupAdapter.allGroups;
        for (int i = 0; i < groups.size(); i++) {
            NoteGroup group = groups.get(i);
            boolean containsNote = false;
            for (BaseRecord note : group.notes) {
                if (note.id == id) {
                    containsNote = true;
                    break;
                }
            }
            if (containsNote) {
                newPosition = i;
                break;
            }
        }
        // -1 means no group contains the note.
        if (newPosition != -1) {
            position = newPosition;
            autoScrollPositionGroup = newPosition;
            autoScrollYGroup = 0;
        }
    }

    public BaseAdapter buildListAdapter() {
        // "notes" lists every note and a groups view lists the groups. Any other view lists the
        // group at position.
        if ("notes".equals(notesView)) {
            return new NoteListAdapter(this, table);
        }
        NotesAdapter groupAdapter = new NotesAdapter(this, table);
        if (CryptoKey.isGroupsView(notesView)) return groupAdapter;
        // An out-of-range position gives no group.
        NoteGroup group = position >= 0 && position < groupAdapter.getCount() ? groupAdapter.getItem(position) : null;
        if (group != null) {
            return new NoteListAdapter(this, group);
        }
        // Falls back to the groups view and rebuilds. notesView stays changed, so openNotesList
        // then sends "groups".
        notesView = "groups";
        return buildListAdapter();
    }

    public void showConfirmationDialog(int message, long id, int position, int hashCode) {
        // Kept in a field so onSaveInstanceState can record and dismiss the dialog if it is still
        // open.
        confirmationDialog = new ConfirmationDialog(this, message, id, position, null, null, hashCode);
        confirmationDialog.callback = this;
        Dialog dialog = confirmationDialog.dialog;
        if (dialog != null) dialog.show();
    }

    @Override
    public void onDialogConfirmed(long id, int position, long[] ids, int[] positions, int hashCode) {
        // An id other than -1 deletes that row by _id, confirms with a toast, and then either
        // finishes for a widget or reopens the list.
        if (id != -1) {
            NoteDatabase.DatabaseHelper databaseHelper = new NoteDatabase.DatabaseHelper(NoteActivity.this);
            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            database.delete(table, "_id=" + id, null);
            if (database.isOpen()) database.close();
            databaseHelper.close();
            Toast.makeText(NoteActivity.this, R.string.entry_removed, Toast.LENGTH_SHORT).show();
            if (appWidgetId != 0) {
                finish();
            } else {
                // When this was the only note, the list reopens in "notes" view unless the view
                // was "groups". Otherwise the current view is kept.
                if (notesView.equals("groups")) openNotesList(noteIds.length > 1 ? notesView : "groups");
                else openNotesList(noteIds.length > 1 ? notesView : "notes");
            }
            // finish only schedules the close, so this broadcast still goes out after the list has
            // been opened.
            updateWidgets();
        }
        // A hash code other than -1 removes the image rows whose file path string or Uri has that
        // hash code, with the page put into edit mode so the removal is saved like any other
        // change.
        if (hashCode != -1) {
            if (!isNoteEditing(position)) enterEditMode(position);
            View view = pagerAdapter.pageViews.get(position);
            TextView attachmentsLabel = view.findViewById(R.id.storage_key_was_reset);
            LinearLayout layout = view.findViewById(R.id.image_layout);
            for (int i = 0; i < layout.getChildCount(); i++) {
                LinearLayout imageRow = (LinearLayout) layout.getChildAt(i);
                NoteImageView imageView = (NoteImageView) imageRow.getChildAt(0);
                if (imageView.getImageFilePath() != null && imageView.getImageFilePath().hashCode() == hashCode)
                    layout.removeView(imageRow);
                if (imageView.getImageFileUri() != null && imageView.getImageFileUri().hashCode() == hashCode)
                    layout.removeView(imageRow);
            }
            // Hides the attachments label once no image rows are left.
            attachmentsLabel.setVisibility(layout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void updateWidgets() {
        // Sends ACTION_APPWIDGET_UPDATE with every widget id of NotesAppWidgetProvider so each one
        // redraws from the stored data.
        Intent intent = new Intent(this, NotesAppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, NotesAppWidgetProvider.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        sendBroadcast(intent);
    }

    public void showDiscardSaveDialog(Integer position, boolean leave) {
        discardSaveDialog = new DiscardSaveDialog(this, position, leave);
        discardSaveDialog.callback = this;
        Dialog dialog = discardSaveDialog.dialog;
        // The dialog is shown only when it has at least one item to offer.
        if (dialog != null && discardSaveDialog.items.length > 0) dialog.show();
    }

    @Override
    public void onNotesSelectionChanged(long id, long[] ids) {
        /* ignore */
    }

    @Override
    public void onDialogDismissed() {
        /* ignore */
    }

    @Override
    public void onDialogCancelled() {
        /* ignore */
    }

    @Override
    public void onColorSelected(int position, int selectedColor, long id, int[] positions, long[] ids) {
        // Picking a colour switches the page into edit mode so the new colour counts as an unsaved
        // change.
        if (!isNoteEditing(position)) enterEditMode(position);
        NoteImageView image = pagerAdapter.getPageView(position).findViewById(R.id.image);
        image.setColor(selectedColor);
    }

    @Override
    public void onTextEntered(long id, int position, long[] ids, int[] positions, String labelText) {
        // The picked label is written into the label field in edit mode, so it is saved with the
        // note and not stored on its own.
        if (!isNoteEditing(position)) enterEditMode(position);
        View view = pagerAdapter.getPageView(position);
        EditTextView theme = view.findViewById(R.id.note_theme);
        theme.setText(labelText);
    }

    @Override
    public void onFontFormatApplied(int selectedStyle, String selectedFontName, String selectedFontSize) {
        // The three values are stored as separate preference entries. A size that is not a number
        // makes Float.parseFloat throw NumberFormatException.
        getSharedPreferences("notesDataStorage", MODE_PRIVATE).edit().putString("font_face", selectedFontName).apply();
        getSharedPreferences("notesDataStorage", MODE_PRIVATE).edit().putInt("font_style", selectedStyle).apply();
        getSharedPreferences("notesDataStorage", MODE_PRIVATE).edit().putFloat("font_size", Float.parseFloat(selectedFontSize)).apply();
        float textSize = Float.parseFloat(selectedFontSize);
        Typeface typeface = Typeface.create(selectedFontName, selectedStyle);
        // Only the page views the pager currently holds as children are restyled here.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View view = viewPager.getChildAt(i);
            TextView noteDate = view.findViewById(R.id.note_date);
            EditTextView name = view.findViewById(R.id.note_name);
            TextView groupName = view.findViewById(R.id.group_name);
            EditTextView theme = view.findViewById(R.id.note_theme);
            EditTextView editText = view.findViewById(R.id.note_edit_text);
            TextView[] textViews = new TextView[]{noteDate, groupName, name, theme, editText};
            for (int j = 0; j < textViews.length; j++) {
                TextView textView = textViews[j];
                textView.setTextSize(textSize);
                textView.setTypeface(typeface);
            }
        }
        // Widgets refresh too, after the font change.
        updateWidgets();
    }

    @Override
    public void onBackPressed() {
        // Saves every page's state in the adapter, treats each page with saved image state as
        // unsaved, and then leaves through selectPage from the current page. The base Back
        // handling is not called, so the activity closes only through selectPage's paths.
        unsavedPositions.clear();
        pagerAdapter.saveAllPages();
        unsavedPositions.addAll(pagerAdapter.savedImageStates.keySet());
        selectPage(viewIndex);
    }
}
