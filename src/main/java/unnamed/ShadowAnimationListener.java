package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

public final class ShadowAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ShadowDrawable shadowDrawable;
    public final AppBarLayout appBarLayout;

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        // The animated value must be a Float and is used as elevation. It goes to both drawables,
        // then every listener is notified on each frame.
        float value = (Float) animation.getAnimatedValue();
        this.shadowDrawable.setElevation(value);
        Drawable appBarDrawable = this.appBarLayout.x;
        if (appBarDrawable instanceof ShadowDrawable) {
            ((ShadowDrawable) appBarDrawable).setElevation(value);
        }
        for (AppBarLayout.e listener : (ArrayList<AppBarLayout.e>) this.appBarLayout.t) {
            listener.a();
        }
    }

    public ShadowAnimationListener(final AppBarLayout appBarLayout, final ShadowDrawable shadowDrawable) {
        this.appBarLayout = appBarLayout;
        this.shadowDrawable = shadowDrawable;
    }
}
