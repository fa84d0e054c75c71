package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;

/**
 * Launches an activity for the given Intent; the result comes back to the registered callback.
 */
public abstract class IntentLauncher<I> {

  /**
   * Returns nothing. The outcome reaches only the registered callback, never the caller.
   */
  public abstract void launch(@SuppressLint("UnknownNullness") Intent intent);
}
