/*
 * Lists one directory for FileListActivity. reload() reads the current directory, sorts it and
 * notifies observers, which is how the activity's path label follows navigation. The activity
 * changes folder by assigning the public directory field and then calling reload(); the
 * constructor loads the first folder.
 */
package ru.seldaren.android.notes.export;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The folders (first, marked with a slash) and files of one directory, by name.
 */
public class FileListAdapter extends BaseAdapter {
    public File directory;
    public final Context context;
    public final ArrayList<File> files = new ArrayList<>();

    public FileListAdapter(Context context, File directory) {
        this.context = context;
        this.directory = directory;
        reload();
    }

    public File currentDirectory() {
        return directory;
    }

    public void reload() {
        files.clear();
        // listFiles returns null when the path is not a readable directory, and the list is then
        // left empty.
        File[] list = directory.listFiles();
        if (list != null) {
            // Folders sort before files, and within each group names compare without regard to
            // case. For example, a folder "b" and files "c.txt" and "A.txt" come out as b/, A.txt,
            // c.txt.
            Arrays.sort(list, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                    : a.getName().compareToIgnoreCase(b.getName()));
            files.addAll(Arrays.asList(list));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public File getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not kept across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, because every row comes from the same
        // simple_list_item_1 layout.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        File file = files.get(position);
        view.setText(file.isDirectory() ? file.getName() + "/" : file.getName());
        return view;
    }
}
