/*
 * Lets the user pick which note a home-screen widget shows, and set the font that all note widgets
 * share. setUpViews reads the widget id, display mode and group position from the launching
 * intent's extras and checks for the notes table. It then styles the list and grid and calls
 * updateAdapter, which binds either all notes, the groups, or the notes of one group. Moving into
 * or out of a group rewrites the intent extras and runs setUpViews again, so the intent carries
 * the navigation state. Picking a note stores its id under a per-widget key in the
 * "notesAppWidgetProvider" preferences, redraws that widget and returns RESULT_OK.
 */
package ru.seldaren.android.notes.appwidget;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import ru.seldaren.android.notes.R;

import unnamed.AppPrefs;
import unnamed.CryptoKey;
import unnamed.CryptoUtil;
import unnamed.FontFormatDialog;
import unnamed.NoteListAdapter;
import unnamed.NotesAdapter;

public class NotesAppWidgetConfigure extends AppCompatActivity implements AdapterView.OnItemClickListener, FontFormatDialog.FontFormatCallback {
	
	/**
	 * Starts invalid; setUpViews finishes the activity unless the extras supply a real widget id.
	 */
	public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	public String notesTable;

	public ListView listView;
	public GridView gridView;
	
	public View emptyView;
	
	/**
	 * Display mode: "notes", a groups mode recognised by CryptoKey.isGroupsView, or
	 * "notesInGroup"; changed only by rewriting the "notes_view" extra and rerunning setUpViews.
	 */
	public String notesView;

	/**
	 * Index of the opened group inside groupAdapter; it only matters in the notesInGroup mode.
	 */
	public int position = -1;
	
	/**
	 * Rebuilt on every updateAdapter call, and read by setUpViews for the action bar title.
	 */
	public NotesAdapter groupAdapter;

	private void setUpViews() {

		final Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			notesView = bundle.getString("notes_view");
			// getInt without a default returns 0 when "position" is absent.
			position = bundle.getInt("position");
		}

		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
			return;
		}
		
        // check key
        if (notesView == null || !notesView.equals("notesInGroup"))
    		notesView = AppPrefs.getNotesView(this);
        // notesView now keeps "notesInGroup" from the extras. Any other or missing value,
        // including the "groups" that onBackPressed writes, has been replaced by the stored
        // preference. If the table is missing, the activity closes with a toast and its result
        // stays canceled.
        notesTable = CryptoKey.getTableName("simple_notes");
        if (!CryptoKey.hasTable(this, notesTable)) {
        	Toast.makeText(this, R.string.t_key_not_found, Toast.LENGTH_LONG).show();
        	finish();
        	return;
        }
		
		final int theme = AppPrefs.getTheme(this);
		

        
		final TextView empty = findViewById(android.R.id.empty);
		empty.setTextColor(getResources().getColor(CryptoUtil.getThemeResource(26, theme)));
		
        // set actionbar title

        final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {    	
			actionBar.setDisplayHomeAsUpEnabled(true);
			
			String title;
			// Here groupAdapter must already hold the group at position. On a first pass from
			// onCreate (a recreation inside a group) updateAdapter has not filled it yet, so it is
			// loaded here.
			if (CryptoKey.isNotesInGroupView(notesView)) {
				if (groupAdapter == null) groupAdapter = new NotesAdapter(this, notesTable);
				// the group is titled by the label of its first note
				title = groupAdapter.getItem(position).notes.get(0).getLabel();
				// An empty first label is shown as the no_text string instead.
				if ("".equals(title))
					title = getString(R.string.no_text);
			} else
				title = getString(R.string.simple_notes);
			actionBar.setTitle(title);
		}

		
		listView = findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);
		listView.setBackgroundColor(getResources().getColor(CryptoUtil.getThemeResource(14, theme)));
		listView.setDivider(getResources().getDrawable(CryptoUtil.getThemeResource(30, theme)));
		listView.setDividerHeight(1);

		gridView = findViewById(R.id.grid);
		gridView.setOnItemClickListener(this);
		gridView.setBackgroundColor(getResources().getColor(CryptoUtil.getThemeResource(21, theme)));
		
		// Example: at density 2.0, maxWidth is 500 px, so a 720 px screen gets two fixed columns
		// while a 1200 px screen gets auto-fit 500 px columns.
		final int screenWidth = getResources().getDisplayMetrics().widthPixels;
		final int maxWidth = Math.round(250 * getResources().getDisplayMetrics().density);
		if (screenWidth < maxWidth * 2) {
			gridView.setNumColumns(2);
		} else {
			gridView.setNumColumns(GridView.AUTO_FIT);
			gridView.setColumnWidth(maxWidth);
		}
		
		
        // look what type of view we want
        final int viewType = AppPrefs.getNotesDisplay(this);
        // Only the values 0 and 1 change visibility; any other value leaves the layout's own
        // visibility.
        if (viewType == 0) {
        	listView.setVisibility(View.VISIBLE);
        	gridView.setVisibility(View.GONE);
        }
        else if (viewType == 1) {
        	listView.setVisibility(View.GONE);
        	gridView.setVisibility(View.VISIBLE);
        }

		
        // emptyView
        emptyView = findViewById(R.id.emptyView);
        
        updateAdapter();
	}

	
	/**
	 * Builds fresh adapters on each call, then binds the one that matches notesView to whichever
	 * of list or grid is active, and registers that view for a context menu.
	 */
	public void updateAdapter() {
		
		final NoteListAdapter adapter;
		
		final int viewType = AppPrefs.getNotesDisplay(this);
		
		adapter = new NoteListAdapter(this, notesTable);
		adapter.selectionMode = false;
		groupAdapter = new NotesAdapter(this, notesTable);
		groupAdapter.selectionMode = false;
		
        // The empty view follows the count of all notes, even when groups or one group's notes are
        // shown.
        if (adapter.getCount() == 0)
        	emptyView.setVisibility(View.VISIBLE);
        else
        	emptyView.setVisibility(View.INVISIBLE);		
		
        // set adapter
        
		if ( "notes".equals(notesView) ) {						
			if (viewType == 0) {
				listView.setAdapter(adapter);
				registerForContextMenu(listView);
			}
			else if (viewType == 1) {
				gridView.setAdapter(adapter);
				registerForContextMenu(gridView);
			}
		}
		else if ( CryptoKey.isGroupsView(notesView) ) {
			if (viewType == 0) {
				listView.setAdapter(groupAdapter);
				registerForContextMenu(listView);
			}
			else if (viewType == 1) {
				gridView.setAdapter(groupAdapter);
				registerForContextMenu(gridView);
			}
		}
		else {
			// If the stored position no longer names a group, the mode falls back and setUpViews
			// rebinds through a nested updateAdapter call. This call then returns so it doesn't
			// bind over that result.
			if (groupAdapter.getItem(position) == null) {
				getIntent().putExtra("notes_view", "groups");
				setUpViews();
				return;
			}
			// Lists only the notes of the chosen group, built from the group item itself rather
			// than from the table.
			final NoteListAdapter groupNotesAdapter = new NoteListAdapter(this, groupAdapter.getItem(position));
			groupNotesAdapter.selectionMode = false;
			if (viewType == 0) {
				listView.setAdapter(groupNotesAdapter);
				registerForContextMenu(listView);
			}
			else if (viewType == 1) {
				gridView.setAdapter(groupNotesAdapter);
				registerForContextMenu(gridView);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and setContentView so the inflated views use
		// it.
		setTheme(CryptoUtil.getThemeStyle(AppPrefs.getTheme(this)));
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.notes_appwidget_configure);
		setTitle(R.string.select_note);

        
		// set result CANCELED.
		setResult(RESULT_CANCELED);

		// setUpViews may call finish() early, and the canceled result set above is then what the
		// caller receives.
		setUpViews();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_notes_configure, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@SuppressLint("NonConstantResourceId")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.fontFormat:
			// Same file, keys and defaults that NotesAppWidgetProvider.updateWidget reads. The
			// size is stored as a float and cut to an int for the dialog, so 14.5 becomes "14".
			final SharedPreferences preferences = getSharedPreferences("notesAppWidgetProvider", MODE_PRIVATE);
			final String fontFace = preferences.getString("font_face", "Sans-Serif");
			final int fontStyle = preferences.getInt("font_style", Typeface.NORMAL);
			final int fontSize = (int) preferences.getFloat("font_size", 14);
			fontFormatDialog = new FontFormatDialog(R.string.font, fontStyle, this, fontFace, String.valueOf(fontSize) );
			fontFormatDialog.callback = this;
			// The dialog is only shown if FontFormatDialog built one.
			if (fontFormatDialog.dialog != null)
				fontFormatDialog.dialog.show();
			return true;
		case android.R.id.home:
			// The up arrow acts like Back: it leaves a group, or else closes the activity.
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The Back key is consumed here so that group navigation in onBackPressed also handles it.
		case KeyEvent.KEYCODE_BACK:
			onBackPressed();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Inside a group, Back returns to the groups list instead of closing; the rewritten extra
		// makes setUpViews resolve the mode again.
		if (CryptoKey.isNotesInGroupView(notesView)) {
			getIntent().putExtra("notes_view", "groups");
			setUpViews();
		} else
			super.onBackPressed();
	}
	
    

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    	
    	// Rebuilds the font dialog from the values onSaveInstanceState stored, then reopens
    	// whichever of the face, style and size sub-dialogs was showing.
    	if ( savedInstanceState.getBoolean("sr_font_format_dialog") ) {
    		final String fontFace = savedInstanceState.getString("sr_font_format_dialog_font_face");
    		final int fontStyle = savedInstanceState.getInt("sr_font_format_dialog_font_style");
    		final String fontSize = savedInstanceState.getString("sr_font_format_dialog_font_size");
    		fontFormatDialog = new FontFormatDialog(R.string.font, fontStyle, this, fontFace, fontSize);
			fontFormatDialog.callback = this;
			if (fontFormatDialog.dialog != null)
				fontFormatDialog.dialog.show();
			if ( savedInstanceState.getBoolean("sr_font_format_dialog_face") )
				fontFormatDialog.showFaceDialog();
			if ( savedInstanceState.getBoolean("sr_font_format_dialog_style") )
				fontFormatDialog.showStyleDialog();
			if ( savedInstanceState.getBoolean("sr_font_format_dialog_size") )
				fontFormatDialog.showSizeDialog();
    	}
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	
    	// save fontFormatDialog
    	if (fontFormatDialog != null && fontFormatDialog.dialog.isShowing()) {
    		// Saves the chosen face, style and size and which sub-dialog is open, so
    		// onRestoreInstanceState can rebuild the dialog after recreation.
    		outState.putBoolean("sr_font_format_dialog", true);
    		outState.putString("sr_font_format_dialog_font_face", fontFormatDialog.fontFace);
    		outState.putInt("sr_font_format_dialog_font_style", fontFormatDialog.fontStyle);
    		outState.putString("sr_font_format_dialog_font_size", fontFormatDialog.fontSize);
    		outState.putBoolean("sr_font_format_dialog_face", (fontFormatDialog.faceDialog != null && fontFormatDialog.faceDialog.isShowing()) );
    		outState.putBoolean("sr_font_format_dialog_style", (fontFormatDialog.styleDialog != null && fontFormatDialog.styleDialog.isShowing()) );
    		outState.putBoolean("sr_font_format_dialog_size", (fontFormatDialog.sizeDialog != null && fontFormatDialog.sizeDialog.isShowing()) );
    		// dismiss
    		fontFormatDialog.dismiss();
    	}
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {	
		
		// In a groups mode, a click opens that group: pos becomes the "position" extra and the
		// views are rebound.
		if (CryptoKey.isGroupsView(notesView)) {
			
			getIntent().putExtra("notes_view", "notesInGroup");
			getIntent().putExtra("position", pos);
			setUpViews();
			
		} else {
			
			// Otherwise the row id is taken as the note id and stored per widget, for example as
			// "note_id_prefix_7" for widget 7, where updateWidget looks it up.
			final SharedPreferences.Editor editor = getSharedPreferences("notesAppWidgetProvider", MODE_PRIVATE).edit();
			editor.putLong("note_id_prefix_" + appWidgetId, id);
			editor.apply();
			// The widget is redrawn here before the result is returned, so it shows the chosen
			// note at once.
			NotesAppWidgetProvider.updateWidget(this, AppWidgetManager.getInstance(this), appWidgetId);
			
			// Make sure we pass back the original appWidgetId
			final Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			setResult(RESULT_OK, resultValue);
			finish();
		}
	}

	/**
	 * Set when the font menu item is used or on restore; onSaveInstanceState reads it.
	 */
	public FontFormatDialog fontFormatDialog;
	
	@Override
	public void onFontFormatApplied(int fontStyle, String fontFace, String fontSize) {
		
		// Face, style and size are written through separate editors into the same file the
		// provider reads. These settings are global, not per widget.
		SharedPreferences.Editor editor = getSharedPreferences("notesAppWidgetProvider", MODE_PRIVATE).edit();
		editor.putString("font_face", fontFace);
		editor.apply();
		editor = getSharedPreferences("notesAppWidgetProvider", MODE_PRIVATE).edit();
		editor.putInt("font_style", fontStyle);
		editor.apply();
		// A size string that isn't a number makes parseFloat throw here, after face and style have
		// already been saved.
		final float parsedSize = Float.parseFloat(fontSize);
		editor = getSharedPreferences("notesAppWidgetProvider", MODE_PRIVATE).edit();
		editor.putFloat("font_size", parsedSize);
		editor.apply();
		
		// Broadcasts ACTION_APPWIDGET_UPDATE with every widget id of the provider, so onUpdate
		// redraws all of them in the new font.
		Intent intent = new Intent(this, NotesAppWidgetProvider.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

		int[] appWidgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, NotesAppWidgetProvider.class));
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

		sendBroadcast(intent);	
	}

}
