package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

public final class ThemeUtils {

    /**
     * One TypedValue per thread, reused so resolving an attribute does not allocate on every call.
     */
    public static final ThreadLocal<TypedValue> TL_TYPED_VALUE = new ThreadLocal();
    /**
     * A negated attribute matches a state where that attribute is absent, so this set means not
     * enabled.
     */
    public static final int[] STATE_ALPHA_DISABLED_LEVEL = new int[]{-android.R.attr.state_enabled};
    public static final int[] STATE_BACKGROUND_FOCUSED = new int[]{android.R.attr.state_focused};
    public static final int[] STATE_BACKGROUND_PRESSED = new int[]{android.R.attr.state_pressed};
    public static final int[] STATE_BACKGROUND_CHECKED = new int[]{android.R.attr.state_checked};
    public static final int[] EMPTY_STATE_SET = new int[0];
    /**
     * Shared scratch array overwritten by both theme lookups. Calls from different threads can
     * overwrite each other's attribute.
     */
    public static final int[] TMP_STATE_ARRAY = new int[1];
    private static final int DISABLED_ALPHA_ATTR = android.R.attr.disabledAlpha;

    /**
     * @param context the `Context` used to resolve the attribute.
     * @param idAttr  an attribute identifier
     * @return a disabled color based on the given attribute value.
     */
    public static int getDisabledThemeColor(Context context, int idAttr) {
        ColorStateList colorStateList = ThemeUtils.getThemeColorStateList(context, idAttr);
        // A stateful list already defines its disabled color. The default color is the fallback
        // when no state matches.
        if (colorStateList != null && colorStateList.isStateful()) {
            return colorStateList.getColorForState(ThemeUtils.STATE_ALPHA_DISABLED_LEVEL, colorStateList.getDefaultColor());
        }
        TypedValue typedValue = TL_TYPED_VALUE.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            ThemeUtils.TL_TYPED_VALUE.set(typedValue);
        }
        // Otherwise the theme color's alpha is scaled by disabledAlpha. For example, alpha 255
        // with 0.5 gives round(127.5) = 128.
        context.getTheme().resolveAttribute(DISABLED_ALPHA_ATTR, typedValue, true);
        float alpha = typedValue.getFloat();
        int color = ThemeUtils.getThemeColor(context, idAttr);
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * alpha));
    }

    /**
     * @param context   the `Context` used to resolve the attribute.
     * @param idAttr an attribute identifier.
     * @return a color from the given attribute value.
     */
    public static int getThemeColor(Context context, int idAttr) {
        ThemeUtils.TMP_STATE_ARRAY[0] = idAttr;
        TypedArray typedArray = context.obtainStyledAttributes(null, ThemeUtils.TMP_STATE_ARRAY);
        try {
            // An unset attribute yields 0, which is fully transparent.
            return typedArray.getColor(0, 0);
        } finally {
            // Recycling in finally returns the array even when reading throws.
            typedArray.recycle();
        }
    }

    /**
     * @param context   the `Context` used to resolve the attribute.
     * @param idAttr an attribute identifier.
     * @return a `ColorStateList` from the given attribute value,
     * or `null`.
     */
    public static ColorStateList getThemeColorStateList(Context context, int idAttr) {
        ThemeUtils.TMP_STATE_ARRAY[0] = idAttr;
        TypedArray typedArray = context.obtainStyledAttributes(null, ThemeUtils.TMP_STATE_ARRAY);
        try {
            if (typedArray.hasValue(0)) {
                int resourceId = typedArray.getResourceId(0, 0);
                // A resource id of 0 means the value is not a reference, so the literal value is
                // read below instead. That may give null.
                if (resourceId != 0) {
                    ColorStateList colorStateList = androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, resourceId);
                    if (colorStateList != null) {
                        return colorStateList;
                    }
                }
            }
            return typedArray.getColorStateList(0);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Looks up windowActionBar in the AppCompatTheme attributes and always recycles the array
     * afterwards.
     */
    public static void checkAppCompatTheme(Context context, View view) {
        TypedArray typedArray = context.obtainStyledAttributes(androidx.appcompat.R.styleable.AppCompatTheme);
        try {
            boolean missing = !typedArray.hasValue(androidx.appcompat.R.styleable.AppCompatTheme_windowActionBar);
            if (missing) {
                // The view's class is looked up, but nothing is reported.
                view.getClass().toString();
            }
            return;
        } finally {
            typedArray.recycle();
        }
    }

}
