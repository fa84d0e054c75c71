package unnamed;

import android.view.View;

/**
 * Acts on another view when clicked; action 3 shows or hides it.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final View target;
    public final int action;

    public ViewClickListener(View target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // Any action other than 3 makes the click do nothing.
        if (action == 3) {
            // GONE rather than INVISIBLE, so the hidden target also gives up its layout space.
            target.setVisibility(target.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }
}
