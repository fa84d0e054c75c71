/*
 * Holds one keyframe of a widget's motion path: its progress along the transition, position and
 * size, easing, path options and custom attributes. The main constructor derives these from a key
 * position and the start and end states, in one of three coordinate modes chosen by the key's
 * type; copyFrom fills easing, path and custom attributes from a constraint. computePosition and
 * getCenter turn interpolated variable values back into points, and instances sort by progress.
 */
package unnamed;

import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.widget.ConstraintAttribute;
import androidx.constraintlayout.widget.ConstraintSet;
import java.util.LinkedHashMap;

public final class WidgetMotionState implements Comparable {
    public static String[] propertyNames = {"position", "x", "y", "width", "height", "pathRotate"};
    public Easing interpolator;
    public float alpha;
    public float layoutWidth;
    public float layoutHeight;
    public float progress;
    public float positionX;
    public float positionY;
    /**
     * NaN marks an unset path rotation until copyFrom supplies one.
     */
    public float pathRotate = Float.NaN;
    public int positionType = 0;
    public double[] timeCache = new double[18];
    public double[] valueCache = new double[18];
    public int pathMode = 0;
    public int relativeTo = -1;
    public LinkedHashMap<String, ConstraintAttribute> customAttributes = new LinkedHashMap<>();

    public WidgetMotionState() {
    }

    /**
     * percent is a 0 to 100 value that becomes the 0 to 1 fraction stored in both alpha and
     * progress in every branch. Unset key fields are NaN and fall back to that fraction or to 0,
     * as each branch shows. Each branch builds x, y, width and height from the start and end
     * states, truncating to ints along the way.
     */
    public WidgetMotionState(int parentWidth, int parentHeight, PositionKey keyPosition, WidgetMotionState startState, WidgetMotionState endState) {
        int type = keyPosition.type;
        // Type 1 places the point along the vector from the start center to the end center, then
        // pushes it sideways along the perpendicular by percentHeight; positionType becomes 1.
        if (type == 1) {
            float position = keyPosition.percent / 100.0f;
            alpha = position;
            pathMode = keyPosition.pathMode;
            float scaleWidth = Float.isNaN(keyPosition.percentX) ? position : keyPosition.percentX;
            float scaleHeight = Float.isNaN(keyPosition.percentY) ? position : keyPosition.percentY;
            float widthDelta = endState.layoutWidth - startState.layoutWidth;
            float heightDelta = endState.layoutHeight - startState.layoutHeight;
            progress = alpha;
            // percentWidth overrides the fraction along the path but not the size fraction already
            // taken from percentX, nor progress.
            if (!Float.isNaN(keyPosition.percentWidth)) {
                position = keyPosition.percentWidth;
            }
            float startX = startState.positionX;
            float startWidth = startState.layoutWidth;
            float startY = startState.positionY;
            float startHeight = startState.layoutHeight;
            float endCenterX = endState.layoutWidth / 2.0f + endState.positionX;
            float endCenterY = endState.layoutHeight / 2.0f + endState.positionY;
            float pathVectorX = endCenterX - (startWidth / 2.0f + startX);
            float pathVectorY = endCenterY - (startHeight / 2.0f + startY);
            // Example: start at (0,0) and end at (200,0), both 100 by 100, percent 50: path vector
            // (200,0), offsetX 100 and no growth, so x is 100.
            float offsetX = pathVectorX * position;
            float growWidth = widthDelta * scaleWidth;
            float halfGrowWidth = growWidth / 2.0f;
            this.positionX = (int) (startX + offsetX - halfGrowWidth);
            float offsetY = position * pathVectorY;
            float growHeight = heightDelta * scaleHeight;
            float halfGrowHeight = growHeight / 2.0f;
            this.positionY = (int) (startY + offsetY - halfGrowHeight);
            this.layoutWidth = (int) (startWidth + growWidth);
            this.layoutHeight = (int) (startHeight + growHeight);
            float perpendicular;
            if (Float.isNaN(keyPosition.percentHeight)) {
                perpendicular = 0.0f;
            } else {
                perpendicular = keyPosition.percentHeight;
            }
            // Rotating the path vector a quarter turn gives the sideways offset. Continuing the
            // example with percentHeight 0.1: (-0, 200) times 0.1 adds 20 to y, giving (100, 20).
            float perpendicularX = -pathVectorY * perpendicular;
            float perpendicularY = pathVectorX * perpendicular;
            positionType = 1;
            // Base coordinates are truncated to ints before the sideways offset is added, so the
            // final x and y may keep a fraction.
            float baseX = (int) (startState.positionX + offsetX - halfGrowWidth);
            float baseY = (int) (startState.positionY + offsetY - halfGrowHeight);
            this.positionX = baseX + perpendicularX;
            this.positionY = baseY + perpendicularY;
            interpolator = Easing.getInterpolator(keyPosition.curveType);
            relativeTo = keyPosition.relativeTo;
            return;
        } else if (type == 2) {
            float position = keyPosition.percent / 100.0f;
            alpha = position;
            pathMode = keyPosition.pathMode;
            float scaleWidth = Float.isNaN(keyPosition.percentX) ? position : keyPosition.percentX;
            float scaleHeight = Float.isNaN(keyPosition.percentY) ? position : keyPosition.percentY;
            float endWidth = endState.layoutWidth;
            float startWidth = startState.layoutWidth;
            float endHeight = endState.layoutHeight;
            float startHeight = startState.layoutHeight;
            progress = alpha;
            float startX = startState.positionX;
            float startY = startState.positionY;
            float endCenterX = endWidth / 2.0f + endState.positionX;
            float endCenterY = endHeight / 2.0f + endState.positionY;
            float growWidth = (endWidth - startWidth) * scaleWidth;
            this.positionX = (int) ((endCenterX - (startWidth / 2.0f + startX)) * position + startX - growWidth / 2.0f);
            float growHeight = (endHeight - startHeight) * scaleHeight;
            this.positionY = (int) ((endCenterY - (startHeight / 2.0f + startY)) * position + startY - growHeight / 2.0f);
            this.layoutWidth = (int) (startWidth + growWidth);
            this.layoutHeight = (int) (startHeight + growHeight);
            positionType = 3;
            if (!Float.isNaN(keyPosition.percentWidth)) {
                // Free width is the parent width minus this state's width. Example: parent 1000,
                // width 200, percentWidth 0.25 gives x = 200.
                int freeWidth = (int) (parentWidth - this.layoutWidth);
                this.positionX = (int) (keyPosition.percentWidth * freeWidth);
            }
            if (!Float.isNaN(keyPosition.percentHeight)) {
                int freeHeight = (int) (parentHeight - this.layoutHeight);
                this.positionY = (int) (keyPosition.percentHeight * freeHeight);
            }
            interpolator = Easing.getInterpolator(keyPosition.curveType);
            relativeTo = keyPosition.relativeTo;
            return;
        } else {
            float position = keyPosition.percent / 100.0f;
            alpha = position;
            pathMode = keyPosition.pathMode;
            float scaleWidth = Float.isNaN(keyPosition.percentX) ? position : keyPosition.percentX;
            float scaleHeight = Float.isNaN(keyPosition.percentY) ? position : keyPosition.percentY;
            float endWidth = endState.layoutWidth;
            float startWidth = startState.layoutWidth;
            float endHeight = endState.layoutHeight;
            float startHeight = startState.layoutHeight;
            progress = alpha;
            float startX = startState.positionX;
            float startY = startState.positionY;
            float endCenterX = endWidth / 2.0f + endState.positionX;
            float endCenterY = endHeight / 2.0f + endState.positionY;
            float pathVectorX = endCenterX - (startWidth / 2.0f + startX);
            float pathVectorY = endCenterY - (startHeight / 2.0f + startY);
            float growWidth = (endWidth - startWidth) * scaleWidth;
            float halfGrowWidth = growWidth / 2.0f;
            this.positionX = (int) (pathVectorX * position + startX - halfGrowWidth);
            float growHeight = (endHeight - startHeight) * scaleHeight;
            float halfGrowHeight = growHeight / 2.0f;
            this.positionY = (int) (pathVectorY * position + startY - halfGrowHeight);
            this.layoutWidth = (int) (startWidth + growWidth);
            this.layoutHeight = (int) (startHeight + growHeight);
            // Defaults give x = startX + fraction * pathX and y = startY + fraction * pathY, less
            // half the growth, which is plain linear interpolation; altPercentHeight and
            // altPercentWidth add the cross terms.
            float xFromX = Float.isNaN(keyPosition.percentWidth) ? position : keyPosition.percentWidth;
            float yFromX = Float.isNaN(keyPosition.altPercentHeight) ? 0.0f : keyPosition.altPercentHeight;
            float yFromY = !Float.isNaN(keyPosition.percentHeight) ? keyPosition.percentHeight : position;
            float xFromY = Float.isNaN(keyPosition.altPercentWidth) ? 0.0f : keyPosition.altPercentWidth;
            positionType = 2;
            // Example: path vector (200,100), percentWidth 0.5 and altPercentWidth 0.2 with no
            // size change give x = startX + 0.5 * 200 + 0.2 * 100 = startX + 120.
            this.positionX = (int) (xFromY * pathVectorY + (xFromX * pathVectorX + startState.positionX) - halfGrowWidth);
            this.positionY = (int) (pathVectorY * yFromY + (pathVectorX * yFromX + startState.positionY) - halfGrowHeight);
            interpolator = Easing.getInterpolator(keyPosition.curveType);
            relativeTo = keyPosition.relativeTo;
        }
    }

    /**
     * Both NaN counts as equal, exactly one NaN as different, otherwise values differ when more
     * than 1e-6 apart. Example: 1.0 and 1.0000005 are equal.
     */
    public static boolean isDifferent(float first, float second) {
        return (Float.isNaN(first) || Float.isNaN(second)) ? Float.isNaN(first) != Float.isNaN(second) : Math.abs(first - second) > 1.0E-6f;
    }

    /**
     * Variable codes 1 to 4 pick x, y, width and height out of values; other codes are skipped and
     * missing ones stay 0. values and velocities must each be at least as long as variables.
     */
    public static void computePosition(float fractionX, float fractionY, float[] out, int[] variables, double[] values, double[] velocities) {
        float width = 0.0f;
        float x = 0.0f;
        float height = 0.0f;
        float y = 0.0f;
        for (int i = 0; i < variables.length; i++) {
            float value = (float) values[i];
            double velocity = velocities[i];
            int variable = variables[i];
            if (variable != 1) {
                if (variable != 2) {
                    if (variable != 3) {
                        if (variable == 4) {
                            height = value;
                        }
                    } else {
                        width = value;
                    }
                } else {
                    y = value;
                }
            } else {
                x = value;
            }
        }
        // The 0.0f factors leave left = x and top = y, so out[0] = x + fractionX * width and
        // out[1] = y + fractionY * height. Example: x 10, width 100, fractionX 0.5 gives 60.
        float left = x - 0.0f * width / 2.0f;
        float top = y - 0.0f * height / 2.0f;
        out[0] = (width * 1.0f + left) * fractionX + (1.0f - fractionX) * left + 0.0f;
        out[1] = (height * 1.0f + top) * fractionY + (1.0f - fractionY) * top + 0.0f;
    }

    /**
     * Orders states by progress so a sorted list follows the transition; comparing with any other
     * type throws ClassCastException.
     */
    @Override
    public final int compareTo(Object obj) {
        return Float.compare(this.progress, ((WidgetMotionState) obj).progress);
    }

    /**
     * Copies easing, relative target, path rotation and arc mode from the constraint's motion
     * settings.
     */
    public final void copyFrom(ConstraintSet.Constraint constraint) {
        this.interpolator = Easing.getInterpolator(constraint.motion.mTransitionEasing);
        this.relativeTo = constraint.motion.mAnimateRelativeTo;
        this.pathRotate = constraint.motion.mPathRotate;
        this.pathMode = constraint.motion.mPathMotionArc;
        float value = constraint.propertySet.mProgress;
        // String attributes are skipped. The rest are stored by reference, replacing any entry
        // with the same name.
        for (String str : constraint.mCustomConstraints.keySet()) {
            ConstraintAttribute attribute = constraint.mCustomConstraints.get(str);
            if (attribute.getType() != ConstraintAttribute.AttributeType.STRING_TYPE) {
                this.customAttributes.put(str, attribute);
            }
        }
    }

    /**
     * Starts from this state's own x, y, width and height, lets codes 1 to 4 in variables replace
     * them from values, and writes the center into out at offset and offset + 1. Example: x 10 and
     * width 100 give center x 60.
     */
    public final void getCenter(int[] variables, double[] values, float[] out, int offset) {
        float x = this.positionX;
        float y = this.positionY;
        float width = this.layoutWidth;
        float height = this.layoutHeight;
        for (int i = 0; i < variables.length; i++) {
            float value = (float) values[i];
            int variable = variables[i];
            if (variable != 1) {
                if (variable != 2) {
                    if (variable != 3) {
                        if (variable == 4) {
                            height = value;
                        }
                    } else {
                        width = value;
                    }
                } else {
                    y = value;
                }
            } else {
                x = value;
            }
        }
        float centerX = x + (width / 2.0f);
        float centerY = y + (height / 2.0f);
        out[offset] = 0.0f + centerX;
        out[offset + 1] = 0.0f + centerY;
    }
}
