/*
 * Runnable that stores a kind, a target and an int argument. When run, kind 0 calls apply on a
 * StateSwitcher.Task.
 */
package unnamed;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class DeferredCall implements Runnable {
  public final int kind;
  public final Object target;
  public final int argument;

  public DeferredCall(int argument, int kind, Object target) {
    this.kind = kind;
    this.target = target;
    this.argument = argument;
  }

  @Override public final void run() {
    switch (this.kind) {
      case 0:
        ((StateSwitcher.Task) this.target).apply(this.argument);
        return;

      // Every nonzero kind lands here, so the target must be a SideSheetBehavior or the cast
      // throws.
      default:
        SideSheetBehavior<?> behavior = (SideSheetBehavior<?>) this.target;
        int state = this.argument;

        behavior.setState(state);
        return;
    }
  }
}
