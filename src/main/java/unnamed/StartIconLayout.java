package unnamed;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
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

/**
 * A horizontal row holding the start icon and prefix text for a TextInputLayout. It is hidden
 * unless either one is shown.
 */
@SuppressLint({"ViewConstructor"})
public final class StartIconLayout extends LinearLayout {
    public final CheckableImageButton startIconView;
    public final TextInputLayout textInputLayout;

    public CharSequence prefixText;
    public final AppCompatTextView prefixTextView;
    public View.OnLongClickListener longClickListener;

    public ColorStateList iconTint;
    public PorterDuff.Mode iconTintMode;
    public int minIconSize;
    public ImageView.ScaleType scaleType;
    public boolean disabled;

    public StartIconLayout(TextInputLayout textInputLayout, TintTypedArray attributes) {
        super(textInputLayout.getContext());
        this.textInputLayout = textInputLayout;
        // 8 is View.GONE and 0 is HORIZONTAL. updateVisibility decides the final state.
        setVisibility(8);
        setOrientation(0);
        // WRAP_CONTENT width, MATCH_PARENT height, gravity START.
        setLayoutParams(new FrameLayout.LayoutParams(-2, -1, 8388611));
        // Not attached here. addView at the end fixes the order as icon, then prefix.
        this.startIconView = (CheckableImageButton) LayoutInflater.from(getContext()).inflate(R.layout.design_text_input_start_icon, this, false);
        IconViews.initIcon(this.startIconView);
        this.prefixTextView = new AppCompatTextView(getContext());
        int i = R.styleable.TextInputLayout_startIconTint;
        // A dense layout drops the icon's end margin.
        if (MaterialResources.isFontScaleAtLeast1_3(getContext())) {
            MarginLayoutParamsCompat.setMarginEnd((ViewGroup.MarginLayoutParams) this.startIconView.getLayoutParams(), 0);
        }
        // longClickListener is still null here, so both click and long-click listeners end up
        // cleared.
        View.OnLongClickListener onLongClickListener = this.longClickListener;
        CheckableImageButton checkableImageButton = this.startIconView;
        checkableImageButton.setOnClickListener(null);
        IconViews.setupLongClick(checkableImageButton, onLongClickListener);
        this.longClickListener = null;
        CheckableImageButton checkableImageButton2 = this.startIconView;
        checkableImageButton2.setOnLongClickListener(null);
        IconViews.setupLongClick(checkableImageButton2, null);
        // Without the attribute, tint stays null.
        if (attributes.hasValue(i)) {
            this.iconTint = MaterialResources.getColorStateList(getContext(), attributes, i);
        }
        if (attributes.hasValue(R.styleable.TextInputLayout_startIconTintMode)) {
            this.iconTintMode = ViewUtils.parseTintMode(attributes.getInt(R.styleable.TextInputLayout_startIconTintMode, -1), (PorterDuff.Mode) null);
        }
        // Content description and the checkable flag apply only when a drawable attribute exists.
        // Checkable defaults to true.
        if (attributes.hasValue(R.styleable.TextInputLayout_startIconDrawable)) {
            setStartIconDrawable(attributes.getDrawable(R.styleable.TextInputLayout_startIconDrawable));
            if (attributes.hasValue(R.styleable.TextInputLayout_startIconContentDescription)) {
                CharSequence contentDescription = attributes.getText(R.styleable.TextInputLayout_startIconContentDescription);
                // Reference comparison skips a redundant set.
                if (this.startIconView.getContentDescription() != contentDescription) {
                    this.startIconView.setContentDescription(contentDescription);
                }
            }
            this.startIconView.setCheckable(attributes.getBoolean(R.styleable.TextInputLayout_startIconCheckable, true));
        }
        // Defaults to the Material minimum touch target size. Negative values are rejected.
        int minSize = attributes.getDimensionPixelSize(R.styleable.TextInputLayout_startIconMinSize, getResources().getDimensionPixelSize(R.dimen.mtrl_min_touch_target_size));
        if (minSize < 0) {
            throw new IllegalArgumentException("startIconSize cannot be less than 0");
        }
        // minIconSize starts at 0, so a size of 0 leaves the view's minimums untouched.
        if (minSize != this.minIconSize) {
            this.minIconSize = minSize;
            this.startIconView.setMinimumWidth(minSize);
            this.startIconView.setMinimumHeight(minSize);
        }
        if (attributes.hasValue(R.styleable.TextInputLayout_startIconScaleType)) {
            this.scaleType = IconViews.toScaleType(attributes.getInt(R.styleable.TextInputLayout_startIconScaleType, -1));
            this.startIconView.setScaleType(this.scaleType);
        }
        // Hidden until updateVisibility sees a usable prefix.
        this.prefixTextView.setVisibility(8);
        this.prefixTextView.setId(R.id.textinput_prefix_text);
        this.prefixTextView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        if (Build.VERSION.SDK_INT >= 19) {
            ViewCompat.setAccessibilityLiveRegion(this.prefixTextView, 1);
        }
        TextViewCompat.setTextAppearance(this.prefixTextView, attributes.getResourceId(R.styleable.TextInputLayout_prefixTextAppearance, 0));
        if (attributes.hasValue(R.styleable.TextInputLayout_prefixTextColor)) {
            this.prefixTextView.setTextColor(attributes.getColorStateList(R.styleable.TextInputLayout_prefixTextColor));
        }
        CharSequence prefix = attributes.getText(R.styleable.TextInputLayout_prefixText);
        // An empty prefix is stored as null so it counts as absent. The view still receives the
        // raw text.
        this.prefixText = !TextUtils.isEmpty(prefix) ? prefix : null;
        this.prefixTextView.setText(prefix);
        // Must follow the prefixText assignment, since visibility depends on it.
        updateVisibility();
        addView(this.startIconView);
        addView(this.prefixTextView);
    }

    // Non-null: tint is applied before the icon is shown. Null: the icon is hidden and its
    // listeners and description are cleared.
    public final void setStartIconDrawable(Drawable drawable) {
        this.startIconView.setImageDrawable(drawable);
        if (drawable != null) {
            IconViews.applyIconTint(this.textInputLayout, this.startIconView, this.iconTint, this.iconTintMode);
            setStartIconVisible(true);
            IconViews.refreshIconTint(this.textInputLayout, this.startIconView, this.iconTint);
            return;
        }
        setStartIconVisible(false);
        CheckableImageButton checkableImageButton = this.startIconView;
        View.OnLongClickListener onLongClickListener = this.longClickListener;
        checkableImageButton.setOnClickListener(null);
        IconViews.setupLongClick(checkableImageButton, onLongClickListener);
        this.longClickListener = null;
        CheckableImageButton checkableImageButton2 = this.startIconView;
        checkableImageButton2.setOnLongClickListener(null);
        IconViews.setupLongClick(checkableImageButton2, null);
        if (this.startIconView.getContentDescription() != null) {
            this.startIconView.setContentDescription(null);
        }
    }

    public final void setStartIconVisible(boolean z) {
        // Acts only on a real change, avoiding redundant padding and visibility passes.
        if ((this.startIconView.getVisibility() == 0) != z) {
            this.startIconView.setVisibility(z ? 0 : 8);
            updatePrefixPadding();
            updateVisibility();
        }
    }

    // Start padding comes from the edit text only while the icon is hidden, otherwise 0. Top and
    // bottom follow its compound padding. The end uses the fixed prefix spacing.
    public final void updatePrefixPadding() {
        TextView editText = this.textInputLayout.getEditText();
        // With no edit text yet, padding is left as is.
        if (editText != null) {
            ViewCompat.setPaddingRelative(this.prefixTextView, (this.startIconView.getVisibility() == 0) ^ true ? ViewCompat.getPaddingStart(editText) : 0, editText.getCompoundPaddingTop(), getContext().getResources().getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding), editText.getCompoundPaddingBottom());
        }
    }

    public final void updateVisibility() {
        CharSequence charSequence = this.prefixText;
        // The prefix shows only when non-null and not disabled. The row hides only when both the
        // icon and the prefix are hidden.
        boolean z = charSequence != null && !this.disabled;
        boolean z2 = !(this.startIconView.getVisibility() == 0) && !z;
        setVisibility(z2 ? 8 : 0);
        this.prefixTextView.setVisibility(z ? 0 : 8);
        // TextInputLayout.updateDummyDrawables() is package-private; no public call does it.
    }

    @Override
    public final void onMeasure(int i, int i2) {
        // Recomputed on every measure so the prefix tracks the edit text's current padding.
        super.onMeasure(i, i2);
        updatePrefixPadding();
    }
}
