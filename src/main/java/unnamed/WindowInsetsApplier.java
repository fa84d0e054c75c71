package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public final class WindowInsetsApplier implements WindowInsetsListener {
    public final AppCompatDelegateImpl appCompatDelegate;

    public WindowInsetsApplier(AppCompatDelegateImpl appCompatDelegate) {
        this.appCompatDelegate = appCompatDelegate;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int top = insets.getSystemWindowInsetTop();
        int adjusted = appCompatDelegate.updateStatusGuard(insets, null);
        // When updateStatusGuard changes the top inset, the insets are rebuilt with adjusted as
        // the top. Otherwise the original insets are passed on.
        return ViewCompat.onApplyWindowInsets(view, top != adjusted ? insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(), adjusted, insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()) : insets);
    }
}
