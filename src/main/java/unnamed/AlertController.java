package unnamed;

import android.view.View;

/**
 * What AlertPostAction uses of appcompat's package-private AlertController: the dialog's scroll
 * view and the helper that shows each scroll indicator only while the content can scroll that way.
 */
public class AlertController {
    public View scrollView;

    public static void manageScrollIndicators(View v, View upIndicator, View downIndicator) {
        if (upIndicator != null) {
            // -1 tests upward scrolling and 1 downward. INVISIBLE keeps each indicator's space, so
            // the layout does not move.
            upIndicator.setVisibility(v.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
        }
        if (downIndicator != null) {
            downIndicator.setVisibility(v.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
