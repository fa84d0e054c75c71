package unnamed;

import com.google.android.material.shape.MaterialShapeDrawable;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

public final class ShadowAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final MaterialShapeDrawable shadowDrawable;
    public final AppBarLayout appBarLayout;

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        // The animated value must be a Float and is used as elevation. It goes to both drawables,
        // on each frame; AppBarLayout keeps its lift-on-scroll listeners private, so none is told here.
        float value = (Float) animation.getAnimatedValue();
        this.shadowDrawable.setElevation(value);
        Drawable appBarDrawable = this.appBarLayout.getStatusBarForeground();
        if (appBarDrawable instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) appBarDrawable).setElevation(value);
        }
    }

    public ShadowAnimationListener(final AppBarLayout appBarLayout, final MaterialShapeDrawable shadowDrawable) {
        this.appBarLayout = appBarLayout;
        this.shadowDrawable = shadowDrawable;
    }
}
