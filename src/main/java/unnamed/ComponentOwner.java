package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.activity.OnBackPressedDispatcher;

/**
 * This interface can be implemented by classes that have a {@link OnBackPressedDispatcher} they
 * wish to expose to consumers.
 */
public interface ComponentOwner extends LifecycleOwner {

    /**
     * Returns the {@link OnBackPressedDispatcher} that handles back button pressing for
     * this owner.
     * @return The OnBackPressedDispatcher for this owner
     */
    OnBackPressedDispatcher getBackPressedDispatcher();
}
