package unnamed;

import android.view.View;

/**
 * Callback for a view that has been granted some insets.
 */
public interface WindowInsetsListener {
	/**
	 * @param v
	 *          The view that was granted some insets.
	 * @param insets
	 *          The insets given to the view.
	 */
	WindowInsetsData onApplyWindowInsets(View v, WindowInsetsData insets);
}
