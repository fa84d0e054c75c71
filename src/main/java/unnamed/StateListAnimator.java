/*
 * Keeps a list of pairs, each a state set with a ValueAnimator, along with the chosen pair and the
 * animator that is currently running. Every animator added through addTuple shares one listener,
 * which forgets the running animator when it ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;

public final class StateListAnimator {
    public final ArrayList<AnimatorTuple> tuples = new ArrayList<>();

    public AnimatorTuple activeTuple = null;
    public ValueAnimator runningAnimator = null;

    /**
     * Checks identity so that an older animator ending after a newer one started does not clear
     * the newer reference.
     */
    public final AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            if (StateListAnimator.this.runningAnimator == animator) {
                StateListAnimator.this.runningAnimator = null;
            }
        }
    };

    public StateListAnimator() {
    }

    /**
     * Registering the shared listener here is what lets runningAnimator be reset when this
     * animator finishes.
     */
    public void addTuple(int[] specs, ValueAnimator animator) {
        AnimatorTuple tuple = new AnimatorTuple(specs, animator);
        animator.addListener(this.animatorListener);
        this.tuples.add(tuple);
    }

    /**
     * Pairs the state array, stored as given, with the animator it selects.
     */
    public static final class AnimatorTuple {
        public final int[] states;
        public final ValueAnimator animator;

        public AnimatorTuple(int[] states, ValueAnimator animator) {
            this.states = states;
            this.animator = animator;
        }
    }


}
