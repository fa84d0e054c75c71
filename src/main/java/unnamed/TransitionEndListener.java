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
        // Transition.end() is protected, so no call here can end the transition.
        // The listener removes itself so a reused animator does not call it again.
        animator.removeListener(this);
    }
}
