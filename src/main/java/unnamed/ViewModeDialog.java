/*
 * Builds two radio groups, display (list or grid) and content (notes or groups), and checks one
 * button in each from the stored preferences. Both groups go into a vertical layout inside an
 * OK/cancel dialog. The OK listener is given this object, so it reads the choice through the
 * public button fields. notesView keeps the value stored at construction.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import ru.seldaren.android.notes.R;

/**
 * List or grid, notes or groups. The positive button (ViewModeDialogClickListener) stores the
 * choice and refreshes the host.
 */
public final class ViewModeDialog {
    public final AlertDialog dialog;
    public final Context context;
    public final Object host;
    /**
     * Read once at construction; any value other than "groups", including null, checks the notes
     * option.
     */
    public final String notesView;
    public final CompoundButton firstDisplayOption;
    public final CompoundButton secondDisplayOption;
    public final CompoundButton notesOption;
    public final CompoundButton groupsOption;
    public Listener listener;

    public ViewModeDialog(Context context) {
        this.context = context;
        this.host = context;
        this.notesView = AppPrefs.getNotesView(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        RadioGroup display = new RadioGroup(context);
        firstDisplayOption = addOption(display, R.string.view_list);
        secondDisplayOption = addOption(display, R.string.view_grid);
        (AppPrefs.getNotesDisplay(context) == 1 ? secondDisplayOption : firstDisplayOption).setChecked(true);
        RadioGroup view = new RadioGroup(context);
        notesOption = addOption(view, R.string.view_notes);
        groupsOption = addOption(view, R.string.view_groups);
        ("groups".equals(notesView) ? groupsOption : notesOption).setChecked(true);
        layout.addView(display);
        layout.addView(view);
        // Both groups are filled and checked before the dialog is created, so the dialog opens
        // showing the stored choice.
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.title_view)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new ViewModeDialogClickListener(this, context))
                .setNegativeButton(android.R.string.cancel, new DismissClickListener(0))
                .create();
    }

    private static CompoundButton addOption(RadioGroup group, int text) {
        RadioButton button = new RadioButton(group.getContext());
        // RadioGroup tracks single choice by view id, so each button needs its own generated id
        // for checking one to uncheck the other.
        button.setId(android.view.View.generateViewId());
        button.setText(text);
        group.addView(button);
        return button;
    }

    public interface Listener {
    }
}
