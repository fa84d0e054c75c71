/*
 * Static readers and writers for app settings kept in two SharedPreferences stores: the default
 * preferences and a private file named notesDataStorage. Each getter opens its store, reads one
 * key and falls back to a fixed default when the key is absent. markAuthenticated writes the
 * current time that isSessionExpired later compares against the chosen timeout, and getTheme can
 * rewrite a stored theme name into its numeric form.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.seldaren.android.notes.R;

public final class AppPrefs {

    /**
     * Maps the choice from getSessionTimeout to milliseconds: 1 to 1 minute, 2 to 3, 3 to 5, 4 to
     * 15 and 5 to 30 minutes. Any other choice, including 0 for no setting, leaves the duration at
     * 0.
     */
    public static boolean isSessionExpired(Context ctx) {
        long timeoutDuration = 0;
        switch (getSessionTimeout(ctx)) {
            case 1:
                timeoutDuration = 60000;
                break;
            case 2:
                timeoutDuration = 180000;
                break;
            case 3:
                timeoutDuration = 300000;
                break;
            case 4:
                timeoutDuration = 900000;
                break;
            case 5:
                timeoutDuration = 1800000;
                break;
        }
        // A zero duration means no timeout, so the session never expires.
        if (timeoutDuration == 0) return false;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        // With no stored time the default is now, so a session that was never marked is not yet
        // expired. Example: choice 2 and last time T expire once the clock passes T + 180000.
        long lastAuthenticatedTime = sp.getLong("last_authenticated_time", System.currentTimeMillis());
        return lastAuthenticatedTime + timeoutDuration < System.currentTimeMillis();
    }

    public static int getNotesDisplay(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("notesDataStorage", Context.MODE_PRIVATE);
        return sp.getInt("notes_display", 0);
    }

    public static String getRecoveryEmail(Activity activity) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        return sp.getString("email_for_recovery", "");
    }

    public static int getEraseMode(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        String eraseMode = sp.getString("erase_private_notes", null);
        // The setting is stored as a string and parsed; a missing key gives 0, and a non-numeric
        // string makes parseInt throw.
        return eraseMode == null ? 0 : (Integer.parseInt(eraseMode));
    }

    public static String getLastExportPath(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return sp.getString("last_export_enc_path", null);
    }

    public static int getSessionTimeout(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        String timeoutChoice = sp.getString("session_time_private_notes", null);
        // Same string-to-int rule as getEraseMode; the result drives the switch in
        // isSessionExpired.
        return timeoutChoice == null ? 0 : (Integer.parseInt(timeoutChoice));
    }

    public static String getSortType(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("notesDataStorage", Context.MODE_PRIVATE);
        return sp.getString("sort_type", "no_sorting");
    }

    public static int getTheme(Context ctx) {
        SharedPreferences spDefault = PreferenceManager.getDefaultSharedPreferences(ctx);
        String theme = spDefault.getString("theme", null);
        // Without a theme in the default preferences, an int under the same key in
        // notesDataStorage is used, defaulting to 1.
        if (theme == null) {
            SharedPreferences sp = ctx.getSharedPreferences("notesDataStorage", Context.MODE_PRIVATE);
            return sp.getInt("theme", 1);
        } else {
            try {
                return Integer.parseInt(theme);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                if (ctx.getString(R.string.theme_name_1).equals(theme)) {
                    SharedPreferences.Editor mEditor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
                    mEditor.putString("theme", "1");
                    mEditor.apply();
                    return 1;
                } else if (ctx.getString(R.string.theme_name_2).equals(theme)) {
                    SharedPreferences.Editor mEditor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
                    mEditor.putString("theme", "2");
                    mEditor.apply();
                    return 2;
                } else if (ctx.getString(R.string.theme_name_3).equals(theme)) {
                    SharedPreferences.Editor mEditor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
                    mEditor.putString("theme", "3");
                    mEditor.apply();
                    return 3;
                }
                return 1;
            }

        }
    }

    public static String getNotesView(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("notesDataStorage", Context.MODE_PRIVATE);
        return sp.getString("notes_view", "notes");
    }

    public static void markAuthenticated(Context ctx) {
        SharedPreferences spDefault = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = spDefault.edit();
        editor.putLong("last_authenticated_time", System.currentTimeMillis());
        editor.apply();
    }
}
