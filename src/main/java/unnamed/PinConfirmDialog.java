/*
 * Runs a PIN dialog in up to two steps. When the stored password is non-empty, the positive button
 * first checks the typed text against it; on a match it switches to entry mode, where a password
 * and its repeat must match before being saved through NoteDatabase and reported to the host. A
 * mismatch in either step plays a shake animation and keeps the dialog open.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import ru.seldaren.android.notes.R;

public final class PinConfirmDialog {
    /**
     * Set true when ConfirmClickListener sees the current password typed correctly.
     */
    public boolean confirmed;
    /**
     * Must be a SettingsFragment by the time a new password is submitted, since
     * SubmitClickListener casts it.
     */
    public Host host;
    public final ConfirmClickListener confirmClickListener = new ConfirmClickListener();
    public final SubmitClickListener submitClickListener = new SubmitClickListener();
    public final Context context;
    public final EditText passwordField;
    public final EditText confirmField;
    public final LinearLayout confirmContainer;
    public final String password;
    public final AlertDialog dialog;

    public PinConfirmDialog(Activity context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pin_confirm, null);
        passwordField = view.findViewById(R.id.pin_password);
        confirmField = view.findViewById(R.id.pin_confirm);
        confirmContainer = view.findViewById(R.id.pin_confirm_container);
        // Read once here, so show() and both listeners compare against this value even if storage
        // changes later.
        password = ((NoteDatabase.PasswordStore) null).getPassword(context);
        // An empty stored password opens straight in new-password mode with pin_title_new;
        // otherwise pin_title_current is shown.
        dialog = new AlertDialog.Builder(context).setTitle(password.equals("") ? R.string.pin_title_new : R.string.pin_title_current).setView(view)
                .setPositiveButton(android.R.string.ok, new DismissClickListener(6)).setNegativeButton(android.R.string.cancel, new DismissClickListener(3))
                .create();
    }

    public final void show() {
        if (dialog != null) {
            dialog.show();
            // getButton returns null until the dialog is shown, so the listener can only be
            // swapped after show(). The swap keeps the dialog open when the input does not match.
            View button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (password.equals("")) {
                button.setOnClickListener(submitClickListener);
                // Reveals the confirmation field for entering a new password.
                confirmContainer.setVisibility(View.VISIBLE);
            } else {
                button.setOnClickListener(confirmClickListener);
            }
        }
    }

    private final class ConfirmClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            if (passwordField.getText().toString().equals(password)) {
                confirmed = true;
                // Clears the field so the same input can take the new password in the next step.
                passwordField.setText("");
                dialog.setTitle(R.string.pin_title_new);
                // From now on the positive button submits instead of confirming.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(submitClickListener);
                confirmContainer.setVisibility(View.VISIBLE);
            } else {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
                passwordField.startAnimation(animation);
            }
        }
    }

    private final class SubmitClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            String s = passwordField.getText().toString();
            // Saves only when both fields hold identical text, compared case-sensitively.
            if (s.equals(confirmField.getText().toString())) {
                NoteDatabase database = new NoteDatabase(context);
                database.open();
                ((NoteDatabase.PasswordStore) null).setPassword(database, s);
                database.close();
                dialog.dismiss();
                SettingsFragment settings = (SettingsFragment) host;
                settings.setPasswordSummary(s);
                Toast.makeText(settings.activity, settings.getString(R.string.password_saved), Toast.LENGTH_SHORT).show();
            } else {
                // The shake plays on the repeat field, leaving both entries in place to be
                // corrected.
                confirmField.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
            }
        }
    }

    public interface Host {
    }
}
