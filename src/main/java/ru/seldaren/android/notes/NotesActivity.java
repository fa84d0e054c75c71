/*
 * Shows the notes of one database table in one of three views: a flat note list, a list of label
 * groups, or the notes inside one chosen group. The display preference picks whether a ListView or
 * a GridView shows them. The current view lives in notesView, groupPosition and the scroll fields,
 * and is copied into the launching Intent so that later launches and back navigation rebuild the
 * same screen. Long clicks toggle selection in the current adapter, and updateActionMode drives a
 * contextual bar whose actions open confirm, colour or label dialogs. Those dialogs call back here
 * to write changes, delete through DeleteNotesTask, reload adapters and refresh app widgets.
 */
package ru.seldaren.android.notes;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.util.ArrayList;

import ru.seldaren.android.notes.appwidget.NotesAppWidgetProvider;
import ru.seldaren.android.notes.export.FileListActivity;
import ru.seldaren.android.notes.preferences.PreferencesActivity;

import unnamed.AboutDialog;
import unnamed.ConfirmationDialog;
import unnamed.CollectionUtils;
import unnamed.CryptoKey;
import unnamed.CryptoUtil;
import unnamed.DocumentCallback;
import unnamed.DrawerToggle;
import unnamed.FileListCallback;
import unnamed.GridScrollRunnable;
import unnamed.NotesAdapter;
import unnamed.NoteGroup;
import unnamed.ListScrollRunnable;
import unnamed.NoteListAdapter;
import unnamed.NoteDatabase;
import unnamed.BaseRecord;
import unnamed.BaseNotesAdapter;
import unnamed.SetColorDialog;
import unnamed.ItemPickerDialog;
import unnamed.SortDialog;
import unnamed.ViewModeDialog;
import unnamed.AppPrefs;
import unnamed.PermissionUtil;
import unnamed.ShareHelper;
import unnamed.BackupSection;
import unnamed.SetColorTask;
import unnamed.SetLabelTask;
import unnamed.SetGroupColorTask;
import unnamed.SetGroupsColorTask;
import unnamed.SetGroupLabelTask;
import unnamed.SetGroupsLabelTask;
import unnamed.ConfirmListener;
import unnamed.EditListener;
import unnamed.SelectionListener;
import unnamed.CancelListener;

/**
 * Implements every dialog, adapter and drawer listener itself, so each dialog or adapter gets a
 * listener by having this activity assigned to it rather than a separate object.
 */
public class NotesActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, SortDialog.Listener, ViewModeDialog.Listener, ConfirmListener,
		EditListener, SelectionListener, CancelListener, NavigationView.OnNavigationItemSelectedListener {

	/**
	 * Set once in onCreate from notesType through CryptoKey.getTableName; every database read and
	 * write in this class uses it.
	 */
	public String tableName;
	/**
	 * Falls back to "simple_notes" when the Intent gives none; only "protected_notes" turns on the
	 * pause and resume authentication checks and the protected title.
	 */
	public String notesType;
	/**
	 * This class writes "groups" and "notesInGroup" itself and tests "notes" in loadNotes; when
	 * not inside a group, the value comes from AppPrefs.getNotesView.
	 */
	public String notesView;
	public NoteListAdapter noteAdapter;
	public NotesAdapter groupAdapter;
	/**
	 * Index into groupAdapter's groups of the group being shown while inside a group; updateTitle
	 * and loadNotes look it up, so it must stay valid after every reload.
	 */
	public int groupPosition;
	public ListView listView;
	public GridView gridView;
	public View emptyView;
	public ViewModeDialog viewDialog;
	public SortDialog sortDialog;
	public SetColorDialog colorDialog;
	public ItemPickerDialog labelDialog;
	public ConfirmationDialog confirmationDialog;
	/**
	 * Read from and written back to Intent extras, so a list position and its top offset survive a
	 * round trip through NoteActivity.
	 */
	public int autoScrollPositionNote;
	public int autoScrollPositionGroup;
	public int autoScrollYNote;
	public int autoScrollYGroup;
	/**
	 * Null whenever no contextual bar is showing; both finishActionMode and onDestroyActionMode
	 * reset it, and onSaveInstanceState uses its nullness as the saved flag.
	 */
	public ActionMode actionMode;
	public DrawerToggle drawerToggle;
	public DrawerLayout drawerLayout;
	public NavigationView navigationView;
	public AboutDialog aboutDialog;
	/**
	 * Registered at the end of onCreate, since result launchers have to be registered before the
	 * activity is started; exportNotes picks one of these two by API level.
	 */
	public ActivityResultLauncher<Intent> fileListLauncher;
	public ActivityResultLauncher<Intent> documentLauncher;

	/**
	 * The contextual bar shared by all three views; each action first turns the current adapter's
	 * selection into plain arrays of group positions or record ids.
	 */
	public final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
		
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			mode.getMenuInflater().inflate(R.menu.contextual, menu);
			return true;
		}
		
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return true;
		}
		
		@Override
		@SuppressLint("NonConstantResourceId")
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// The group view sends positions and the note views send ids, and the unused single
			// slots get -1, so the dialog callbacks can tell which targets to act on. Example:
			// notes with ids 4, 7 and 9 selected give ids {4, 7, 9}, id -1 and positions null.
			switch (item.getItemId()) {
				case R.id.menu_delete:
					if (CryptoKey.isGroupsView(notesView)) {
						ArrayList<NoteGroup> groups = groupAdapter.selectedGroups;
						int[] positions = new int[groups.size()];
						for (int i = 0; i < groups.size(); i++) {
							positions[i] = groups.get(i).position;
						}
						showConfirmDialog(R.string.dialog_delete_selected_notes_message, -1, -1, positions, null);
					} else {
						ArrayList<BaseRecord> notes = noteAdapter.selectedNotes;
						// A single selected note gets the singular message and travels as a lone
						// id instead of a one-element array.
						if (notes.size() == 1) {
							showConfirmDialog(R.string.dialog_delete_selected_note_message, -1,
									notes.get(0).id, null, null);
						} else {
							long[] ids = new long[notes.size()];
							for (int i = 0; i < notes.size(); i++) {
								ids[i] = notes.get(i).id;
							}
							showConfirmDialog(R.string.dialog_delete_selected_notes_message, -1, -1, null, ids);
						}
					}
					return true;
				case R.id.menu_select_all:
					selectAll();
					return true;
				case R.id.menu_set_color:
					if (CryptoKey.isGroupsView(notesView)) {
						ArrayList<NoteGroup> groups = groupAdapter.selectedGroups;
						int[] positions = new int[groups.size()];
						for (int i = 0; i < groups.size(); i++) {
							positions[i] = groups.get(i).position;
						}
						showColorDialog(-1, -1, null, positions);
					} else {
						ArrayList<BaseRecord> notes = noteAdapter.selectedNotes;
						long[] ids = new long[notes.size()];
						for (int i = 0; i < notes.size(); i++) {
							ids[i] = notes.get(i).id;
						}
						showColorDialog(-1, -1, ids, null);
					}
					return true;
				case R.id.menu_set_label:
					if (CryptoKey.isGroupsView(notesView)) {
						ArrayList<NoteGroup> groups = groupAdapter.selectedGroups;
						int[] positions = new int[groups.size()];
						for (int i = 0; i < groups.size(); i++) {
							positions[i] = groups.get(i).position;
						}
						showLabelDialog(-1, -1, null, positions);
					} else {
						ArrayList<BaseRecord> notes = noteAdapter.selectedNotes;
						long[] ids = new long[notes.size()];
						for (int i = 0; i < notes.size(); i++) {
							ids[i] = notes.get(i).id;
						}
						showLabelDialog(-1, -1, ids, null);
					}
					return true;
				case R.id.menu_share:
					shareNotes();
					return true;
				case R.id.menu_export:
					exportNotes();
					return true;
			}
			return false;
		}
		
		// Called whenever the bar closes, including through finishActionMode; it empties the
		// current selection list and unchecks the visible checkboxes of the list (display 0) or
		// grid (display 1).
		@Override
		public void onDestroyActionMode(ActionMode mode) {
			actionMode = null;
			(CryptoKey.isGroupsView(notesView) ? groupAdapter.selectedGroups : noteAdapter.selectedNotes).clear();
			switch (AppPrefs.getNotesDisplay(NotesActivity.this)) {
				case 0:
					setAllChecked(listView, false);
					break;
				case 1:
					setAllChecked(gridView, false);
					break;
			}
		}
	};

	/**
	 * Filters on each keystroke rather than on submit, then jumps both views to the top so the
	 * first matches are on screen.
	 */
	public final SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {

		@Override
		public boolean onQueryTextChange(String query) {
			if (CryptoKey.isGroupsView(notesView)) {
				groupAdapter.setQuery(query);
				groupAdapter.notifyDataSetChanged();
			} else {
				noteAdapter.setQuery(query);
				noteAdapter.notifyDataSetChanged();
			}
			listView.setSelectionAfterHeaderView();
			gridView.setSelection(0);
			return true;
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			// Returning false leaves submission to SearchView's own handling, since filtering
			// already happened while typing.
			return false;
		}
	};

	/**
	 * Back works in a fixed order: close the drawer, then close the contextual bar, then leave an
	 * open group for the group list, and only then finish.
	 */
	@Override
	public final void onBackPressed() {
		if (drawerLayout != null && navigationView != null && drawerLayout.isDrawerOpen(navigationView)) {
			drawerLayout.closeDrawer(navigationView);
		} else {
			if (actionMode != null) {
				finishActionMode();
			} else if (CryptoKey.isNotesInGroupView(notesView)) {
				notesView = "groups";
				// Writing the view back into the Intent means a recreated activity also opens on
				// the group list. Passing the old filterText keeps the search applied.
				getIntent().putExtra("notes_view", notesView);
				updateTitle();
				loadNotes(noteAdapter.filterText);
				restoreScroll();
			} else {
				finish();
			}
		}
	}

	/**
	 * Scrolling is restored again after a configuration change, and the drawer toggle has to be
	 * told about the change so its indicator stays in step.
	 */
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		restoreScroll();
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * The theme is chosen from AppPrefs and applied before super.onCreate and setContentView, so
	 * that the inflated views take it.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		int theme = AppPrefs.getTheme(this);
		setTheme(CryptoUtil.getThemeStyle(theme));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notes);

		Bundle arguments = getIntent().getExtras();
		// Missing int extras read as 0, so a launch without extras opens group 0 and scroll
		// position 0.
		if (arguments != null) {
			notesType = arguments.getString("notes_type");
			notesView = arguments.getString("notes_view");
			groupPosition = arguments.getInt("position");
			autoScrollPositionNote = arguments.getInt("auto_scroll_position_note");
			autoScrollPositionGroup = arguments.getInt("auto_scroll_position_group");
			autoScrollYNote = arguments.getInt("auto_scroll_y_note");
			autoScrollYGroup = arguments.getInt("auto_scroll_y_group");
		}
		if (notesType == null) {
			notesType = "simple_notes";
		}
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.app_name);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}

		drawerLayout = findViewById(R.id.drawer);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		navigationView = findViewById(R.id.nav);
		navigationView.setNavigationItemSelectedListener(this);
		navigationView.setBackgroundColor(getResources().getColor(CryptoUtil.getThemeResource(29, theme)));
		drawerToggle = new DrawerToggle(this, this, drawerLayout);
		drawerLayout.addDrawerListener(drawerToggle);

		listView = findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setBackgroundColor(getResources().getColor(CryptoUtil.getThemeResource(14, theme)));
		listView.setDivider(getResources().getDrawable(CryptoUtil.getThemeResource(30, theme)));
		listView.setDividerHeight(1);
		gridView = findViewById(R.id.grid);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		gridView.setBackgroundColor(getResources().getColor(CryptoUtil.getThemeResource(21, theme)));
		emptyView = findViewById(R.id.empty_list);

		// Grid cells target 250dp. Example: at density 2.0, viewSize is 500px, so a 720px screen
		// (under 1000px) gets two fixed columns, while a 1600px screen gets as many 500px columns
		// as fit.
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int viewSize = Math.round(250 * getResources().getDisplayMetrics().density);
		if (screenWidth < viewSize * 2) {
			gridView.setNumColumns(2);
		} else {
			gridView.setNumColumns(GridView.AUTO_FIT);
			gridView.setColumnWidth(viewSize);
		}
		updateViewVisibility();

		// Only a return into an open group keeps the view from the Intent; otherwise the saved
		// preference decides the view.
		if (!CryptoKey.isNotesInGroupView(notesView)) {
			notesView = AppPrefs.getNotesView(this);
		}

		tableName = CryptoKey.getTableName(notesType);
		// With no table for this notes type the activity finishes at once, and the return skips
		// adapter loading and launcher registration.
		if (!CryptoKey.hasTable(this, tableName)) {
			Toast.makeText(this, R.string.message_no_data, Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		listView.setDivider(new ColorDrawable(getResources().getColor(CryptoUtil.getThemeResource(30, theme))));
		listView.setDividerHeight(1);

		LinearLayout emptyList = findViewById(R.id.empty_list);
		TextView empty = emptyList.findViewById(android.R.id.empty);
		empty.setTextColor(getResources().getColor(CryptoUtil.getThemeResource(25, theme)));

		// loadNotes has to run before updateTitle, because inside a group updateTitle reads the
		// group label from the groupAdapter that loadNotes builds.
		loadNotes(null);
		restoreScroll();
		updateTitle();

		fileListLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FileListCallback(this, 4));
		documentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DocumentCallback(this));
	}

	/**
	 * In the group view a click opens that group inside this same activity. In the note views it
	 * hands off to NoteActivity and finishes this one.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (CryptoKey.isGroupsView(notesView)) {
			notesView = "notesInGroup";
			groupPosition = position;
			autoScrollPositionGroup = groupPosition;
			autoScrollYGroup = view.getTop();

			// The group entry is stored in the current Intent so that back navigation and
			// recreation know which group is open and where to scroll on return.
			Intent intent = getIntent();
			intent.putExtra("notes_type", notesType);
			intent.putExtra("notes_view", notesView);
			intent.putExtra("position", groupPosition);
			intent.putExtra("auto_scroll_position_group", autoScrollPositionGroup);
			intent.putExtra("auto_scroll_y_group", autoScrollYGroup);

			loadNotes(groupAdapter.filterText);
			updateTitle();
		} else {
			Intent intent = new Intent(this, NoteActivity.class);

			int index = position;
			int groupIndex = groupPosition;
			// with an active filter, map the clicked item back to its unfiltered position and group
			if (noteAdapter.filterText != null) {
				// Example: with a filter on, the tapped row at position 0 holds record id 42. If
				// id 42 is the fifth entry of noteAdapter.notes, index becomes 4, which is what
				// NoteActivity receives along with noteAdapter.ids.
				long clickedId = noteAdapter.getItem(position).id;
				ArrayList<BaseRecord> notes = noteAdapter.notes;
				for (int i = 0; i < notes.size(); i++) {
					if (notes.get(i).id == clickedId) {
						index = i;
						break;
					}
				}
				// Group remapping runs only when the group adapter also carries a filter. The
				// labelled break stops at the first group that holds the clicked record.
				if (groupAdapter != null && groupAdapter.filterText != null) {
					outer:
					for (NoteGroup group : groupAdapter.allGroups) {
						for (BaseRecord record : group.notes) {
							if (record.id == clickedId) {
								groupIndex = group.position;
								break outer;
							}
						}
					}
				}
			}

			// Besides the note to open, the extras carry the view and scroll state, so that a
			// later launch of this screen can come back to the same group and row.
			intent.putExtra("view_index", index);
			intent.putExtra("ids", noteAdapter.ids);
			intent.putExtra("table", tableName);
			intent.putExtra("notes_type", notesType);
			intent.putExtra("notes_view", notesView);
			intent.putExtra("position", groupIndex);
			intent.putExtra("auto_scroll_position_note", index);
			intent.putExtra("auto_scroll_position_group", groupIndex);
			intent.putExtra("auto_scroll_y_note", view.getTop());
			intent.putExtra("auto_scroll_y_group", autoScrollYGroup);
			startActivity(intent);
			finish();
		}
		// Runs after either branch, so any open selection bar closes once an item is opened.
		finishActionMode();
	}

	@Override
	@SuppressLint("NonConstantResourceId")
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The home button toggles the drawer in place of up navigation.
			case android.R.id.home:
				if (drawerLayout.isDrawerOpen(navigationView)) {
					drawerLayout.closeDrawer(navigationView);
				} else {
					drawerLayout.openDrawer(navigationView);
				}
				return true;
			case R.id.menu_add:
				Intent intent = new Intent(this, NoteActivity.class);
				intent.putExtra("add_note", true);
				intent.putExtra("table", tableName);
				// Inside a group the new note is given the label of the group's first note so that
				// it lands in the same group. This needs the group to hold at least one note.
				intent.putExtra("label",
						CryptoKey.isNotesInGroupView(notesView) ? noteAdapter.getItem(0).getLabel() : null);
				intent.putExtra("position", groupPosition);

				intent.putExtra("notes_type", notesType);
				intent.putExtra("notes_view", notesView);
				startActivity(intent);
				finish();
				return true;
			case R.id.menu_views:
				showViewDialog();
				return true;
			case R.id.menu_sort:
				showSortDialog();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs after onCreate has built the adapters, so the saved keys can be matched against the
	 * freshly loaded data.
	 */
	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Rebuilds the selection from saved keys: group names in the groups view, record ids
		// otherwise. An item is matched each time its key appears, so duplicate keys can add the
		// same item twice.
		if (savedInstanceState.getBoolean("sr_action_mode")) {
			ArrayList<String> items = savedInstanceState.getStringArrayList("sr_selected_items");
			if (items != null) {
				int size = items.size();
				if (CryptoKey.isGroupsView(notesView)) {
					NotesAdapter listAdapter = groupAdapter;
					for (NoteGroup group : listAdapter.allGroups) {
						for (String item : items) {
							if (group.label.equals(item)) {
								listAdapter.selectedGroups.add(group);
							}
						}
					}
				} else {
					NoteListAdapter listAdapter = noteAdapter;
					for (BaseRecord record : listAdapter.notes) {
						for (String item : items) {
							if (String.valueOf(record.id).equals(item)) {
								listAdapter.selectedNotes.add(record);
							}
						}
					}
				}
				actionMode = startSupportActionMode(actionModeCallback);
				if (actionMode != null) {
					// The title is the number of saved keys, not the number of items matched
					// again.
					actionMode.setTitle(String.valueOf(size));
				}
			}
		}
		if (savedInstanceState.getBoolean("sr_view_dialog")) {
			showViewDialog();
		}
		if (savedInstanceState.getBoolean("sr_sort_dialog")) {
			showSortDialog();
		}
		// The colour, label and confirmation dialogs all store their targets under the same sr_id,
		// sr_ids, sr_position and sr_positions keys.
		if (savedInstanceState.getBoolean("sr_set_color_dialog")) {
			long id = savedInstanceState.getLong("sr_id");
			int position = savedInstanceState.getInt("sr_position");
			long[] ids = savedInstanceState.getLongArray("sr_ids");
			int[] positions = savedInstanceState.getIntArray("sr_positions");
			showColorDialog(id, position, ids, positions);
		}
		if (savedInstanceState.getBoolean("sr_set_label_dialog")) {
			long id = savedInstanceState.getLong("sr_id");
			int position = savedInstanceState.getInt("sr_position");
			long[] ids = savedInstanceState.getLongArray("sr_ids");
			int[] positions = savedInstanceState.getIntArray("sr_positions");
			showLabelDialog(id, position, ids, positions);
			ItemPickerDialog dialog = labelDialog;
			Parcelable textState = savedInstanceState.getParcelable("sr_set_label_dialog_text_state");
			// Saved text exists only if the label input was open, so the input is shown again
			// instead of the toggle button before its text is restored.
			if (textState != null) {
				dialog.toggleButton.setVisibility(View.GONE);
				dialog.inputLayout.setVisibility(View.VISIBLE);
				dialog.edTag.onRestoreInstanceState(textState);
			}
		}
		if (savedInstanceState.getBoolean("sr_confirmation_dialog")) {
			int message = savedInstanceState.getInt("sr_message");
			long id = savedInstanceState.getLong("sr_id");
			int position = savedInstanceState.getInt("sr_position");
			long[] ids = savedInstanceState.getLongArray("sr_ids");
			int[] positions = savedInstanceState.getIntArray("sr_positions");
			showConfirmDialog(message, position, id, positions, ids);
		}
		if (savedInstanceState.getBoolean("sr_about_dialog")) {
			aboutDialog = new AboutDialog(this);
			Dialog dialog = aboutDialog.dialog;
			if (dialog != null) {
				dialog.show();
			}
		}
	}

	/**
	 * Stores the selection as strings: group labels in the group view, record ids otherwise.
	 * Example: selected notes 3 and 15 are saved as ["3", "15"].
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("sr_action_mode", actionMode != null);

		ArrayList<String> items;
		if (CryptoKey.isGroupsView(notesView)) {
			NotesAdapter adapter = groupAdapter;
			items = new ArrayList<>(adapter.selectedGroups.size());
			for (NoteGroup group : adapter.selectedGroups) {
				items.add(group.label);
			}
		} else {
			NoteListAdapter adapter = noteAdapter;
			items = new ArrayList<>(adapter.selectedNotes.size());
			for (BaseRecord record : adapter.selectedNotes) {
				items.add(String.valueOf(record.id));
			}
		}
		outState.putStringArrayList("sr_selected_items", items);

		// Each open dialog is flagged and its targets saved, then dismissed;
		// onRestoreInstanceState opens a new one from these values.
		if (viewDialog != null && viewDialog.dialog.isShowing()) {
			outState.putBoolean("sr_view_dialog", true);
			viewDialog.dialog.dismiss();
		}
		if (sortDialog != null && sortDialog.dialog.isShowing()) {
			outState.putBoolean("sr_sort_dialog", true);
			sortDialog.dialog.dismiss();
		}
		if (colorDialog != null && colorDialog.dialog.isShowing()) {
			outState.putBoolean("sr_set_color_dialog", true);
			outState.putLong("sr_id", colorDialog.id);
			outState.putInt("sr_position", colorDialog.position);
			outState.putLongArray("sr_ids", colorDialog.ids);
			outState.putIntArray("sr_positions", colorDialog.positions);
			colorDialog.dialog.dismiss();
		}
		if (labelDialog != null && labelDialog.dialog.isShowing()) {
			outState.putBoolean("sr_set_label_dialog", true);
			outState.putLong("sr_id", labelDialog.selectedId);
			outState.putInt("sr_position", labelDialog.selectedPosition);
			outState.putLongArray("sr_ids", labelDialog.itemIds);
			outState.putIntArray("sr_positions", labelDialog.itemTypes);
			// The typed label text is saved only while the input field is visible; otherwise null
			// is stored, and restore then leaves the toggle button in place.
			outState.putParcelable("sr_set_label_dialog_text_state",
					labelDialog.inputLayout.getVisibility() == View.VISIBLE
							? labelDialog.edTag.onSaveInstanceState() : null);
			labelDialog.dialog.dismiss();
		}
		if (confirmationDialog != null && confirmationDialog.dialog.isShowing()) {
			outState.putBoolean("sr_confirmation_dialog", true);
			outState.putInt("sr_message", confirmationDialog.message);
			outState.putLong("sr_id", confirmationDialog.id);
			outState.putInt("sr_position", confirmationDialog.position);
			outState.putLongArray("sr_ids", confirmationDialog.ids);
			outState.putIntArray("sr_positions", confirmationDialog.positions);
			confirmationDialog.dialog.dismiss();
		}
		if (aboutDialog != null && aboutDialog.dialog.isShowing()) {
			outState.putBoolean("sr_about_dialog", true);
			aboutDialog.dialog.dismiss();
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// The search listener is attached whenever the menu is built, so the search field always
		// filters the current adapter.
		SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
		searchView.setOnQueryTextListener(searchListener);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The adapter's toggleSelection result sets the row's checkbox; returning true consumes the
	 * long press so no click follows it.
	 */
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		CheckBox checkBox = view.findViewById(R.id.selectionbox);
		checkBox.setChecked(CryptoKey.isGroupsView(notesView)
				? groupAdapter.toggleSelection(position) : noteAdapter.toggleSelection(position));
		return true;
	}

	/**
	 * The hardware back key is sent to onBackPressed so it follows the same ordered checks.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				onBackPressed();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * For protected notes, pausing calls AppPrefs.markAuthenticated. onResume pairs with this
	 * through AppPrefs.isSessionExpired.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		if ("protected_notes".equals(notesType)) {
			AppPrefs.markAuthenticated(this);
		}
	}

	@Override
	public final void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}

	/**
	 * Hides the search, add, view and sort items while the drawer is open, so the toolbar only
	 * shows drawer-related controls.
	 */
	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem search = menu.findItem(R.id.menu_search);
		MenuItem add = menu.findItem(R.id.menu_add);
		MenuItem views = menu.findItem(R.id.menu_views);
		MenuItem sort = menu.findItem(R.id.menu_sort);
		boolean enabled = !drawerLayout.isDrawerOpen(navigationView);
		search.setVisible(enabled);
		add.setVisible(enabled);
		views.setVisible(enabled);
		sort.setVisible(enabled);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Forwards the result to PermissionUtil, which handles the storage permission that exportNotes
	 * asks for.
	 */
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionUtil.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	/**
	 * When a protected session has expired, the user is sent to AuthenticationActivity with type 2
	 * and this screen is closed.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		if ("protected_notes".equals(notesType) && AppPrefs.isSessionExpired(this)) {
			Intent intent = new Intent(this, AuthenticationActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Confirmation here always means deletion; the tag is ignored. The work runs in
	 * DeleteNotesTask, which reports back to onNotesSelectionChanged.
	 */
	@Override
	public final void onDialogConfirmed(long id, int position, long[] ids, int[] positions, int tag) {
		DeleteNotesTask task = new DeleteNotesTask(id, position, ids, positions);
		task.callback = this;
		task.execute();
	}

	/**
	 * Inside a group the groups are reloaded, and the open group is found again by its label,
	 * since its position can shift. If several groups share the label, the last match wins. If no
	 * group has it any more, the screen falls back to the group list.
	 */
	@Override
	public final void onDialogDismissed() {
		if (!CryptoKey.isGroupsView(notesView)) {
			if (CryptoKey.isNotesInGroupView(notesView)) {
				String name = groupAdapter.getItem(groupPosition).label;
				NotesAdapter adapter = groupAdapter;
				adapter.allGroups.clear();
				adapter.loadGroups(adapter.context, tableName);
				// find the open group again after reloading
				int position = -1;
				for (NoteGroup group : groupAdapter.allGroups) {
					if (name.equals(group.label)) {
						position = group.position;
					}
				}
				if (position != -1) {
					groupPosition = position;
					NoteListAdapter listAdapter = noteAdapter;
					// Only the note list is refilled here, so the noteAdapter built for the group
					// stays attached to the view.
					NoteGroup group = groupAdapter.allGroups.get(position);
					listAdapter.notes.clear();
					listAdapter.addBatch(group);
				} else {
					notesView = "groups";
					updateTitle();
					loadNotes(null);
				}
			}
		} else {
			loadNotes(null);
		}
		finishActionMode();
		updateWidgets();
	}

	/**
	 * Cancelling still refreshes widgets and closes the selection bar, just like a dismissal.
	 */
	@Override
	public final void onDialogCancelled() {
		finishActionMode();
		updateWidgets();
	}

	/**
	 * Called after a deletion finishes; the toast confirms the change before the data is reloaded.
	 */
	@Override
	public final void onNotesSelectionChanged(long id, long[] ids) {
		finishActionMode();
		Toast.makeText(this, getString(R.string.message_data_changed), Toast.LENGTH_SHORT).show();
		if (CryptoKey.isNotesInGroupView(notesView)) {
			int count = 0;
			switch (AppPrefs.getNotesDisplay(this)) {
				case 0:
					count = listView.getAdapter().getCount();
					break;
				case 1:
					count = gridView.getAdapter().getCount();
					break;
			}
			// Example: an open group shows 3 notes and ids of length 3 were deleted, so 3 == 3 and
			// the view returns to the group list. A lone id counts as 1, and -1 with null counts
			// as 0.
			int selectionCount = ids != null ? ids.length : (id != -1 ? 1 : 0);
			// the whole open group was deleted, go back to the group list
			if (count == selectionCount) {
				notesView = "groups";
			}
		}
		loadNotes(null);
		updateTitle();
		updateWidgets();
	}

	/**
	 * Each of the four targets is handled on its own, and unused ones come in as -1 or null. A
	 * single note is written at once on the main thread through SQLiteOpenHelper. Id arrays and
	 * group positions go to background tasks.
	 */
	@Override
	public final void onColorSelected(int position, int color, long noteId, int[] positions, long[] ids) {
		if (noteId != -1) {
			NoteListAdapter adapter = noteAdapter;
			Context context = adapter.context;
			SQLiteOpenHelper helper = new NoteDatabase.DatabaseHelper(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			// The in-memory record is updated too, so notifyDataSetChanged shows the new colour
			// without reloading the table.
			BaseRecord note = adapter.findById(noteId);
			note.color = color;
			long id = note.id;
			ContentValues values = new ContentValues();
			values.put("_color", color);
			db.update(tableName, values, "_id=" + id, null);
			if (db.isOpen()) {
				db.close();
			}
			helper.close();
			adapter.notifyDataSetChanged();
		}
		if (ids != null) {
			new SetColorTask(noteAdapter, ids, tableName, color).execute();
		}
		if (position != -1) {
			new SetGroupColorTask(groupAdapter, position, color, tableName).execute();
		}
		if (positions != null) {
			new SetGroupsColorTask(groupAdapter, positions, color, tableName).execute();
		}
	}

	/**
	 * Mirrors onColorSelected for labels. The single-note path goes through
	 * NoteDatabase.updateColumn, which also receives the note's encrypted flag.
	 */
	@Override
	public final void onTextEntered(long noteId, int position, long[] ids, int[] positions, String label) {
		if (noteId != -1) {
			NoteListAdapter adapter = noteAdapter;
			NoteDatabase db = new NoteDatabase(adapter.context);
			db.open();
			BaseRecord note = adapter.findById(noteId);
			note.setLabel(label);
			db.updateColumn(tableName, note.id, note.encrypted, "_label", label);
			db.close();
			adapter.notifyDataSetChanged();
		}
		if (ids != null) {
			new SetLabelTask(noteAdapter, ids, tableName, label).execute();
		}
		if (position != -1) {
			new SetGroupLabelTask(groupAdapter, position, label, tableName).execute();
		}
		if (positions != null) {
			new SetGroupsLabelTask(groupAdapter, positions, label, tableName).execute();
		}
	}

	/**
	 * The title depends only on notesType. The subtitle names the open group, with an empty label
	 * shown as the default group name.
	 */
	public final void updateTitle() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			String title = getString("protected_notes".equals(notesType)
					? R.string.title_protected_notes : R.string.title_notes);
			actionBar.setTitle(title);
			String subtitle = null;
			if (CryptoKey.isNotesInGroupView(notesView)) {
				subtitle = groupAdapter.getItem(groupPosition).label;
				if ("".equals(subtitle)) {
					subtitle = getString(R.string.default_note_group);
				}
			}
			actionBar.setSubtitle(subtitle);
		}
	}

	/**
	 * Scrolling is posted to the visible view rather than done at once, so it runs after the view
	 * has laid out its new adapter.
	 */
	public final void restoreScroll() {
		switch (AppPrefs.getNotesDisplay(this)) {
			case 0:
				listView.post(new ListScrollRunnable(this, 12));
				break;
			case 1:
				gridView.post(new GridScrollRunnable(this, 10));
				break;
		}
	}

	/**
	 * Builds new adapters on every call, so any previous selection, which lives in the old
	 * adapter, is dropped. In the group views emptyView reflects the number of groups, not the
	 * notes in the open group.
	 */
	public final void loadNotes(String searchQuery) {
		int displayMode = AppPrefs.getNotesDisplay(this);
		if ("notes".equals(notesView)) {
			noteAdapter = new NoteListAdapter(this, tableName);
			noteAdapter.selectionMode = true;
			noteAdapter.activity = this;
			noteAdapter.setQuery(searchQuery);
			noteAdapter.editListener = this;
			noteAdapter.dataListener = this;
			setAdapter(displayMode, noteAdapter);
			emptyView.setVisibility(noteAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		} else {
			groupAdapter = new NotesAdapter(this, tableName);
			groupAdapter.selectionMode = true;
			groupAdapter.activity = this;
			groupAdapter.setQuery(searchQuery);
			groupAdapter.editListener = this;
			groupAdapter.dataListener = this;
			emptyView.setVisibility(groupAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			if (!CryptoKey.isGroupsView(notesView)) {
				NoteGroup group = groupAdapter.getItem(groupPosition);
				// A group index that no longer exists falls back to the group list. The recursive
				// call ends after one level because notesView is then "groups".
				if (group == null) {
					notesView = "groups";
					loadNotes(null);
					return;
				}
				noteAdapter = new NoteListAdapter(this, group);
				noteAdapter.selectionMode = true;
				noteAdapter.activity = this;
				noteAdapter.setQuery(searchQuery);
				noteAdapter.editListener = this;
				noteAdapter.dataListener = this;
				setAdapter(displayMode, noteAdapter);
			} else {
				setAdapter(displayMode, groupAdapter);
			}
		}
	}

	/**
	 * Display modes other than 0 (list) and 1 (grid) leave both views untouched and register no
	 * context menu.
	 */
	public final void setAdapter(int displayMode, BaseNotesAdapter adapter) {
		AbsListView view;
		switch (displayMode) {
			case 0:
				listView.setAdapter(adapter);
				view = listView;
				break;
			case 1:
				gridView.setAdapter(adapter);
				view = gridView;
				break;
			default:
				return;
		}
		registerForContextMenu(view);
	}

	public final void updateViewVisibility() {
		switch (AppPrefs.getNotesDisplay(this)) {
			case 0:
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				break;
			case 1:
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * ActionMode.finish makes onDestroyActionMode run, which clears the selection; the field is
	 * also nulled here so repeated calls do nothing.
	 */
	public final void finishActionMode() {
		if (actionMode != null) {
			actionMode.finish();
			actionMode = null;
		}
	}

	/**
	 * Broadcasts an update to every placed instance of NotesAppWidgetProvider so they show the
	 * changed notes.
	 */
	public final void updateWidgets() {
		Intent intent = new Intent(this, NotesAppWidgetProvider.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(this)
				.getAppWidgetIds(new ComponentName(this, NotesAppWidgetProvider.class)));
		sendBroadcast(intent);
	}

	/**
	 * The argument order differs from ConfirmationDialog's constructor, which takes id before
	 * position. The dialog is kept in a field so that onSaveInstanceState can see whether it is
	 * showing.
	 */
	public final void showConfirmDialog(int message, int position, long id, int[] positions, long[] ids) {
		confirmationDialog = new ConfirmationDialog(this, message, id, position, ids, positions, -1);
		confirmationDialog.callback = this;
		Dialog dialog = confirmationDialog.dialog;
		if (dialog != null) {
			dialog.show();
		}
	}

	public final void showColorDialog(long id, int position, long[] ids, int[] positions) {
		colorDialog = new SetColorDialog(this, id, position, ids, positions);
		colorDialog.callback = this;
		Dialog dialog = colorDialog.dialog;
		if (dialog != null) {
			dialog.show();
		}
	}

	public final void showLabelDialog(long id, int position, long[] ids, int[] positions) {
		labelDialog = new ItemPickerDialog(this, tableName, id, position, ids, positions);
		labelDialog.callback = this;
		Dialog dialog = labelDialog.dialog;
		if (dialog != null) {
			dialog.show();
		}
	}

	private void showViewDialog() {
		viewDialog = new ViewModeDialog(this);
		viewDialog.listener = this;
		Dialog dialog = viewDialog.dialog;
		if (dialog != null) {
			dialog.show();
		}
	}

	private void showSortDialog() {
		sortDialog = new SortDialog(this);
		sortDialog.listener = this;
		Dialog dialog = sortDialog.dialog;
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * Builds one text body and one list of attachments from the selection, then lets the user pick
	 * a target app.
	 */
	private void shareNotes() {
		String subject = getString(R.string.app_name);
		Intent intent;
		if (CryptoKey.isGroupsView(notesView)) {
			ArrayList<NoteGroup> groups = groupAdapter.selectedGroups;
			int size = groups.size();
			int[] positions = new int[size];
			for (int i = 0; i < groups.size(); i++) {
				positions[i] = groups.get(i).position;
			}
			StringBuilder builder = new StringBuilder();
			ArrayList<Uri> attachments = new ArrayList<>();
			for (int i = 0; i < size; i++) {
				ArrayList<BaseRecord> notes = groupAdapter.allGroups.get(positions[i]).notes;
				for (int j = 0; j < notes.size(); j++) {
					BaseRecord note = notes.get(j);
					// separator after every note but the last one
					ShareHelper.appendNote(builder, note, i != size - 1 || j != notes.size() - 1);
					ShareHelper.addAttachments(attachments, note, this);
				}
			}
			intent = ShareHelper.createShareIntent(subject, "", builder.toString(), attachments);
		} else {
			ArrayList<BaseRecord> notes = noteAdapter.selectedNotes;
			int size = notes.size();
			long[] ids = new long[size];
			for (int i = 0; i < notes.size(); i++) {
				ids[i] = notes.get(i).id;
			}
			StringBuilder builder = new StringBuilder();
			ArrayList<Uri> attachments = new ArrayList<>();
			for (int i = 0; i < size; i++) {
				BaseRecord note = noteAdapter.findById(ids[i]);
				ShareHelper.appendNote(builder, note, i != size - 1);
				ShareHelper.addAttachments(attachments, note, this);
			}
			intent = ShareHelper.createShareIntent(subject, "", builder.toString(), attachments);
		}
		startActivity(Intent.createChooser(intent, getString(R.string.title_share)));
	}

	/**
	 * Storage permission is checked first; without it the request is made and the export waits for
	 * the user to try again. From Android Q the system document creator is used, starting at the
	 * last export file if it still exists, otherwise the app's downloads directory. Older versions
	 * use FileListActivity.
	 */
	private void exportNotes() {
		if (!PermissionUtil.hasStoragePermission(this)) {
			PermissionUtil.requestStoragePermission(this);
		} else {
			if (!CryptoKey.isAvailable()) {
				Toast.makeText(this, getString(R.string.message_export_notes_empty),
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent;
				ActivityResultLauncher<Intent> launcher;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("text/plain");
					File file = null;
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
					String lastPath = prefs.getString("last_export_txt_path", null);
					if (lastPath != null) {
						File lastFile = new File(lastPath);
						if (lastFile.exists()) {
							file = lastFile;
						}
					}
					if (file == null) {
						file = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
					}
					intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, file.toURI());
					intent.putExtra(Intent.EXTRA_TITLE,
							getString(R.string.format_filename, CollectionUtils.exportSuffix()));
					launcher = documentLauncher;
				} else {
					intent = new Intent(this, FileListActivity.class);
					intent.putExtra("type", 3);
					launcher = fileListLauncher;
				}
				launcher.launch(intent);
			}
		}
	}

	/**
	 * Tapping the item that is already checked does nothing. The reminder and settings items
	 * replace this activity instead of stacking on top of it.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem) {
		if (menuItem.isChecked()) {
			return true;
		}
		int id = menuItem.getItemId();
		boolean consume = true;
		if (id == R.id.nav_notes) {
			loadNotes(null);
		} else if (id == R.id.nav_reminder) {
			Intent intent = new Intent(this, ReminderActivity.class);
			startActivity(intent);
			finish();
		} else if (id == R.id.nav_settings) {
			Intent intent = new Intent(this, PreferencesActivity.class);
			startActivity(intent);
			finish();
		} else if (id == R.id.nav_about) {
			aboutDialog = new AboutDialog(this);
			Dialog dialog = aboutDialog.dialog;
			if (dialog != null) {
				dialog.show();
			}
			// A dialog is not a place: false leaves the current item checked, so About opens again.
			consume = false;
		} else {
			consume = false;
		}
		drawerLayout.closeDrawer(navigationView);
		menuItem.setChecked(consume);
		return consume;
	}

	/**
	 * getChildAt indexes only the item views currently attached, so indices past them return null
	 * and are skipped. Each attached item is expected to contain R.id.note_contents.
	 */
	public static void setAllChecked(AbsListView absList, boolean checked) {
		for (int i = 0, n = absList.getCount(); i < n; i++) {
			View itemView = absList.getChildAt(i);
			if (itemView != null) {
				LinearLayout linearLayout = itemView.findViewById(R.id.note_contents);
				CheckBox checkBox = linearLayout.findViewById(R.id.selectionbox);
				if (checkBox != null) {
					checkBox.setChecked(checked);
				}
			}
		}
	}

	private void selectAll() {
		// The count comes from the visible view's adapter, so only the rows currently shown (after
		// filtering) are selected. The contains checks keep items from being added twice.
		int count = (AppPrefs.getNotesDisplay(this) != 0 ? gridView : listView).getCount();
		if (CryptoKey.isGroupsView(notesView)) {
			NotesAdapter adapter = groupAdapter;
			for (int i = 0; i < count; i++) {
				NoteGroup group = adapter.getItem(i);
				if (!adapter.selectedGroups.contains(group)) {
					adapter.selectedGroups.add(group);
				}
			}
			((NotesActivity) adapter.activity).updateActionMode();
		} else {
			NoteListAdapter adapter = noteAdapter;
			for (int i = 0; i < count; i++) {
				BaseRecord record = adapter.getItem(i);
				if (!adapter.selectedNotes.contains(record)) {
					adapter.selectedNotes.add(record);
				}
			}
			((NotesActivity) adapter.activity).updateActionMode();
		}
		switch (AppPrefs.getNotesDisplay(this)) {
			case 0:
				setAllChecked(listView, true);
				break;
			case 1:
				setAllChecked(gridView, true);
				break;
		}
	}

	/**
	 * With the selection bar open, this returns the selected notes, or every note of the selected
	 * groups. Otherwise it returns all of noteAdapter.notes. The result is always one section
	 * tagged with notesType.
	 */
	public final ArrayList<BackupSection> buildShareList() {
		ArrayList<BackupSection> groups = new ArrayList<>();
		ArrayList<BaseRecord> records = new ArrayList<>();
		if (actionMode != null) {
			if (CryptoKey.isGroupsView(notesView)) {
				for (NoteGroup group : groupAdapter.selectedGroups) {
					records.addAll(group.notes);
				}
			} else {
				records.addAll(noteAdapter.selectedNotes);
			}
		} else {
			records.addAll(noteAdapter.notes);
		}
		groups.add(new BackupSection(notesType, records));
		return groups;
	}

	/**
	 * Example: no bar and 2 selected starts the bar titled "2". With the bar open and 0 selected
	 * it closes. Any other count just retitles the bar and refreshes it.
	 */
	public final void updateActionMode() {
		int size = (CryptoKey.isGroupsView(notesView) ? groupAdapter.selectedGroups : noteAdapter.selectedNotes).size();
		if (actionMode == null) {
			if (size > 0) {
				actionMode = startSupportActionMode(actionModeCallback);
				if (actionMode != null) {
					actionMode.setTitle(String.valueOf(size));
				}
			}
		} else {
			if (size > 0) {
				actionMode.setTitle(String.valueOf(size));
				actionMode.invalidate();
			} else {
				finishActionMode();
			}
		}
	}

	/**
	 * An inner class, so it can reach tableName and groupAdapter. The spinner cannot be cancelled,
	 * which keeps the user out of the list until deletion ends.
	 */
	public final class DeleteNotesTask extends AsyncTask<Object, Object, Boolean> {

		/**
		 * As in the dialogs, -1 or null marks a target that is not used; group targets are indices
		 * into groupAdapter's groups.
		 */
		public final long noteId;
		public final int groupIndex;
		public final long[] noteIds;
		public final int[] groupIndices;
		public SelectionListener callback;
		public ProgressDialog progressDialog;

		public DeleteNotesTask(long id, int position, long[] ids, int[] positions) {
			super();
			this.noteId = id;
			this.groupIndex = position;
			this.noteIds = ids;
			this.groupIndices = positions;
		}

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(NotesActivity.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(NotesActivity.this.getString(R.string.message_deleting_data));
			progressDialog.show();
		}

		/**
		 * Group targets are turned into note ids by reading the group adapter's notes, then each
		 * note is deleted one row at a time. The result is always true.
		 */
		@Override
		public final Boolean doInBackground(Object... params) {
			NoteDatabase db = new NoteDatabase(NotesActivity.this);
			db.open();
			if (noteId != -1) {
				db.deleteNote(tableName, noteId);
			}
			if (noteIds != null) {
				for (long id : noteIds) {
					db.deleteNote(tableName, id);
				}
			}
			if (groupIndex != -1) {
				NoteGroup group = groupAdapter.allGroups.get(groupIndex);
				for (BaseRecord record : group.notes) {
					db.deleteNote(tableName, record.id);
				}
			}
			if (groupIndices != null) {
				for (int groupIndex : groupIndices) {
					NoteGroup group = groupAdapter.allGroups.get(groupIndex);
					for (BaseRecord record : group.notes) {
						db.deleteNote(tableName, record.id);
					}
				}
			}
			db.close();
			return true;
		}

		/**
		 * Only the note id targets are passed on, so group deletions report -1 and null, which
		 * onNotesSelectionChanged counts as zero.
		 */
		@Override
		public final void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			callback.onNotesSelectionChanged(noteId, noteIds);
		}
	}

}
