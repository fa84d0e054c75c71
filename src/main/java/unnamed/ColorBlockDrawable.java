/*
 * Draws into its bounds either colour bands or a filled circle with a ring, depending on type. For
 * any non-zero type, each entry of colors owns an equal slice of the bounds: across the width for
 * type 1, down the height otherwise. Type 0 fills a circle with the first colour and strokes a
 * ring in borderColor over it. One shared Paint does all the drawing and carries the alpha and
 * colour filter set from outside.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A note colour strip (one band per colour; type 1 lays the bands across a grid cell's top
 * edge, type 2 down a list row's side), or the round background of a row's letter icon. Colour 0
 * means "no colour" and draws nothing.
 */
public final class ColorBlockDrawable extends Drawable {
    public final int[] colors;
    public final int type;
    public final int borderColor;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Band form: borderColor is 0 and the middle argument is not kept.
     */
    public ColorBlockDrawable(int[] colors, int unused, int type) {
        this.colors = colors;
        this.type = type;
        this.borderColor = 0;
    }

    /**
     * Circle form: type 0 with a single fill colour, and textColor becomes the ring colour.
     */
    public ColorBlockDrawable(int color, int textColor) {
        this.colors = new int[] {color};
        this.type = 0;
        this.borderColor = textColor;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (type == 0) {
            // The radius fits the shorter side, so bounds of 40 by 30 give r = 15. The 2-pixel
            // ring is stroked at r - 1, so it spans 13 to 15 and stays inside the bounds.
            float r = Math.min(b.width(), b.height()) / 2f;
            if (colors[0] != 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colors[0]);
                canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r, paint);
            }
            // The ring is drawn even for colour 0, so an uncoloured icon keeps its outline.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(borderColor);
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r - 1, paint);
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        int n = colors.length;
        for (int i = 0; i < n; i++) {
            // A zero entry leaves its slice empty rather than giving its room to the other bands.
            if (colors[i] == 0) {
                continue;
            }
            paint.setColor(colors[i]);
            if (type == 1) {
                // Integer division sets each edge: width 100 with three colours gives 0-33, 33-66
                // and 66-100, so the bands meet without gaps and the last one ends at the right
                // edge.
                canvas.drawRect(b.left + b.width() * i / n, b.top, b.left + b.width() * (i + 1) / n, b.bottom, paint);
            } else {
                canvas.drawRect(b.left, b.top + b.height() * i / n, b.right, b.top + b.height() * (i + 1) / n, paint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
