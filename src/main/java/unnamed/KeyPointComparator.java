package unnamed;

import java.util.Comparator;

/**
 * Orders ViewSpline's key points by position, lowest first.
 */
public final class KeyPointComparator implements Comparator<ViewSpline.KeyPoint> {
    @Override
    public int compare(ViewSpline.KeyPoint a, ViewSpline.KeyPoint b) {
        // Integer.compare cannot overflow the way subtracting positions could. Equal positions
        // give 0.
        return Integer.compare(a.position, b.position);
    }
}
