/*
 * Builds, but does not show, an alert with the app name, the installed version name and an OK
 * button that dismisses it. The caller shows it through the public dialog field.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;

import ru.seldaren.android.notes.R;

/** The app name and version. */
public final class AboutDialog {
    public final Dialog dialog;

    public AboutDialog(Activity activity) {
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // no version to show
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.title_about)
                .setMessage(activity.getString(R.string.app_name) + (version == null ? "" : " " + version))
                .setPositiveButton(android.R.string.ok, new DismissClickListener(0))
                .create();
    }
}
