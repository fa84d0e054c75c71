package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ru.seldaren.android.notes.R;

/**
 * The storage permission gate of the note screens and the settings. From API 29 files are read and
 * written through the document picker and content URIs, which need no permission (and the storage
 * permission no longer exists from API 33), so the check passes there.
 */
public final class PermissionUtil {
    public static final int REQUEST_STORAGE = 1;

    /**
     * Always true from API 29 up. Below that, true only when both read and write storage
     * permissions are granted.
     */
    public static boolean hasStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return true;
        for (String permission : storagePermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * Both permissions are asked for at once, under REQUEST_STORAGE.
     */
    public static void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, storagePermissions(), REQUEST_STORAGE);
    }

    /**
     * Shows a single toast if any permission is denied. An empty grantResults shows nothing.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_STORAGE) return;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, R.string.storage_permission_denied, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    private static String[] storagePermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
