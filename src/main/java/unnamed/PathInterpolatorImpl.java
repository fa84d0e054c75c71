/*
 * Turns a Path into an Interpolator by sampling points along it once at construction, then finding
 * each input x by binary search and interpolating linearly between the two nearest samples. Inputs
 * at or below 0 give 0 and at or above 1 give 1, so the path is meant to run from x 0 to x 1.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

public final class PathInterpolatorImpl implements Interpolator {
    public final float[] xs;
    public final float[] ys;

    public PathInterpolatorImpl(Path path) {
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float pathLength = pathMeasure.getLength();
        // About one sample per 0.002 of path length, plus one, so the first and last samples sit
        // on the path's two ends.
        int numPoints = (int) (pathLength / 0.002f) + 1;
        xs = new float[numPoints];
        ys = new float[numPoints];
        float[] position = new float[2];
        for (int i = 0; i < numPoints; ++i) {
            float distance = (i * pathLength) / (numPoints - 1);
            pathMeasure.getPosTan(distance, position, null);
            xs[i] = position[0];
            ys[i] = position[1];
        }
    }

    @Override
    public float getInterpolation(float x) {
        if (x <= 0) {
            return 0;
        }
        if (x >= 1) {
            return 1;
        }
        int startIndex = 0;
        int endIndex = xs.length - 1;

        // Narrows to two neighbouring indices with xs[start] <= x < xs[end], which holds when xs
        // rises along the path.
        while (endIndex - startIndex > 1) {
            int midIndex = (startIndex + endIndex) / 2;
            if (x < xs[midIndex]) {
                endIndex = midIndex;
            } else {
                startIndex = midIndex;
            }
        }

        float xRange = xs[endIndex] - xs[startIndex];
        // Two samples with the same x would divide by zero, so the start's y is returned instead.
        if (xRange == 0) {
            return ys[startIndex];
        }

        float tInRange = x - xs[startIndex];
        float fraction = tInRange / xRange;

        float startY = ys[startIndex];
        float endY = ys[endIndex];
        return (endY - startY) * fraction + startY;
    }
}
