/*
 * Opens an attachment file from a note page in another app, using a shareable URI for the file and
 * a MIME type chosen from the file. It keeps the app from failing when nothing can show that type.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import ru.seldaren.android.notes.R;
import ru.seldaren.android.notes.adapter.NotePagerAdapter;

/** Click on an attachment row of a note page: action 1 opens the file in the app that views its type. */
public final class ItemClickListener implements View.OnClickListener {
    public final NotePagerAdapter adapter;
    public final File file;
    public final int action;

    public ItemClickListener(NotePagerAdapter adapter, File file, int action) {
        this.adapter = adapter;
        this.file = file;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 1: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(CryptoKey.getFileUri(adapter.context, file), FileTypeIcons.getMimeType(file));
                // Lets the receiving activity read the content URI without holding storage
                // permission itself.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    adapter.context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(adapter.context, R.string.no_app_found, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Any other action leaves the click unhandled.
            default:
        }
    }
}
