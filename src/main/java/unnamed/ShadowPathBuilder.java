/*
 * Records a path as a list of line and arc edges. Alongside it, it keeps a list of shadow
 * operations: one per edge, plus a corner arc that fills each turn of up to 180 degrees between
 * consecutive edges. lineTo and addArc append to both lists and advance the shared pen state
 * (currentX, currentY, currentAngle) that the next edge starts from, so edges must be added in
 * drawing order after reset. applyTo replays the edges onto a Path under a matrix, and each shadow
 * operation draws a gradient using a ShadowPainter's paints and colors.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import java.util.ArrayList;

/**
 * A {@code ShadowPathBuilder} can be used to draw a path while recording the operations
 * necessary to draw a shadow for that path.
 */
public final class ShadowPathBuilder {
    /**
     * Kept in the order added, with corner arcs sitting between the edge shadows they join.
     */
    public final ArrayList<ShadowOperation> shadowOperations = new ArrayList<>();
    public final ArrayList<PathEdge> operations = new ArrayList<>();
    @Deprecated
    public float startX;
    @Deprecated
    public float startY;
    @Deprecated
    public float currentX;
    @Deprecated
    public float currentY;
    /**
     * Direction in degrees the shadow currently faces; addAngleArc measures each turn from it.
     */
    @Deprecated
    public float currentAngle;
    @Deprecated
    public float endAngle;

    /**
     * Starts at the origin facing 270 degrees, which in y-down canvas coordinates points up.
     */
    public ShadowPathBuilder() {
        reset(0.0f, 0.0f, 270.0f, 0.0f);
    }

    public final void addArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle) {
        ArcEdge arc = new ArcEdge(left, top, right, bottom);
        arc.startAngle = startAngle;
        arc.sweepAngle = sweepAngle;
        operations.add(arc);
        ArcShadowOperation operation = new ArcShadowOperation(arc);
        float arcEndAngle = startAngle + sweepAngle;
        // A negative sweep draws the arc backwards, so the shadow angles are flipped by 180 degrees
        boolean reversed = sweepAngle < 0.0f;
        float shadowEndAngle = reversed ? (180.0f + arcEndAngle) % 360.0f : arcEndAngle;
        // The corner arc is added before the arc's own shadow, so the shadow first turns from the
        // previous direction to the arc's start.
        addAngleArc(reversed ? (startAngle + 180.0f) % 360.0f : startAngle);
        shadowOperations.add(operation);
        currentAngle = shadowEndAngle;
        double endAngleDegrees = arcEndAngle;
        // The pen moves to the arc's end point on the oval. For oval (0,0,100,100) with start 0
        // and sweep 90, the end angle is 90, so currentX = 50*cos 90 + 50 = 50 and currentY =
        // 50*sin 90 + 50 = 100.
        currentX = (right - left) / 2.0f * (float) Math.cos(Math.toRadians(endAngleDegrees)) + (left + right) * 0.5f;
        currentY = (bottom - top) / 2.0f * (float) Math.sin(Math.toRadians(endAngleDegrees)) + (top + bottom) * 0.5f;
    }

    /**
     * Adds a corner shadow with zero-size bounds at the pen, sweeping from currentAngle to angle.
     * Example: from 270 to 0 the sweep is (0 - 270 + 360) % 360 = 90. Turns over 180 degrees add
     * nothing and leave currentAngle unchanged.
     */
    public final void addAngleArc(float angle) {
        if (currentAngle != angle) {
            float length = ((angle - currentAngle) + 360.0f) % 360.0f;
            if (length > 180.0f) {
                return;
            }
            ArcEdge arc = new ArcEdge(currentX, currentY, currentX, currentY);
            arc.startAngle = currentAngle;
            arc.sweepAngle = length;
            shadowOperations.add(new ArcShadowOperation(arc));
            currentAngle = angle;
        }
    }

    /**
     * Replays every recorded edge in order; each edge maps the path back to local space, appends
     * itself, then maps the path forward again.
     */
    public final void applyTo(Matrix matrix, Path path) {
        for (PathEdge edge : operations) {
            edge.applyTo(matrix, path);
        }
    }

    public final void lineTo(float x, float y) {
        LineEdge path = new LineEdge();
        path.x = x;
        path.y = y;
        operations.add(path);
        LineShadowOperation operation = new LineShadowOperation(path, currentX, currentY);
        // getAngle takes atan of the slope, so it lies between -90 and 90 and ignores direction.
        // (0,0) to (10,0) and (10,0) to (0,0) both give 0, hence a shadow angle of 270; a vertical
        // line divides by zero and gives ±90.
        float angle = operation.getAngle() + 270.0f;
        float lineEndAngle = operation.getAngle() + 270.0f;
        addAngleArc(angle);
        shadowOperations.add(operation);
        currentAngle = lineEndAngle;
        currentX = x;
        currentY = y;
    }

    /**
     * Clears both lists and puts the pen at the start point. endAngle is the sum of the two angles
     * wrapped below 360, e.g. 270 and 180 give 90.
     */
    public final void reset(float startX, float startY, float startShadowAngle, float endShadowAngle) {
        this.startX = startX;
        this.startY = startY;
        currentX = startX;
        currentY = startY;
        currentAngle = startShadowAngle;
        this.endAngle = (startShadowAngle + endShadowAngle) % 360.0f;
        operations.clear();
        shadowOperations.clear();
    }
    
    public static final class ArcEdge extends PathEdge {
        @Deprecated
        public float left;
        @Deprecated
        public float top;
        @Deprecated
        public float right;
        @Deprecated
        public float bottom;
        @Deprecated
        public float startAngle;
        @Deprecated
        public float sweepAngle;
        /**
         * Shared by every ArcEdge and refilled just before each use.
         */
        public static final RectF TEMP_RECT = new RectF();

        public ArcEdge(float l, float t, float r, float b) {
            left = l;
            top = t;
            right = r;
            bottom = b;
        }

        @Override // unnamed.ShadowPathBuilder.PathEdge
        public final void applyTo(Matrix matrix, Path path) {
            // The edge's own matrix receives the inverse, so the arc is added in untransformed
            // coordinates. arcTo with forceMoveTo false joins the arc to the current point with a
            // line.
            Matrix inverse = this.matrix;
            matrix.invert(inverse);
            path.transform(inverse);
            RectF oval = TEMP_RECT;
            oval.set(left, top, right, bottom);
            path.arcTo(TEMP_RECT, startAngle, sweepAngle, false);
            path.transform(matrix);
        }
    }

    public static final class ArcShadowOperation extends ShadowOperation {
        public final ArcEdge arc;

        public ArcShadowOperation(ArcEdge edge) {
            arc = edge;
        }

        /**
         * Normal arcs draw a pie path and widen the bounds outward by shadowOffset, with colors
         * running start, middle, end from the inside. Reversed arcs keep the original bounds,
         * reverse the colors and skip the clip.
         */
        @Override // unnamed.ShadowPathBuilder.ShadowOperation
        public final void draw(Matrix matrix, ShadowPainter shadowRenderer, int shadowOffset, Canvas canvas) {
            float startAngle = arc.startAngle;
            float sweepAngle = arc.sweepAngle;
            RectF bounds = new RectF(arc.left, arc.top, arc.right, arc.bottom);
            int reversed = sweepAngle < 0.0f ? 1 : 0;
            Path edgePath = shadowRenderer.arcPath;
            if (reversed != 0) {
                int[] colors = ShadowPainter.cornerColors;
                colors[0] = 0;
                colors[1] = shadowRenderer.endColor;
                colors[2] = shadowRenderer.middleColor;
                colors[3] = shadowRenderer.startColor;
            } else {
                edgePath.rewind();
                edgePath.moveTo(bounds.centerX(), bounds.centerY());
                edgePath.arcTo(bounds, startAngle, sweepAngle);
                edgePath.close();
                float inset = -shadowOffset;
                bounds.inset(inset, inset);
                int[] colors = ShadowPainter.cornerColors;
                colors[0] = 0;
                colors[1] = shadowRenderer.startColor;
                colors[2] = shadowRenderer.middleColor;
                colors[3] = shadowRenderer.endColor;
            }
            // Corner arcs from addAngleArc have zero-size bounds, so only the widened case draws
            // them. With shadowOffset 10 the bounds become 20 wide, width is 10, startRatio is 0
            // and the stops are 0 and 0.5; a reversed zero-size arc returns here.
            float width = bounds.width() / 2.0f;
            if (width <= 0.0f) {
                return;
            }
            float startRatio = 1.0f - (shadowOffset / width);
            float[] positions = ShadowPainter.cornerPositions;
            positions[1] = startRatio;
            positions[2] = ((1.0f - startRatio) / 2.0f) + startRatio;
            RadialGradient radialGradient = new RadialGradient(bounds.centerX(), bounds.centerY(), width, ShadowPainter.cornerColors, positions, Shader.TileMode.CLAMP);
            Paint paint = shadowRenderer.cornerPaint;
            paint.setShader(radialGradient);
            canvas.save();
            canvas.concat(matrix);
            // Scales y by height over width so the circular gradient stretches to the oval.
            canvas.scale(1.0f, bounds.height() / bounds.width());
            if (reversed == 0) {
                // Clips away the pie interior so the shadow lands only outside the shape.
                canvas.clipPath(edgePath, Region.Op.DIFFERENCE);
                canvas.drawPath(edgePath, shadowRenderer.arcPathPaint);
            }
            canvas.drawArc(bounds, startAngle, sweepAngle, true, paint);
            canvas.restore();
        }
    }

    public static final class LineEdge extends PathEdge {
        public float x;
        public float y;

        @Override // unnamed.ShadowPathBuilder.PathEdge
        public final void applyTo(Matrix matrix, Path path) {
            Matrix inverse = this.matrix;
            matrix.invert(inverse);
            path.transform(inverse);
            path.lineTo(this.x, this.y);
            path.transform(matrix);
        }
    }

    public static final class LineShadowOperation extends ShadowOperation {
        public final LineEdge edge;
        public final float x;
        public final float y;

        public LineShadowOperation(LineEdge edge, float startX, float startY) {
            this.edge = edge;
            x = startX;
            y = startY;
        }

        public final float getAngle() {
            return (float) Math.toDegrees(Math.atan((edge.y - y) / (edge.x - x)));
        }

        @Override // unnamed.ShadowPathBuilder.ShadowOperation
        public final void draw(Matrix matrix, ShadowPainter shadowRenderer, int shadowOffset, Canvas canvas) {
            // Builds a band of height shadowOffset lying above the edge in its local frame. With
            // length 100 and offset 8 the rect becomes (0,-8,100,0); the matrix is the given one,
            // pre-translated to the start point and pre-rotated by the edge angle.
            float hypot = (float) Math.hypot(edge.y - y, edge.x - x);
            RectF bounds = new RectF(0.0f, 0.0f, hypot, 0.0f);
            this.matrix.set(matrix);
            this.matrix.preTranslate(this.x, this.y);
            this.matrix.preRotate(getAngle());
            Matrix shadowMatrix = this.matrix;
            bounds.bottom += shadowOffset;
            bounds.offset(0.0f, -shadowOffset);
            int[] colors = ShadowPainter.edgeColors;
            colors[0] = shadowRenderer.endColor;
            colors[1] = shadowRenderer.middleColor;
            colors[2] = shadowRenderer.startColor;
            Paint paint = shadowRenderer.edgePaint;
            float left = bounds.left;
            float top = bounds.top;
            // The gradient runs top to bottom from endColor to startColor, so startColor lies
            // along the edge itself.
            LinearGradient linearGradient = new LinearGradient(left, top, left, bounds.bottom, colors, ShadowPainter.edgePositions, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
            canvas.save();
            canvas.concat(shadowMatrix);
            canvas.drawRect(bounds, paint);
            canvas.restore();
        }
    }

    /**
     * Each operation owns a scratch matrix, which LineShadowOperation.draw overwrites on every
     * call.
     */
    public abstract static class ShadowOperation {
        public static final Matrix IDENTITY_MATRIX = new Matrix();
        public final Matrix matrix = new Matrix();

        public abstract void draw(Matrix transform, ShadowPainter shadowRenderer, int shadowOffset, Canvas canvas);
    }

    /**
     * The scratch matrix receives the inverse transform during applyTo.
     */
    public abstract static class PathEdge {
        public final Matrix matrix = new Matrix();

        public abstract void applyTo(Matrix transform, Path path);
    }
}
