/*
 * A dialog click listener that dismisses the dialog for action codes 0 to 5; the clicked button
 * index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int action;

    @Override
    public final void onClick(DialogInterface di, int i) {
        // Each case from 0 to 5 dismisses; any other code, for example 6 or -1, leaves the dialog
        // open.
        switch (action) {
            case 0:
                di.dismiss();
                break;
            case 1:
                di.dismiss();
                break;
            case 2:
                di.dismiss();
                break;
            case 3:
                di.dismiss();
                break;
            case 4:
                di.dismiss();
                break;
            case 5:
                di.dismiss();
                break;
            default:
        }
    }

    public DismissClickListener(final int action) {
        this.action = action;
    }
}
