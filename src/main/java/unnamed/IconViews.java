/*
 * Helpers that set up and tint the icon button at the start of a TextInputLayout. initIcon is for
 * the first set-up, and setupLongClick is called whenever the icon's listeners change.
 * applyIconTint installs a tint once, and refreshIconTint re-picks a stateful tint's colour as the
 * layout's state changes. Both tint methods resolve colours against one state array that joins the
 * layout's drawable state and the icon's own. toScaleType turns an integer attribute value into an
 * ImageView.ScaleType.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;

/**
 * The icon helpers StartIconLayout uses, as in material's package-private textfield.IconHelper.
 */
public final class IconViews {
    /**
     * On API 21 and 22 the icon gets an oval ripple background.
     */
    public static void initIcon(CheckableImageButton iconView) {
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 22) {
            iconView.setBackground(RippleUtils.createOvalRippleLollipop(iconView.getContext(), (int) ViewUtils.dpToPx(iconView.getContext(), 4)));
        }
    }

    /**
     * Makes the icon clickable, pressable and focusable only while it has listeners.
     */
    public static void setupLongClick(CheckableImageButton iconView, View.OnLongClickListener onLongClickListener) {
        // Clickability follows registered click listeners, not the long-click one, so an icon with
        // only a long-click listener becomes focusable and long-clickable but is neither clickable
        // nor pressable.
        boolean clickable = ViewCompat.hasOnClickListeners(iconView);
        boolean longClickable = onLongClickListener != null;
        boolean focusable = clickable || longClickable;
        iconView.setFocusable(focusable);
        iconView.setClickable(clickable);
        iconView.setPressable(clickable);
        iconView.setLongClickable(longClickable);
        // Accessibility importance tracks focusability, so an icon with no listeners is hidden
        // from accessibility services.
        ViewCompat.setImportantForAccessibility(iconView, focusable ? ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES : ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * Tints the current drawable; a null tint list clears the tint, and with no drawable nothing
     * is changed.
     */
    public static void applyIconTint(TextInputLayout textInputLayout, CheckableImageButton iconView, ColorStateList iconTintList, PorterDuff.Mode iconTintMode) {
        Drawable icon = iconView.getDrawable();
        if (icon != null) {
            // mutate gives the wrapped drawable its own state, so the tint does not reach other
            // users of the same drawable.
            icon = DrawableCompat.wrap(icon).mutate();
            // A stateful list is resolved to one colour for the merged state, so the layout's
            // state as well as the icon's picks the colour.
            if (iconTintList != null && iconTintList.isStateful()) {
                int color = iconTintList.getColorForState(mergeIconState(textInputLayout, iconView), iconTintList.getDefaultColor());
                DrawableCompat.setTintList(icon, ColorStateList.valueOf(color));
            } else {
                DrawableCompat.setTintList(icon, iconTintList);
            }
            if (iconTintMode != null) {
                DrawableCompat.setTintMode(icon, iconTintMode);
            }
        }
        // wrap can return a new object; it is put back on the view only when it differs, and a
        // null icon equals a null drawable, so nothing is set then.
        if (iconView.getDrawable() != icon) {
            iconView.setImageDrawable(icon);
        }
    }

    /**
     * Re-tints the icon for the layout's current state; only a stateful tint needs it.
     */
    public static void refreshIconTint(TextInputLayout textInputLayout, CheckableImageButton iconView, ColorStateList colorStateList) {
        Drawable icon = iconView.getDrawable();
        // A non-stateful or missing tint was already fixed by applyIconTint and needs no refresh.
        if (iconView.getDrawable() == null || colorStateList == null || !colorStateList.isStateful()) {
            return;
        }
        int color = colorStateList.getColorForState(mergeIconState(textInputLayout, iconView), colorStateList.getDefaultColor());
        icon = DrawableCompat.wrap(icon).mutate();
        DrawableCompat.setTintList(icon, ColorStateList.valueOf(color));
        iconView.setImageDrawable(icon);
    }

    /**
     * Layout states come first, then icon states. For example, 3 layout states and 2 icon states
     * give a 5-entry array, with the icon's states at indices 3 and 4.
     */
    private static int[] mergeIconState(TextInputLayout textInputLayout, CheckableImageButton iconView) {
        int[] textInputStates = textInputLayout.getDrawableState();
        int[] iconStates = iconView.getDrawableState();
        int index = textInputStates.length;
        int[] states = Arrays.copyOf(textInputStates, textInputStates.length + iconStates.length);
        System.arraycopy(iconStates, 0, states, index, iconStates.length);
        return states;
    }

    /**
     * Maps the scaleType attribute value to its ScaleType; unknown values give CENTER.
     */
    public static ImageView.ScaleType toScaleType(int scaleType) {
        // Value 4, and any value not listed, falls to the default and gives CENTER.
        switch (scaleType) {
            case 0:
                return ImageView.ScaleType.FIT_XY;
            case 1:
                return ImageView.ScaleType.FIT_START;
            case 2:
                return ImageView.ScaleType.FIT_CENTER;
            case 3:
                return ImageView.ScaleType.FIT_END;
            case 5:
                return ImageView.ScaleType.CENTER_CROP;
            case 6:
                return ImageView.ScaleType.CENTER_INSIDE;
            default:
                return ImageView.ScaleType.CENTER;
        }
    }
}
