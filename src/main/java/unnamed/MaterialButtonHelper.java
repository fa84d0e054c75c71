/*
 * Builds and updates the background of a MaterialButton from a shape model, tint, stroke, ripple
 * color and insets. updateBackground creates the drawable stack and stores it in layers, while
 * getMaterialShapeDrawable and getStrokeDrawable find shapes inside that stack. The other methods
 * change those shapes in place or rebuild the stack. On API 21 and above the stack is a
 * RippleDrawable; below that it is a plain LayerDrawable with a compat ripple on top. Both keep
 * the surface-stroke shape at index 0 and the main shape at index 1.
 */
package unnamed;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.ripple.RippleDrawableCompat;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import com.google.android.material.button.MaterialButton;

public final class MaterialButtonHelper {

    public static final boolean IS_LOLLIPOP = Build.VERSION.SDK_INT >= 21;
    /**
     * True only on API 21 and 22, where setShapeAppearance rebuilds the background instead of
     * updating shapes in place.
     */
    public static final boolean IS_LOLLIPOP_MR1 =
            Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 22;

    public final MaterialButton button;
    public ShapeAppearanceModel shapeAppearance;


    public int insetBottom;

    public int insetTop;

    public PorterDuff.Mode backgroundTintMode;
    public ColorStateList backgroundTint;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    public Drawable maskDrawable;
    /**
     * Set by updateBackground; until then it is null, which makes both getters return null.
     */
    public LayerDrawable layers;
	/**
	 * When true, updateInsets only adjusts padding, and setShapeAppearance updates the existing
	 * shapes instead of rebuilding.
	 */
	public boolean backgroundOverwritten = false;
	public boolean shouldDrawInset;
	public boolean isCheckable = false;
	public int insetLeft;
	public int insetRight;

	public boolean isBackgroundDrawn = true;
	public int cornerRadius;
	public int strokeWidth;
	public int elevation;
	public boolean useSurfaceColor = false;

    public MaterialButtonHelper(
            final MaterialButton button, ShapeAppearanceModel shapeAppearanceModel) {

        this.button = button;
        shapeAppearance = shapeAppearanceModel;

    }

    /**
     * On API 21 and above, layer 0 of the RippleDrawable is an InsetDrawable around the two-shape
     * LayerDrawable, so it is unwrapped first; below that, layers holds the shapes directly. true
     * picks index 0, the surface-stroke shape, and false picks index 1, the main background.
     */
    public final MaterialShapeDrawable getMaterialShapeDrawable(final boolean surface) {
        if (layers == null || layers.getNumberOfLayers() <= 0) {
            return null;
        }

        LayerDrawable drawable =
                IS_LOLLIPOP ? (LayerDrawable) ((InsetDrawable) layers.getDrawable(0)).getDrawable() : layers;
        int index = !surface ? 1 : 0;

        return (MaterialShapeDrawable) drawable.getDrawable(index);
    }

    /**
     * As built by updateBackground, the last layer is the ripple mask in both layouts: index 1 of
     * the RippleDrawable's content and mask, or index 2 of the three-layer stack. It is cast to
     * Shapeable so its outline can follow setShapeAppearance.
     */
    public final Shapeable getStrokeDrawable() {
        if (layers == null || layers.getNumberOfLayers() <= 1) {
            return null;
        }

        if (layers.getNumberOfLayers() > 2) {
            return (Shapeable) layers.getDrawable(2);
        }

        return (Shapeable) layers.getDrawable(1);
    }

    /**
     * Applies strokeWidth and strokeColor to the main shape. The surface shape gets the same
     * width, in the theme's colorSurface when useSurfaceColor is set and transparent otherwise,
     * matching updateBackground. Nothing changes before a background exists.
     */
    public final void updateStroke() {
        MaterialShapeDrawable materialShapeDrawable = getMaterialShapeDrawable(false);
        MaterialShapeDrawable surfaceColorStrokeDrawable = getMaterialShapeDrawable(true);
        if (materialShapeDrawable != null) {
            materialShapeDrawable.setStrokeWidth(strokeWidth);
            materialShapeDrawable.setStrokeColor(strokeColor);

            if (surfaceColorStrokeDrawable != null) {
                int color =
                        useSurfaceColor
                                ? MaterialColors.getColor(button, com.google.android.material.R.attr.colorSurface)
                                : Color.TRANSPARENT;
                surfaceColorStrokeDrawable.setStrokeWidth(strokeWidth);
                surfaceColorStrokeDrawable.setStrokeColor(ColorStateList.valueOf(color));
            }
        }
    }

    /**
     * Padding shifts by the inset difference so the content area stays put; for example, top
     * padding 10 with an old top inset of 4 and a new one of 6 becomes 12. The padding is read
     * before updateBackground, whose setBackground call may change it.
     */
    public final void updateInsets(int top, int bottom) {
        int start = ViewCompat.getPaddingStart(button);
        int topPadding = button.getPaddingTop();
        int end = ViewCompat.getPaddingEnd(button);
        int bottomPadding = button.getPaddingBottom();

        int oldInsetTop = insetTop;
        int oldInsetBottom = insetBottom;

        insetBottom = bottom;
        insetTop = top;

        if (!backgroundOverwritten) {
            updateBackground();
        }
        ViewCompat.setPaddingRelative(
                button, start, topPadding + top - oldInsetTop, end, bottomPadding + bottom - oldInsetBottom);
    }

    public final void setShapeAppearance(ShapeAppearanceModel shapeAppearance) {
        this.shapeAppearance = shapeAppearance;

        // On API 21 and 22 the whole background is rebuilt and the padding read beforehand is
        // written back unchanged. Elsewhere, or with a replaced background, each existing shape
        // takes the new model in place.
        if (IS_LOLLIPOP_MR1 && !backgroundOverwritten) {
            int paddingStart = ViewCompat.getPaddingStart(button);
            int paddingTop = button.getPaddingTop();
            int paddingEnd = ViewCompat.getPaddingEnd(button);
            int paddingBottom = button.getPaddingBottom();

            updateBackground();
            ViewCompat.setPaddingRelative(button, paddingStart, paddingTop, paddingEnd, paddingBottom);
        } else {
            if (getMaterialShapeDrawable(false) != null) {
                getMaterialShapeDrawable(false).setShapeAppearanceModel(shapeAppearance);
            }

            if (getMaterialShapeDrawable(true) != null) {
                getMaterialShapeDrawable(true).setShapeAppearanceModel(shapeAppearance);
            }

            if (getStrokeDrawable() != null) {
                getStrokeDrawable().setShapeAppearanceModel(shapeAppearance);
            }
        }
    }

    /**
     * Compared by reference, so passing the same instance does nothing. The new color reaches the
     * ripple only when the current background is the ripple type this API level builds; otherwise
     * it is only stored for the next updateBackground.
     */
    public final void setRippleColor(ColorStateList rippleColor) {
        if (this.rippleColor != rippleColor) {
            this.rippleColor = rippleColor;
            if (IS_LOLLIPOP && button.getBackground() instanceof RippleDrawable) {
                ((RippleDrawable) button.getBackground())
                        .setColor(RippleColors.validateColorStateList(rippleColor));
            } else if (!IS_LOLLIPOP
                    && button.getBackground() instanceof RippleDrawableCompat) {
                ((RippleDrawableCompat) button.getBackground())
                        .setTintList(RippleColors.validateColorStateList(rippleColor));
            }
        }
    }

    /**
     * Rebuilds the whole stack from the current fields and sets it as the button background,
     * replacing layers and maskDrawable.
     */
    public final void updateBackground() {
        MaterialShapeDrawable backgroundDrawable =
                new MaterialShapeDrawable(shapeAppearance);

        backgroundDrawable.initializeElevationOverlay(button.getContext());
        DrawableCompat.setTintList(backgroundDrawable, backgroundTint);

        if (backgroundTintMode != null) {
            DrawableCompat.setTintMode(backgroundDrawable, backgroundTintMode);
        }

        backgroundDrawable.setStrokeWidth(strokeWidth);
        backgroundDrawable.setStrokeColor(strokeColor);

        Drawable rippleContent;
        MaterialShapeDrawable surfaceColorStrokeDrawable = new MaterialShapeDrawable(shapeAppearance);
        // The surface shape has a transparent fill, so only its stroke draws, beneath the main
        // shape.
        surfaceColorStrokeDrawable.setTint(Color.TRANSPARENT);

        int color = useSurfaceColor ? MaterialColors.getColor(button, com.google.android.material.R.attr.colorSurface) : Color.TRANSPARENT;
        surfaceColorStrokeDrawable.setStrokeWidth(strokeWidth);
        surfaceColorStrokeDrawable.setStrokeColor(ColorStateList.valueOf(color));

        if (IS_LOLLIPOP) {
            maskDrawable = new MaterialShapeDrawable(shapeAppearance);

            // The mask only limits where the ripple draws, so it gets an opaque solid color; the
            // ripple's own color comes from rippleColor.
            DrawableCompat.setTint(maskDrawable, Color.WHITE);

            RippleDrawable rippleDrawable =
                    new RippleDrawable(
                            RippleColors.validateColorStateList(rippleColor),
                            new InsetDrawable(
                                    new LayerDrawable(new Drawable[] {surfaceColorStrokeDrawable, backgroundDrawable}),
                                    insetLeft,
                                    insetTop,
                                    insetRight,
                                    insetBottom),
                            maskDrawable);
            rippleContent = rippleDrawable;
            layers = rippleDrawable;
        } else {

            // Below API 21 the ripple is a compat drawable drawn as the top layer and tinted with
            // the ripple color, and the insets wrap the whole stack, ripple included.
            Drawable maskDrawable = new RippleDrawableCompat(shapeAppearance);
            DrawableCompat.setTintList(maskDrawable, RippleColors.validateColorStateList(rippleColor));
            this.maskDrawable = maskDrawable;
            layers =
                    new LayerDrawable(
                            new Drawable[] {
                                    surfaceColorStrokeDrawable, backgroundDrawable, this.maskDrawable
                            });

            rippleContent =
                    new InsetDrawable(layers, insetLeft, insetTop, insetRight, insetBottom);
        }

        button.setBackground(rippleContent);
        // Elevation and drawable state go only to the main shape, once it is in place as the
        // background.
        MaterialShapeDrawable materialShapeDrawable = getMaterialShapeDrawable(false);
        if (materialShapeDrawable != null) {
            materialShapeDrawable.setElevation(elevation);
            materialShapeDrawable.setState(button.getDrawableState());
        }
    }
}
