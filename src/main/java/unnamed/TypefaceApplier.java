/*
 * Runnable that captures a TextView, a typeface and a style at construction and applies them
 * together through setTypeface when run.
 */
package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

public final class TypefaceApplier implements Runnable {
    public final TextView view;
    public final Typeface typeface;
    public final int style;

    public TypefaceApplier(TextView view, Typeface typefaceIn, int styleIn) {
        this.view = view;
        this.typeface = typefaceIn;
        this.style = styleIn;
    }

    public void run() {
        this.view.setTypeface(this.typeface, this.style);
    }
}
