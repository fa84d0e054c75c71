package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What GroupAccessibilityDelegate uses of material's package-private NavigationMenuPresenter: its
 * menu adapter and its header layout; MenuAdapter is the row adapter that points back at it.
 */
public class MenuPresenter {
    public RecyclerView.Adapter<?> adapter;
    public ViewGroup headerLayout;

    public static class MenuAdapter {
        /**
         * A static nested class has no implicit outer reference, so the adapter holds its
         * presenter in this field.
         */
        public final MenuPresenter outer;

        public MenuAdapter(MenuPresenter outer) {
            this.outer = outer;
        }
    }
}
