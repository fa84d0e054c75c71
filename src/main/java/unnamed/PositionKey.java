package unnamed;

/**
 * What WidgetMotionState reads of constraintlayout's KeyPosition, whose fields are
 * package-private: position type, frame position (0-100), path motion arc, the percent
 * coordinates (NaN when unset), easing name and the view the motion is relative to.
 */
public class PositionKey {
    public int type;
    public int percent;
    public int pathMode;
    /**
     * NaN means unset. Test with Float.isNaN, since NaN never equals itself.
     */
    public float percentX = Float.NaN;
    public float percentY = Float.NaN;
    public float percentWidth = Float.NaN;
    public float percentHeight = Float.NaN;
    public float altPercentWidth = Float.NaN;
    public float altPercentHeight = Float.NaN;
    public String curveType;
    /**
     * -1 when no view is set.
     */
    public int relativeTo = -1;
}
