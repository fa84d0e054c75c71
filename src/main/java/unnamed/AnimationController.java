package unnamed;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

/**
 * What AnimationEndListener uses of material's package-private
 * CircularIndeterminateAnimatorDelegate: the callback told when the animation completes, the
 * drawable it animates, and finish() (cancelAnimatorImmediately).
 */
public abstract class AnimationController {
    public Animatable2Compat.AnimationCallback callback;
    /**
     * Held as Object, so users must cast it to the drawable they expect.
     */
    public Object target;

    public abstract void finish();
}
