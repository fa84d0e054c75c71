package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import ru.seldaren.android.notes.R;

/**
 * Dialog for the password-recovery e-mail, shown with the stored address. Its positive button is
 * bound to ClickHandler case 4 after show(), which checks and stores the address.
 */
public final class RecoveryDialogState {
    /**
     * Set after construction. This class never reads it.
     */
    public Object host;
    public final Context context;
    public final EditText emailField;
    public final AlertDialog dialog;

    public RecoveryDialogState(Activity context) {
        this.context = context;
        emailField = new EditText(context);
        // The email variation only picks the keyboard. It does not check the address.
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailField.setText(AppPrefs.getRecoveryEmail(context));
        // Null listeners make both buttons just dismiss, until the positive button's listener is
        // replaced after show().
        dialog = new AlertDialog.Builder(context).setTitle(R.string.email_for_recovery_title).setView(emailField)
                .setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public interface Listener {
    }
}
