/*
 * Ripple color helpers: they turn one ColorStateList into the state list used for a ripple, adjust
 * alpha on platforms that draw native ripples, and test state sets for enabled plus active states.
 * The nested factory builds a RippleDrawable masked by an inset white oval, colored from the
 * theme's colorControlHighlight. The static state arrays serve both as lookup keys into the input
 * list and as entries of the lists built here.
 */
package unnamed;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.ColorUtils;
import com.google.android.material.resources.MaterialAttributes;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.StateSet;
import android.util.TypedValue;

public final class RippleColors {
    /**
     * Fixed at class load from the running SDK level; it picks the list shape in
     * createColorStateList and the alpha rule in getColorForState.
     */
    public static final boolean SUPPORTS_RIPPLE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    public static final int[] PRESSED_STATE =
            new int[]{android.R.attr.state_pressed};

    public static final int[] HOVERED_FOCUSED_STATE =
            new int[]{android.R.attr.state_hovered, android.R.attr.state_focused};

    public static final int[] FOCUSED_STATE =
            new int[]{android.R.attr.state_focused};

    public static final int[] HOVERED_STATE =
            new int[]{android.R.attr.state_hovered};

    public static final int[] SELECTED_PRESSED_STATE =
            new int[]{android.R.attr.state_selected, android.R.attr.state_pressed};

    public static final int[] SELECTED_HOVERED_FOCUSED_STATE =
            new int[]{android.R.attr.state_selected,
                    android.R.attr.state_hovered, android.R.attr.state_focused};

    public static final int[] SELECTED_FOCUSED_STATE =
            new int[]{android.R.attr.state_selected, android.R.attr.state_focused};

    public static final int[] SELECTED_HOVERED_STATE =
            new int[]{android.R.attr.state_selected, android.R.attr.state_hovered};

    public static final int[] SELECTED_STATE =
            new int[]{android.R.attr.state_selected};

    public static final int[] ENABLED_PRESSED_STATE =
            new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};

    /**
     * Create ColorStateList according to APIs
     */
    public static ColorStateList createColorStateList(ColorStateList rippleColor) {
        // ColorStateList picks the first entry whose states the view's state includes, so order
        // matters: selected first, then focused, then StateSet.NOTHING as the catch-all.
        if (SUPPORTS_RIPPLE) {
            int[][] statesArr = new int[3][];
            int[] colorArr = new int[3];

            statesArr[0] = SELECTED_STATE;
            // A selected view uses the color the input gives for selected and pressed together.
            colorArr[0] = (getColorForState(rippleColor,
                    SELECTED_PRESSED_STATE));
            statesArr[1] = FOCUSED_STATE;
            colorArr[1] = (getColorForState(rippleColor,
                    FOCUSED_STATE));
            statesArr[2] = StateSet.NOTHING;
            // Any other state, including none, uses the input's pressed color.
            colorArr[2] = (getColorForState(rippleColor,
                    PRESSED_STATE));

            return new ColorStateList(statesArr, colorArr);
        } else {
            // Ten entries, most specific first, so a selected pressed view matches entry 0 before
            // the plain selected entry 4.
            int[][] statesArr = new int[10][];
            int[] colorArr = new int[10];

            statesArr[0] = SELECTED_PRESSED_STATE;
            colorArr[0] = getColorForState(rippleColor,
                    SELECTED_PRESSED_STATE);
            statesArr[1] = SELECTED_HOVERED_FOCUSED_STATE;
            colorArr[1] = getColorForState(rippleColor,
                    SELECTED_HOVERED_FOCUSED_STATE);
            statesArr[2] = SELECTED_FOCUSED_STATE;
            colorArr[2] = getColorForState(rippleColor,
                    SELECTED_FOCUSED_STATE);
            statesArr[3] = SELECTED_HOVERED_STATE;
            colorArr[3] = getColorForState(rippleColor,
                    SELECTED_HOVERED_STATE);
            statesArr[4] = SELECTED_STATE;
            // Selected without pressed, hover or focus gets 0, a fully transparent color, as does
            // the final catch-all entry.
            colorArr[4] = 0;
            statesArr[5] = PRESSED_STATE;
            colorArr[5] = getColorForState(rippleColor,
                    PRESSED_STATE);
            statesArr[6] = HOVERED_FOCUSED_STATE;
            colorArr[6] = getColorForState(rippleColor,
                    HOVERED_FOCUSED_STATE);
            statesArr[7] = FOCUSED_STATE;
            colorArr[7] = getColorForState(rippleColor,
                    FOCUSED_STATE);
            statesArr[8] = HOVERED_STATE;
            colorArr[8] = getColorForState(rippleColor,
                    HOVERED_STATE);
            statesArr[9] = StateSet.NOTHING;
            colorArr[9] = 0;

            return new ColorStateList(statesArr, colorArr);
        }
    }

    public static int getColorForState(ColorStateList rippleColor, int[] state) {
        // A null list yields transparent.
        int color = Color.TRANSPARENT;
        if (rippleColor != null) {
            color = rippleColor.getColorForState(state, rippleColor.getDefaultColor());
        }
        // Where ripples are supported the alpha is doubled and capped at 255 while RGB stays.
        // Example: alpha 64 becomes 128, alpha 200 becomes 255. Otherwise the color is returned as
        // looked up.
        return SUPPORTS_RIPPLE ? ColorUtils.setAlphaComponent(color, Math.min(Color.alpha(color) * 2, 255)) : color;
    }

    public static ColorStateList validateColorStateList(ColorStateList rippleColor) {
        // A null input becomes a list holding only transparent; any other list is returned as
        // given.
        if (rippleColor == null) return ColorStateList.valueOf(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
                && Color.alpha(rippleColor.getDefaultColor()) == 0) {
            Color.alpha(rippleColor.getColorForState(ENABLED_PRESSED_STATE, 0));
        }
        return rippleColor;
    }

    /**
     * True only when the set has state_enabled and at least one of focused, pressed or hovered.
     * Example: enabled and pressed gives true, pressed alone gives false.
     */
    public static boolean hasEnabledAndActiveState(int[] states) {
        boolean hasEnabledState = false;
        boolean hasActiveState = false;
        for (int state : states) {
            if (state == android.R.attr.state_enabled) {
                hasEnabledState = true;
            } else if (state == android.R.attr.state_focused
                    || state == android.R.attr.state_pressed
                    || state == android.R.attr.state_hovered) {
                hasActiveState = true;
            }
        }
        return hasEnabledState && hasActiveState;
    }

    /**
     * Creates a RippleDrawable with an inset white oval mask, colored by the theme's highlight color.
     */
    public static final class RippleDrawableFactory {

        /**
         * The mask is a white oval inset by cornerRadius pixels on every side, and the ripple gets
         * no content layer.
         */
        private static Drawable buildRippleDrawable(Context context, int cornerRadius) {
            GradientDrawable shapeDrawable = new GradientDrawable();
            shapeDrawable.setColor(Color.WHITE);
            shapeDrawable.setShape(GradientDrawable.OVAL);
            InsetDrawable mask = new InsetDrawable(shapeDrawable, cornerRadius, cornerRadius, cornerRadius, cornerRadius);
            int colorControlHighlightResId = androidx.appcompat.R.attr.colorControlHighlight;

            ColorStateList defaultRippleColor = ColorStateList.valueOf(0);
            TypedValue colorControlHighlightValue = MaterialAttributes.resolve(context, colorControlHighlightResId);
            ColorStateList rippleColor;
            if (colorControlHighlightValue != null) {
                int colorControlHighlightInt = colorControlHighlightValue.resourceId;
                // A nonzero resourceId means the attribute points at a color resource, possibly
                // stateful, loaded through AppCompatResources; otherwise data holds the color
                // value directly.
                if (colorControlHighlightInt != 0) {
                    rippleColor = AppCompatResources.getColorStateList(context, colorControlHighlightInt);
                } else {
                    rippleColor = ColorStateList.valueOf(colorControlHighlightValue.data);
                }
            } else {
                rippleColor = null;
            }

            // If the attribute does not resolve, the ripple falls back to a transparent color.
            return new RippleDrawable(rippleColor != null ? rippleColor : defaultRippleColor, null, mask);
        }

        public static Drawable createRippleDrawable(Context context, int cornerRadius) {
            return buildRippleDrawable(context , cornerRadius);
        }
    }
}
