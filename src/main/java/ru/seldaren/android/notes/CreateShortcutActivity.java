/*
 * Builds a launcher shortcut in two steps. First it lists the applet types. Picking one hides the
 * list and shows a title field filled with the matching title. Save returns RESULT_OK with an
 * intent that opens ApplicationActivity, using the chosen type as the intent action and the
 * trimmed title as the shortcut name.
 */
package ru.seldaren.android.notes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.AppPrefs;
import unnamed.CryptoUtil;

public class CreateShortcutActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public static final int NONE = 0;

    public ListView typeList;
    public EditText titleField;
    public Button saveButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        final int theme = AppPrefs.getTheme(this);

        // Themes 1 and 3 use the grey shortcut style, and every other value uses the dark one.
        setTheme(theme != 1 && theme != 3 ? R.style.ShortcutTheme_Dark : R.style.ShortcutTheme_Grey);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_shortcut);

        typeList = findViewById(android.R.id.list);
        titleField = findViewById(R.id.field_title);
        saveButton = findViewById(R.id.button_save);

        saveButton.setTextColor(getResources().getColor(CryptoUtil.getThemeResource(25, theme)));
        saveButton.setText(android.R.string.ok);

        final Button cancelButton = findViewById(R.id.button_cancel);

        cancelButton.setTextColor(getResources().getColor(CryptoUtil.getThemeResource(25, theme)));
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(v -> finish());

        setTitle(R.string.title_choose_type);

        final String[] types = getResources().getStringArray(R.array.applet_types);

        // The screen starts in the type-choice state. The title field and Save stay hidden until
        // an item is picked.
        titleField.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);

        typeList.setVisibility(View.VISIBLE);

        typeList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, types));
        typeList.setOnItemClickListener(this);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final String type;

        // Position 0 maps to "simple_notes" and every other position to "protected_notes", so
        // position 2 would also be protected.
        if (position == 0) {
            type = "simple_notes";
        } else {
            type = "protected_notes";
        }

        // applet_titles is indexed by the same position as applet_types, so it needs at least as
        // many entries.
        final String title = getResources().getStringArray(R.array.applet_titles)[position];

        setTitle(R.string.title_applet_name);

        typeList.setVisibility(View.GONE);

        saveButton.setVisibility(View.VISIBLE);
        titleField.setVisibility(View.VISIBLE);
        titleField.setText(title);
        // Places the cursor after the pre-filled title so typing appends to it.
        titleField.setSelection(title.length());

        // The field is read at click time, so the user's edits are used. Surrounding spaces are
        // trimmed, so " Notes " becomes "Notes".
        saveButton.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(this, ApplicationActivity.class).setAction(type)).putExtra(Intent.EXTRA_SHORTCUT_NAME, titleField.getText().toString().trim()));

            finish();
        });
    }

}
