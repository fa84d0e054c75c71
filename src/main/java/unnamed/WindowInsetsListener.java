package unnamed;

import androidx.core.view.WindowInsetsCompat;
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
	WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
