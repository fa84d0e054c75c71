/*
 * Callback contract for pause and resume events of an Animator.
 */
package unnamed;

import android.animation.Animator;

public interface AnimationStateListener {
    public void onAnimationPause(Animator animation);
    public void onAnimationResume(Animator animation);
}
