package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.transition.Transition;

public final class TransitionEndListener extends AnimatorListenerAdapter {
    public final Transition transition;

    public TransitionEndListener(Transition transition) {
        super();
        this.transition = transition;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        transition.n();
        // The listener removes itself so a reused animator does not call transition.n() again.
        animator.removeListener(this);
    }
}
