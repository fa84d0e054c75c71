package unnamed;

import android.graphics.drawable.Drawable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final AnimationController owner;

    public AnimationEndListener(AnimationController controller) {
        super();
        this.owner = controller;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // finish() runs before the callback, so the callback sees a finished controller. target
        // must be a Drawable or the cast throws.
        this.owner.finish();
        AnimationController controller = this.owner;
        Animatable2Compat.AnimationCallback callback = controller.callback;
        if(callback != null) {
            callback.onAnimationEnd(((Drawable)controller.target));
        }
    }
}
