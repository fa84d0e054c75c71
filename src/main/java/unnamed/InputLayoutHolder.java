package unnamed;

import com.google.android.material.textfield.TextInputLayout;

/**
 * What AccessibilityDelegate uses of material's package-private IndicatorViewController: the input
 * layout it belongs to.
 */
public class InputLayoutHolder {
    /**
     * Fixed at construction, so the holder always refers to the same layout.
     */
    public final TextInputLayout inputLayout;

    public InputLayoutHolder(TextInputLayout inputLayout) {
        this.inputLayout = inputLayout;
    }
}
