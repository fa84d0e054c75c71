/*
 * Builds a list dialog of colour names. The chosen index picks a value from COLORS, which is
 * passed to callback together with the single and multiple targets fixed at construction.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import ru.seldaren.android.notes.R;

/**
 * Colour picker for notes or groups. The colour is an ARGB int stored in _color; 0 is "none".
 */
public final class SetColorDialog {
    /**
     * Indexed by position in R.array.color_names, so the names must keep this order. Index 0 gives
     * colour 0, which means none.
     */
    public static final int[] COLORS = {0, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA};

    public final AlertDialog dialog;
    public final long id;
    public final int position;
    public final long[] ids;
    public final int[] positions;
    public EditListener callback;

    public SetColorDialog(Context context, long id, int position, long[] ids, int[] positions) {
        this.id = id;
        this.position = position;
        this.ids = ids;
        this.positions = positions;
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.title_color)
                .setItems(R.array.color_names, (d, which) -> {
                    // callback is read when the user clicks, so it must be set before then. For
                    // example, picking the third name (which 2) passes 0xFFFB8C00.
                    callback.onColorSelected(this.position, COLORS[which], this.id, this.positions, this.ids);
                    d.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, new DismissClickListener(2))
                .create();
    }
}
