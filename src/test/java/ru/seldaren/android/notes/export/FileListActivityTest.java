/*
 * Tests FileListActivity's browser over Robolectric's external storage directory, which the
 * activity treats as its root. The "type" extra selects the mode. Type 1 returns the path of a
 * tapped file. Type 3 shows a file name field and returns the current folder joined with the typed
 * name when Save is pressed. The adapter and the name field are read and driven through fields.
 */
package ru.seldaren.android.notes.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.seldaren.android.notes.R;

@RunWith(RobolectricTestRunner.class)
public class FileListActivityTest {
    /**
     * Builds the activity with the given mode and runs its full lifecycle.
     */
    private static FileListActivity start(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileListActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(FileListActivity.class, intent).setup().get();
    }

    /**
     * Finds the entry by name through the adapter and clicks that position, using the position as
     * the id too. It throws AssertionError when the name is not listed.
     */
    private static void tap(FileListActivity activity, String name) {
        ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            if (activity.adapter.getItem(i).getName().equals(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void browsesFoldersBelowTheRootAndReturnsTheChosenPath() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Builds root/docs/old.enc and root/top.enc so the test has a folder to enter and a file
        // to pick at the root.
        new File(root, "docs").mkdirs();
        new File(root, "docs/old.enc").createNewFile();
        new File(root, "top.enc").createNewFile();

        FileListActivity activity = start(1);
        TextView path = activity.findViewById(R.id.current_path);
        assertEquals(root.getPath(), path.getText().toString());
        // Mode 1 keeps the save field and button hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.save_container).getVisibility());
        tap(activity, "docs");
        assertEquals(new File(root, "docs").getPath(), path.getText().toString());
        assertEquals("old.enc", activity.adapter.getItem(0).getName());
        // The first Up goes from docs back to root. The second is pressed at root, and the check
        // shows the browser stays there and never goes above root.
        activity.findViewById(R.id.up_button).performClick();
        activity.findViewById(R.id.up_button).performClick();
        assertEquals(root, activity.adapter.currentDirectory());
        // Tapping a file rather than a folder ends the activity with RESULT_OK and the file's
        // path.
        tap(activity, "top.enc");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(new File(root, "top.enc").getPath(), shadowOf(activity).getResultIntent().getStringExtra("path"));
        assertTrue(activity.isFinishing());

        // In mode 3, tapping a folder enters it, and Save joins that folder with the typed name,
        // giving root/docs/note.txt.
        activity = start(3);
        activity.fileNameField.setText("note.txt");
        tap(activity, "docs");
        activity.findViewById(R.id.save_button).performClick();
        assertEquals(new File(root, "docs/note.txt").getPath(), shadowOf(activity).getResultIntent().getStringExtra("path"));
    }
}
