/*
 * Draws each note widget from stored preferences. updateWidget looks up the note id that
 * NotesAppWidgetConfigure saved for the widget and loads that record from the notes table. It then
 * fills a RemoteViews with two click targets, theme colours, the shared font settings and the
 * note's texts. onUpdate calls it for each widget id, and onDeleted removes each widget's note id
 * key.
 */
package ru.seldaren.android.notes.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Arrays;

import ru.seldaren.android.notes.NoteActivity;
import ru.seldaren.android.notes.R;

import unnamed.CryptoKey;
import unnamed.CryptoUtil;
import unnamed.AppPrefs;
import unnamed.BaseRecord;
import unnamed.NoteListAdapter;

public class NotesAppWidgetProvider extends AppWidgetProvider {

@Override
public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	// One redraw per id; the configure activity's font broadcast arrives here carrying all ids.
	for (int i = 0; i < appWidgetIds.length; i++) {
		updateWidget(context, appWidgetManager, appWidgetIds[i]);
	}
}
 
@Override
public void onDeleted(Context context, int[] appWidgetIds) {
	for (int i = 0; i < appWidgetIds.length; i++) {
		// Only the note-id key is removed; the font keys are shared by all widgets and stay.
		SharedPreferences.Editor editor = context.getSharedPreferences("notesAppWidgetProvider", Context.MODE_PRIVATE)
				.edit();
		editor.remove("note_id_prefix_" + appWidgetIds[i]);
		editor.apply();
	}
}

public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
	
	// A widget with no chosen note gives -1. record may be null below, and every use checks for
	// that.
	final long id = context.getSharedPreferences("notesAppWidgetProvider", Context.MODE_PRIVATE).getLong("note_id_prefix_" + appWidgetId, -1L);

	
	final String table = CryptoKey.getTableName("simple_notes");
	final NoteListAdapter adapter = new NoteListAdapter(context, table);
	final BaseRecord record = adapter.findById(id);

	RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notes_appwidget);
	
    // chooser button
    Intent chooser = new Intent(context, NotesAppWidgetConfigure.class); 
	// Using appWidgetId as the request code gives each widget its own PendingIntent.
	// FLAG_UPDATE_CURRENT replaces the extras of an existing one.
	chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	chooser.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	PendingIntent pendingIntent;
	// FLAG_IMMUTABLE exists only from API 23 (M), so older versions pass FLAG_UPDATE_CURRENT
	// alone.
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) 
	    pendingIntent = PendingIntent.getActivity(context, appWidgetId, chooser, PendingIntent.FLAG_UPDATE_CURRENT);
	else  
	    pendingIntent = PendingIntent.getActivity(context, appWidgetId, chooser, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	views.setOnClickPendingIntent(R.id.chooser_button, pendingIntent);
	
    // note button
	Intent note = new Intent(context, NoteActivity.class);
	note.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	note.putExtra("view_index", 0);
	// NoteActivity gets a one-element id array; "deleted" tells it whether the note was found.
	note.putExtra("ids", new long[]{id});
	note.putExtra("table", table);
	note.putExtra("notes_type", "simple_notes");
	note.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	note.putExtra("deleted", record == null);
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) 
	    pendingIntent = PendingIntent.getActivity(context, appWidgetId, note, PendingIntent.FLAG_UPDATE_CURRENT);
	else  
	    pendingIntent = PendingIntent.getActivity(context, appWidgetId, note, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	views.setOnClickPendingIntent(R.id.note_button, pendingIntent);

	
	// set color of layout
	
	final int theme = AppPrefs.getTheme(context);
	
	// Backgrounds, text colours and the icon all come from the current theme through
	// CryptoUtil.getThemeResource.
	views.setInt(R.id.chooser_button, "setBackgroundResource", CryptoUtil.getThemeResource(32, theme));
	views.setInt(R.id.title, "setBackgroundResource", CryptoUtil.getThemeResource(33, theme));
	
	views.setTextColor(R.id.name, context.getResources().getColor(CryptoUtil.getThemeResource(16, theme)));
	views.setTextColor(R.id.body, context.getResources().getColor(CryptoUtil.getThemeResource(16, theme)));
	views.setTextColor(R.id.title, context.getResources().getColor(CryptoUtil.getThemeResource(16, theme)));
	
	views.setImageViewResource(R.id.icon_view, CryptoUtil.getThemeResource(17, theme));
	
	
    // get parameters from shared preferences
	final float fontSize = context.getSharedPreferences("notesAppWidgetProvider", Context.MODE_PRIVATE).getFloat("font_size", 14);
	// These are the same keys and defaults the configure activity writes, so every widget shares
	// one font.
	final int fontStyle = context.getSharedPreferences("notesAppWidgetProvider", Context.MODE_PRIVATE).getInt("font_style", Typeface.NORMAL);
	final String fontFace = context.getSharedPreferences("notesAppWidgetProvider", Context.MODE_PRIVATE).getString("font_face", "Sans-Serif");
	
	// set sizes of text
	views.setFloat(R.id.name, "setTextSize", fontSize);
	views.setFloat(R.id.body, "setTextSize", fontSize);
	views.setFloat(R.id.title, "setTextSize", fontSize);
	
	// set data to RemoteViews
	SpannableString name = new SpannableString(context.getString(R.string.name5, record == null ? "" : record.getText()));
	// Style and face are set as spans over the whole text, so they travel with the text into the
	// remote view.
	name.setSpan(new StyleSpan(fontStyle), 0, name.length(), 0);
	name.setSpan(new TypefaceSpan(fontFace), 0, name.length(), 0);
	SpannableString body = new SpannableString(context.getString(R.string.body, record == null ? "" : record.getLabel()));
	body.setSpan(new StyleSpan(fontStyle), 0, body.length(), 0);
	body.setSpan(new TypefaceSpan(fontFace), 0, body.length(), 0);
	// The title falls back to the not_found string, and the name and body get empty values, when
	// no record matched.
	SpannableString title = new SpannableString(record == null ? context.getString(R.string.not_found) : record.getName());
	title.setSpan(new StyleSpan(fontStyle), 0, title.length(), 0);
	title.setSpan(new TypefaceSpan(fontFace), 0, title.length(), 0);
	views.setTextViewText(R.id.name, name);
	views.setTextViewText(R.id.body, body);	
	views.setTextViewText(R.id.title, title);
	
	// The icon is shown only for a found record whose attachments are not null.
	views.setViewVisibility(R.id.icon_view, record != null && record.getAttachments() != null ? View.VISIBLE : View.GONE);
	if (record != null && record.color != 0) {
		views.setViewVisibility(R.id.accent_view, View.VISIBLE);
		
		// A 5x5 bitmap, 25 pixels, filled with the note colour. A colour of 0 means no accent, and
		// RGB_565 drops any alpha.
		int[] colors = new int[25];
		Arrays.fill(colors, record.color);
		Bitmap bitmap = Bitmap.createBitmap(colors, 5, 5, Bitmap.Config.RGB_565);
		views.setImageViewBitmap(R.id.accent_view, bitmap);
	} else
		views.setViewVisibility(R.id.accent_view, View.GONE);

	
	// update widget
	appWidgetManager.updateAppWidget(appWidgetId, views);
}

}
