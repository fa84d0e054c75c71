package ru.seldaren.android.notes.export;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import ru.seldaren.android.notes.R;

import unnamed.AppPrefs;
import unnamed.ClickHandler;
import unnamed.CollectionUtils;
import unnamed.CryptoUtil;

/**
 * Chooses a file on external storage, started for result with "type": 1 import a backup, 2 export
 * a backup, 3 export a note as text ("file_name" the note's name), 4 import text. A tap opens a
 * folder; the up button goes to the parent but not above the storage root. The result holds the
 * file to read (1, 4: a tapped file) or to write (2, 3: the name typed in the folder shown) as
 * "path".
 */
public class FileListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public FileListAdapter adapter;
    public int type;
    public EditText fileNameField;
    public TextView pathText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(CryptoUtil.getThemeStyle(AppPrefs.getTheme(this)));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
        // With no "type" extra the screen acts as backup import (1).
        type = getIntent().getIntExtra("type", 1);

        // Each kind starts in the folder last exported to while it still exists.
        File directory = Environment.getExternalStorageDirectory();
        // Types 1 and 2 share the backup folder, and 3 and 4 share the text folder.
        String lastPath = type <= 2 ? AppPrefs.getLastExportPath(this)
                : PreferenceManager.getDefaultSharedPreferences(this).getString("last_export_txt_path", null);
        // A remembered folder is used only if it still exists and its path starts with the storage
        // root. Otherwise the root is shown.
        if (lastPath != null && new File(lastPath).isDirectory() && lastPath.startsWith(directory.getPath())) {
            directory = new File(lastPath);
        }
        adapter = new FileListAdapter(this, directory);
        pathText = findViewById(R.id.current_path);
        pathText.setText(directory.getPath());
        // Folder changes go through adapter.reload, which notifies. This keeps the path label on
        // the folder actually listed.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                pathText.setText(adapter.directory.getPath());
            }
        });
        ListView listView = findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.up_button).setOnClickListener(new ClickHandler(this, 5));

        fileNameField = findViewById(R.id.file_name_field);
        if (type == 2 || type == 3) {
            findViewById(R.id.save_container).setVisibility(View.VISIBLE);
            String name = getIntent().getStringExtra("file_name");
            // Type 2 proposes the backup name with the export suffix. Type 3 proposes the note's
            // name plus ".txt", or nothing when no name was passed.
            fileNameField.setText(type == 2 ? getString(R.string.backup_file_name, CollectionUtils.exportSuffix())
                    : name != null ? name + ".txt" : "");
            findViewById(R.id.save_button).setOnClickListener(v -> {
                // Surrounding spaces are dropped. A blank name does nothing and the screen stays
                // open.
                String fileName = fileNameField.getText().toString().trim();
                if (!fileName.isEmpty()) {
                    finishWithPath(new File(adapter.directory, fileName).getPath());
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = adapter.getItem(position);
        if (file.isDirectory()) {
            adapter.directory = file;
            adapter.reload();
        } else if (type == 2 || type == 3) {
            fileNameField.setText(file.getName());
        } else {
            finishWithPath(file.getPath());
        }
    }

    /**
     * Only RESULT_OK is ever set here. Back leaves the default canceled result.
     */
    public void finishWithPath(String path) {
        setResult(RESULT_OK, new Intent().putExtra("path", path));
        finish();
    }
}
