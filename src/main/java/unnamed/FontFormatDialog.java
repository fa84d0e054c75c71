/*
 * Keeps the working face, style and size in fields that the three row buttons display and the
 * three single-choice choosers change. Each choice stores the value, relabels all rows and closes
 * its chooser. The outer dialog reads the fields only when OK is pressed, so Cancel discards every
 * choice made. onClick tells the rows apart by identity, and dismiss closes any chooser still held
 * along with the main dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import ru.seldaren.android.notes.R;

/**
 * Font settings of the note pages and of the widget: one row each for face, style and size, each
 * opening its own chooser; OK hands the three values to the callback. The face is a family name
 * for Typeface.create, the style a Typeface style (0..3), the size a number as a string.
 */
public final class FontFormatDialog implements View.OnClickListener {
    /**
     * Optional: with a null callback, OK just closes the dialog.
     */
    public FontFormatCallback callback;
    public final Dialog dialog;
    public final Context context;
    public String fontFace;
    public int fontStyle;
    public String fontSize;
    /**
     * The most recent chooser of each kind is kept only so that dismiss can close it; each stays
     * null until first opened.
     */
    public Dialog faceDialog;
    public Dialog styleDialog;
    public Dialog sizeDialog;
    public final Button faceRow;
    public final Button styleRow;
    public final Button sizeRow;

    public interface FontFormatCallback {
        void onFontFormatApplied(int fontStyle, String fontFace, String fontSize);
    }

    public FontFormatDialog(int titleRes, int fontStyle, Context context, String fontFace, String fontSize) {
        this.context = context;
        this.fontStyle = fontStyle;
        this.fontFace = fontFace;
        this.fontSize = fontSize;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        faceRow = addRow(layout);
        styleRow = addRow(layout);
        sizeRow = addRow(layout);
        // The labels are set only after all three rows exist, because updateRows writes to each of
        // them.
        updateRows();

        dialog = new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Reads the fields at click time, so it passes the latest choices, not the
                        // values given to the constructor.
                        if (callback != null) callback.onFontFormatApplied(FontFormatDialog.this.fontStyle,
                                FontFormatDialog.this.fontFace, FontFormatDialog.this.fontSize);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private Button addRow(LinearLayout layout) {
        Button row = new Button(context);
        // Keeps the labels in their own case instead of the button's default all caps.
        row.setAllCaps(false);
        row.setOnClickListener(this);
        layout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void updateRows() {
        String[] faces = context.getResources().getStringArray(R.array.font_face_names);
        // The face row shows the name from font_face_names at the index of the matching value, so
        // the two arrays must stay parallel. A face not in the list shows its raw value.
        int face = indexOf(context.getResources().getStringArray(R.array.font_face_values), fontFace);
        faceRow.setText(context.getString(R.string.font_face) + ": " + (face >= 0 ? faces[face] : fontFace));
        String[] styles = context.getResources().getStringArray(R.array.font_style_names);
        // A style outside the names array leaves the label empty after the colon, for example
        // style 5 with four names.
        styleRow.setText(context.getString(R.string.font_style) + ": "
                + (fontStyle >= 0 && fontStyle < styles.length ? styles[fontStyle] : ""));
        sizeRow.setText(context.getString(R.string.font_size) + ": " + fontSize);
    }

    /**
     * Matches ignoring case. It returns -1 when nothing matches, and setSingleChoiceItems treats
     * -1 as no item checked.
     */
    private static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            // equalsIgnoreCase returns false for a null argument, so a null face or size gives -1.
            if (values[i].equalsIgnoreCase(value)) return i;
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        // Any view that is neither the face row nor the style row opens the size chooser; only the
        // three rows get this listener.
        if (v == faceRow) showFaceDialog();
        else if (v == styleRow) showStyleDialog();
        else showSizeDialog();
    }

    public void showFaceDialog() {
        final String[] values = context.getResources().getStringArray(R.array.font_face_values);
        faceDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.font_face)
                .setSingleChoiceItems(R.array.font_face_names, indexOf(values, fontFace), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // which indexes font_face_values, and it matches the name shown because
                        // the names come from the parallel array.
                        fontFace = values[which];
                        updateRows();
                        d.dismiss();
                    }
                })
                .create();
        faceDialog.show();
    }

    public void showStyleDialog() {
        styleDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.font_style)
                .setSingleChoiceItems(R.array.font_style_names, fontStyle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        fontStyle = which;
                        updateRows();
                        d.dismiss();
                    }
                })
                .create();
        styleDialog.show();
    }

    public void showSizeDialog() {
        final String[] values = context.getResources().getStringArray(R.array.font_sizes);
        sizeDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.font_size)
                .setSingleChoiceItems(values, indexOf(values, fontSize), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        fontSize = values[which];
                        updateRows();
                        d.dismiss();
                    }
                })
                .create();
        sizeDialog.show();
    }

    /** Closes the dialog and any chooser it opened. */
    public void dismiss() {
        // Only the latest chooser of each kind is closed; earlier ones were already dismissed when
        // a choice was made.
        if (faceDialog != null) faceDialog.dismiss();
        if (styleDialog != null) styleDialog.dismiss();
        if (sizeDialog != null) sizeDialog.dismiss();
        dialog.dismiss();
    }
}
