/*
 * Kotlin one-argument lambda, shared as a single INSTANCE, that rejects a null CreationExtras
 * receiver and otherwise returns a new SavedStateHandlesVM, ignoring the contents of the extras.
 */
package unnamed;

import androidx.lifecycle.SavedStateHandlesVM;
import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StoreInitializer extends Lambda implements Function1 {
  public static final StoreInitializer INSTANCE = new StoreInitializer();

  public StoreInitializer() {
    super(1);
  }

  @Override
  public final Object invoke(Object receiver) {
    Intrinsics.checkNotNullParameter((CreationExtras) receiver, "$this$initializer");
    return new SavedStateHandlesVM();
  }
}
