/*
 * A dialog for choosing or typing a label for a note selection. The constructor inflates a layout
 * with a list of existing groups, a toggle button and a hidden text input, themes them from
 * AppPrefs.getTheme, and wraps them in an AlertDialog. Picking a list row or submitting non-empty
 * text both pass the stored selection data and the chosen text to callback, then dismiss the
 * dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import ru.seldaren.android.notes.R;

public final class ItemPickerDialog implements View.OnClickListener {
    public final AlertDialog dialog;
    /**
     * The selection fields are only handed back unchanged to callback.onTextEntered; the dialog
     * does not read them otherwise.
     */
    public final long selectedId;
    public final int selectedPosition;
    public final long[] itemIds;
    public final int[] itemTypes;
    public final Button toggleButton;
    public final EditText edTag;
    public final LinearLayout inputLayout;
    /**
     * Must be set before the user taps a row or the add button, since both handlers call it
     * without a null check.
     */
    public EditListener callback;

    public ItemPickerDialog(final Context context, final String currentTitle, final long selectedId, final int selectedPosition, final long[] itemIds, final int[] itemTypes) {
        this.selectedId = selectedId;
        this.selectedPosition = selectedPosition;
        this.itemIds = itemIds;
        this.itemTypes = itemTypes;

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_item_picker, null);
        int theme = AppPrefs.getTheme(context);

        toggleButton = (Button) v.findViewById(R.id.tag_toggle);
        toggleButton.setTextColor(context.getResources().getColorStateList(CryptoUtil.getThemeResource(15, theme)));
        toggleButton.setBackgroundResource(CryptoUtil.getThemeResource(22, theme));
        toggleButton.setOnClickListener(this);

        inputLayout = (LinearLayout) v.findViewById(R.id.tag_input_layout);

        final NotesAdapter adapter = new NotesAdapter(context, currentTitle);
        adapter.compactMode = true;

        ListView listView = (ListView) v.findViewById(android.R.id.list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's group supplies the label, so the reported text is group.label
                // rather than anything typed.
                NoteGroup group = adapter.getItem(position);
                callback.onTextEntered(selectedId, selectedPosition, itemIds, itemTypes, group.label);


                ItemPickerDialog.this.dialog.dismiss();
            }
        });

        listView.setBackgroundColor(context.getResources().getColor(CryptoUtil.getThemeResource(14, theme)));
        listView.setDivider(context.getResources().getDrawable(CryptoUtil.getThemeResource(30, theme)));
        listView.setDividerHeight(1);

        edTag = (EditText) v.findViewById(R.id.tag_edit);

        Button tagButton = (Button) v.findViewById(R.id.tag_button);
        tagButton.setTextColor(context.getResources().getColorStateList(CryptoUtil.getThemeResource(23, theme)));
        tagButton.setBackgroundResource(CryptoUtil.getThemeResource(24, theme));
        tagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String tag = edTag.getText().toString();
                // Empty input is ignored and the dialog stays open, so no empty label reaches
                // callback.
                if (!"".equals(tag)) {

                    callback.onTextEntered(selectedId, selectedPosition, itemIds, itemTypes, tag);

                    ItemPickerDialog.this.dialog.dismiss();
                }
            }
        });





        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.label_dialog_title)
                .setView(v)
                .setNegativeButton(android.R.string.cancel, new DismissClickListener(5))
                .create();

        // Dismissal, whether by a selection or by Cancel, goes through a PickerDismissListener
        // holding this dialog.
        dialog.setOnDismissListener(new PickerDismissListener(this));
    }

    @Override
    public void onClick(View view) {
        // Only the toggle button is handled: it hides itself, shows the text input and focuses the
        // edit field, a one-way switch since nothing here hides the input again.
        if (toggleButton.equals(view)) {
            toggleButton.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            edTag.requestFocus();
        }
    }
}
