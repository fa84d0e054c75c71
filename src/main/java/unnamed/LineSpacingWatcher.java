package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import ru.seldaren.android.notes.view.EditTextView;

/**
 * Keeps an EditTextView's stored line spacing (used by its ellipsized drawing) equal to the
 * spacing its layout uses while the text changes.
 */
public final class LineSpacingWatcher implements TextWatcher {
    public final EditTextView view;

    public LineSpacingWatcher(EditTextView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Copied only after an edit. A spacing change made without a text change is picked up at
        // the next edit.
        view.spacingAdd = view.getLineSpacingExtra();
        view.spacingMult = view.getLineSpacingMultiplier();
    }
}
