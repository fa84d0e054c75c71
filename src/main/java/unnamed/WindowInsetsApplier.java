package unnamed;

import android.view.View;

import androidx.appcompat.app.AppCompatDelegateImpl;

public final class WindowInsetsApplier implements WindowInsetsListener {
    public final AppCompatDelegateImpl appCompatDelegate;

    public WindowInsetsApplier(AppCompatDelegateImpl appCompatDelegate) {
        this.appCompatDelegate = appCompatDelegate;
    }

    @Override
    public final p80 onApplyWindowInsets(View view, p80 insets) {
        int top = insets.e();
        int adjusted = appCompatDelegate.Y(insets, null);
        // When appCompatDelegate.Y changes the value read from e(), the insets are rebuilt through
        // g with adjusted in that position. Otherwise the original insets are passed on.
        return ViewCompat.z(view, top != adjusted ? insets.g(insets.c(), adjusted, insets.d(), insets.b()) : insets);
    }
}
