package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

/**
 * What ShadowPathBuilder's shadow operations draw with: the paints, scratch path, gradient arrays
 * and shadow colours of material's ShadowRenderer, which keeps them private.
 */
public class ShadowPainter {
    /**
     * Static, so every ShadowPainter shares these gradient arrays.
     */
    public static final int[] cornerColors = new int[4];
    /**
     * Four stops for the four corner colours. The first two stops sit at 0.
     */
    public static final float[] cornerPositions = {0.0f, 0.0f, 0.5f, 1.0f};
    public static final int[] edgeColors = new int[3];
    public static final float[] edgePositions = {0.0f, 0.5f, 1.0f};

    public final int startColor;
    public final int middleColor;
    public final int endColor;
    public final Paint cornerPaint = new Paint(Paint.DITHER_FLAG);
    public final Paint edgePaint;
    public final Paint arcPathPaint = new Paint();
    public final Path arcPath = new Path();

    public ShadowPainter(int color) {
        // The shadow fades from alpha 0x44 through 0x14 to 0.
        startColor = ColorUtils.setAlphaComponent(color, 0x44);
        middleColor = ColorUtils.setAlphaComponent(color, 0x14);
        endColor = ColorUtils.setAlphaComponent(color, 0);
        // The arc path is drawn with a transparent paint.
        arcPathPaint.setColor(Color.TRANSPARENT);
        cornerPaint.setStyle(Paint.Style.FILL);
        // The edge paint copies the corner paint's dither flag and fill style, so it must come
        // after setStyle.
        edgePaint = new Paint(cornerPaint);
    }
}
