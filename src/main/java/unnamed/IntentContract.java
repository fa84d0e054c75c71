package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;

/**
 * Subclasses fill the given Intent in place; nothing is returned.
 */
public abstract class IntentContract<I> {

  public abstract void createIntent(@SuppressLint("UnknownNullness") Intent intent);
}
