package ru.seldaren.android.notes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * NoteImageView class extends AppCompatImageView and implements some specific features
 * to support drawing note cards
 * by <var>text</var>, <var>color</var>, <var>imageFileUri</var>, <var>imageFilePath</var> variables.
 */
public class NoteImageView extends AppCompatImageView {
    /**
     * The paint is static and shared by all instances. updateTextSize and setTextColor therefore
     * affect every NoteImageView.
     */
    public static final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public String text;
    public int color;
    public String imageFilePath;
    public Uri imageFileUri;

    public final void updateTextSize() {
        float scale = getResources().getDisplayMetrics().density;
        // This converts 18dp to pixels. At density 2.0 that is 36px.
        textPaint.setTextSize(18f * scale);
    }

    public NoteImageView(Context context) {
        super(context);
        updateTextSize();
    }

    public NoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateTextSize();
    }

    public NoteImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateTextSize();
    }

    /**
     * If text is not null then it is drawn
     * centered over the view as a StaticLayout
     * using textPaint.
     * @param canvas canvas to draw on
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text != null) {
            // The layout is as wide as the view minus its horizontal padding, and it is centered
            // in the full view. For example, width 200 with 10px padding on each side gives a
            // 180px layout offset by 10px.
            int layoutWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            StaticLayout staticLayout = new StaticLayout(text, textPaint, layoutWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0f, false);
            canvas.translate((getWidth() - staticLayout.getWidth()) / 2.0f, (getHeight() - staticLayout.getHeight()) / 2.0f);
            staticLayout.draw(canvas);
        }
    }

    /**
     * @return int color NoteImageView is currently displaying
     */
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        // The background is set as well, so getColor matches what is shown.
        setBackgroundColor(color);
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    /**
     * The path and Uri are only stored; drawing does not use them.
     */
    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public Uri getImageFileUri() {
        return imageFileUri;
    }

    public void setImageFileUri(Uri imageFileUri) {
        this.imageFileUri = imageFileUri;
    }

    /**
     * The view is not invalidated here, so new text appears on the next draw.
     */
    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }
}
