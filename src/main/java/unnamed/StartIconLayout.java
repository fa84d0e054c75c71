/*
 * Builds the leading area of a TextInputLayout: a horizontal row holding a checkable start icon
 * followed by optional prefix text. The constructor reads styled attributes, sets up both views
 * and adds them in that order; setStartIconDrawable and setStartIconVisible change the icon later.
 * Icon visibility, prefixText and disabled together decide visibility through updateVisibility,
 * while updatePrefixPadding copies padding from the field's edit text, both on icon changes and on
 * every measure pass.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;

import com.google.android.material.R;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.textfield.TextInputLayout;

@SuppressLint({"ViewConstructor"})
public final class StartIconLayout extends LinearLayout {
    public final CheckableImageButton startIconView;
    public final TextInputLayout textInputLayout;

    // Null when the attribute gave empty or no text; updateVisibility treats null as no prefix.
    public CharSequence prefixText;
    public final AppCompatTextView prefixTextView;
    public View.OnLongClickListener longClickListener;

    public ColorStateList iconTint;
    public PorterDuff.Mode iconTintMode;
    // Starts at 0, so a configured minimum of 0 changes nothing on the icon.
    public int minIconSize;
    public ImageView.ScaleType scaleType;
    // When true, the prefix is hidden even if prefixText is set.
    public boolean disabled;

    public StartIconLayout(TextInputLayout textInputLayout, TintTypedArray attributes) {
        super(textInputLayout.getContext());
        this.textInputLayout = textInputLayout;
        // updateVisibility decides the final state.
        setVisibility(View.GONE);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        // attachToRoot is false, so the icon takes its layout params from this row but is added
        // only at the end, before the prefix.
        this.startIconView = (CheckableImageButton) LayoutInflater.from(getContext()).inflate(R.layout.design_text_input_start_icon, this, false);
        IconViews.initIcon(this.startIconView);
        this.prefixTextView = new AppCompatTextView(getContext());
        int tintAttr = R.styleable.TextInputLayout_startIconTint;
        // At large font scales the icon's end margin is removed, so the icon sits directly against
        // the prefix.
        if (MaterialResources.isFontScaleAtLeast1_3(getContext())) {
            MarginLayoutParamsCompat.setMarginEnd((ViewGroup.MarginLayoutParams) this.startIconView.getLayoutParams(), 0);
        }
        // longClickListener is still null at this point, so both passes clear the icon's click and
        // long-click listeners and pass null to IconViews.setupLongClick.
        View.OnLongClickListener onLongClickListener = this.longClickListener;
        CheckableImageButton clickIconView = this.startIconView;
        clickIconView.setOnClickListener(null);
        IconViews.setupLongClick(clickIconView, onLongClickListener);
        this.longClickListener = null;
        CheckableImageButton longClickIconView = this.startIconView;
        longClickIconView.setOnLongClickListener(null);
        IconViews.setupLongClick(longClickIconView, null);
        // Tint and tint mode are read before the drawable, because setStartIconDrawable applies
        // the current iconTint and iconTintMode.
        if (attributes.hasValue(tintAttr)) {
            this.iconTint = MaterialResources.getColorStateList(getContext(), attributes, tintAttr);
        }
        if (attributes.hasValue(R.styleable.TextInputLayout_startIconTintMode)) {
            this.iconTintMode = ViewUtils.parseTintMode(attributes.getInt(R.styleable.TextInputLayout_startIconTintMode, -1), null);
        }
        if (attributes.hasValue(R.styleable.TextInputLayout_startIconDrawable)) {
            setStartIconDrawable(attributes.getDrawable(R.styleable.TextInputLayout_startIconDrawable));
            if (attributes.hasValue(R.styleable.TextInputLayout_startIconContentDescription)) {
                CharSequence contentDescription = attributes.getText(R.styleable.TextInputLayout_startIconContentDescription);
                // The comparison is by reference, so an equal but distinct CharSequence is still
                // set again.
                if (this.startIconView.getContentDescription() != contentDescription) {
                    this.startIconView.setContentDescription(contentDescription);
                }
            }
            // Checkable defaults to true and is set only when a drawable attribute exists.
            this.startIconView.setCheckable(attributes.getBoolean(R.styleable.TextInputLayout_startIconCheckable, true));
        }
        // Defaults to the Material minimum touch-target size; a negative value from the attribute
        // throws instead of being clamped.
        int minSize = attributes.getDimensionPixelSize(R.styleable.TextInputLayout_startIconMinSize, getResources().getDimensionPixelSize(R.dimen.mtrl_min_touch_target_size));
        if (minSize < 0) {
            throw new IllegalArgumentException("startIconSize cannot be less than 0");
        }
        // Width and height get the same minimum, so for example a value of 48 makes the icon at
        // least 48 by 48 pixels.
        if (minSize != this.minIconSize) {
            this.minIconSize = minSize;
            this.startIconView.setMinimumWidth(minSize);
            this.startIconView.setMinimumHeight(minSize);
        }
        if (attributes.hasValue(R.styleable.TextInputLayout_startIconScaleType)) {
            this.scaleType = IconViews.toScaleType(attributes.getInt(R.styleable.TextInputLayout_startIconScaleType, -1));
            this.startIconView.setScaleType(this.scaleType);
        }
        this.prefixTextView.setVisibility(View.GONE);
        this.prefixTextView.setId(R.id.textinput_prefix_text);
        this.prefixTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A polite live region lets accessibility services announce changes to the prefix without
        // interrupting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewCompat.setAccessibilityLiveRegion(this.prefixTextView, ViewCompat.ACCESSIBILITY_LIVE_REGION_POLITE);
        }
        // Resource id 0 is passed when no appearance is given.
        TextViewCompat.setTextAppearance(this.prefixTextView, attributes.getResourceId(R.styleable.TextInputLayout_prefixTextAppearance, 0));
        if (attributes.hasValue(R.styleable.TextInputLayout_prefixTextColor)) {
            this.prefixTextView.setTextColor(attributes.getColorStateList(R.styleable.TextInputLayout_prefixTextColor));
        }
        CharSequence prefix = attributes.getText(R.styleable.TextInputLayout_prefixText);
        // An empty prefix is stored as null, so updateVisibility hides it, while the text view
        // still receives the raw value.
        this.prefixText = !TextUtils.isEmpty(prefix) ? prefix : null;
        this.prefixTextView.setText(prefix);
        // Visibility is set before the children are added; it depends only on field and icon
        // state, not on child order.
        updateVisibility();
        addView(this.startIconView);
        addView(this.prefixTextView);
    }

    // A non-null drawable gets the tint applied before it is shown and the tint refreshed after
    // it; a null drawable hides the icon and clears its listeners and content description.
    public final void setStartIconDrawable(Drawable drawable) {
        this.startIconView.setImageDrawable(drawable);
        if (drawable != null) {
            IconViews.applyIconTint(this.textInputLayout, this.startIconView, this.iconTint, this.iconTintMode);
            setStartIconVisible(true);
            IconViews.refreshIconTint(this.textInputLayout, this.startIconView, this.iconTint);
            return;
        }
        setStartIconVisible(false);
        CheckableImageButton clickIconView = this.startIconView;
        // This is the same listener reset the constructor does, so after removing the drawable no
        // click or long-click handler stays on the icon.
        View.OnLongClickListener onLongClickListener = this.longClickListener;
        clickIconView.setOnClickListener(null);
        IconViews.setupLongClick(clickIconView, onLongClickListener);
        this.longClickListener = null;
        CheckableImageButton longClickIconView = this.startIconView;
        longClickIconView.setOnLongClickListener(null);
        IconViews.setupLongClick(longClickIconView, null);
        if (this.startIconView.getContentDescription() != null) {
            this.startIconView.setContentDescription(null);
        }
    }

    // Does nothing when the requested state already matches. GONE is used instead of INVISIBLE, so
    // a hidden icon takes no space, and padding and visibility are recomputed only on a real
    // change.
    public final void setStartIconVisible(boolean visible) {
        if ((this.startIconView.getVisibility() == View.VISIBLE) != visible) {
            this.startIconView.setVisibility(visible ? View.VISIBLE : View.GONE);
            updatePrefixPadding();
            updateVisibility();
        }
    }

    // Skipped until the TextInputLayout has an edit text.
    public final void updatePrefixPadding() {
        TextView editText = this.textInputLayout.getEditText();
        if (editText != null) {
            // The start padding copies the edit text's start padding only when the icon is not
            // visible; for example, with the icon gone and a start padding of 16px the prefix
            // starts 16px in, and with the icon shown it starts at 0. Top and bottom come from the
            // edit text's compound padding so the prefix lines up vertically with the typed text.
            ViewCompat.setPaddingRelative(this.prefixTextView, (this.startIconView.getVisibility() == View.VISIBLE) ^ true ? ViewCompat.getPaddingStart(editText) : 0, editText.getCompoundPaddingTop(), getContext().getResources().getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding), editText.getCompoundPaddingBottom());
        }
    }

    // The row is GONE only when neither the icon nor the prefix is visible; for example, a null
    // prefix and a hidden icon hide the whole row, while a prefix with disabled set to true shows
    // only the icon, if that is visible.
    public final void updateVisibility() {
        boolean prefixVisible = this.prefixText != null && !this.disabled;
        boolean hidden = !(this.startIconView.getVisibility() == View.VISIBLE) && !prefixVisible;
        setVisibility(hidden ? View.GONE : View.VISIBLE);
        this.prefixTextView.setVisibility(prefixVisible ? View.VISIBLE : View.GONE);
        // TextInputLayout.updateDummyDrawables() is package-private; no public call does it.
    }

    // Padding is recomputed after every measure, because the edit text's padding can change
    // between layouts without going through this class.
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updatePrefixPadding();
    }
}
