/*
 * Declares the nested-scroll callbacks that take an extra int type argument, on top of those from
 * NestedScrollingParent.
 */
package unnamed;

import androidx.core.view.NestedScrollingParent;
import android.view.View;

public interface NestedScrollHandler extends NestedScrollingParent {

    /**
     * Here the type comes before the target view, unlike the other methods.
     */
    void onStopNestedScroll(int type, View target);

    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);

    boolean onStartNestedScroll(View child, View target, int axes, int type);

    void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);

    void onNestedScrollAccepted(View child, View target, int axes, int type);
}
