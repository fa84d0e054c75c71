package ru.seldaren.android.notes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import java.lang.reflect.Field;

import ru.seldaren.android.notes.NoteActivity;

import unnamed.LineSpacingWatcher;

/**
 * EditTextView class extends AppCompatEditText and implements some specific features
 * to support editing abilities of this class.
 */
public class EditTextView extends AppCompatEditText {
    /**
     * This stays null until initGestureDetector is called. Until then onTouchEvent returns false.
     */
    public GestureDetector gestureDetector;
    /**
     * The paint is static, so every EditTextView shares one underline color. Changing it in one
     * view changes it in all.
     */
    public static final Paint underlinePaint = new Paint();
    public final Rect textBounds = new Rect();

    static {
        underlinePaint.setStyle(Paint.Style.STROKE);
        underlinePaint.setColor(Color.GRAY);
    }

    public boolean editMode;

    /**
     * The spacing values are stored so that the ellipsized StaticLayout in onDraw uses the same
     * spacing. The watcher is added only when spacing differs from the defaults (add 0, multiplier
     * 1).
     */
    public final void initLineSpacing() {
        spacingAdd = getSpacingAdd();
        spacingMult = getSpacingMult();
        if (spacingAdd != 0 || spacingMult != 1) {
            addTextChangedListener(new LineSpacingWatcher(this));
        }
    }

    /**
     * Every constructor leaves the view read-only. Only setEditMode(true) makes it editable.
     */
    public EditTextView(Context context) {
        super(context);
        initLineSpacing();
        setEditable(false);
    }

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLineSpacing();
        setEditable(false);
    }

    public EditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLineSpacing();
        setEditable(false);
    }

    public float spacingAdd = 0f;

    private float getSpacingAdd() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            return getLineSpacingExtra();
        } else {
            // Older platforms have no public getter, so the value is read by reflection. Any
            // failure yields 0, the default extra spacing.
            try {
                Field field = TextView.class.getDeclaredField(("mSpacingAdd"));
                field.setAccessible(true);
                return field.getFloat(this);
            } catch (Exception e) {
                return 0;
            }
        }
    }

    public float spacingMult = 1;

    private float getSpacingMult() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            return getLineSpacingMultiplier();
        } else {
            // Any reflection failure yields 1, the default multiplier.
            try {
                Field field = TextView.class.getDeclaredField(("mSpacingMult"));
                field.setAccessible(true);
                return field.getFloat(this);
            } catch (Exception e) {
                return 1;
            }
        }
    }

    /**
     * All four flags change together, so a read-only view neither takes focus nor shows a cursor.
     */
    public final void setEditable(boolean isEditable) {
        setCursorVisible(isEditable);
        setFocusable(isEditable);
        setClickable(isEditable);
        setFocusableInTouchMode(isEditable);
    }

    /**
     * Initialize GestureDetector which processes
     * single or double taps and long presses on EditTextView.
     *
     * if EditTextView's parent is NoteActivity
     * then a double tap puts the note into edit mode
     * unless it is already being edited.
     */
    public final void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDown(MotionEvent event) {
                // Returning true from onDown keeps the detector receiving the gesture; otherwise
                // taps and double taps are not recognized.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap only enters edit mode when the context is a NoteActivity and the
                // note at viewIndex is not already being edited.
                if (getContext() instanceof NoteActivity) {
                    NoteActivity noteActivity = (NoteActivity) getContext();
                    if (!noteActivity.isNoteEditing(noteActivity.viewIndex))
                        noteActivity.enterEditMode(noteActivity.viewIndex);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }
        });
    }

    /**
     * onDraw(Canvas canvas) draws underlines according to EditTextView lines
     * on canvas in edit mode.
     * And also in case when EditTextView is compressed to a single line it ellipsizes text.
     * @param canvas canvas to draw on
     */
    @Override
    public final void onDraw(Canvas canvas) {
        if (editMode) {
            int lineCount = getLineCount();
            for (int i = 0; i < lineCount; i++) {
                // get the baseline coordinates for the current line
                int baseline = getLineBounds(i, textBounds);
                // Each underline runs across the line bounds, one pixel below that line's
                // baseline.
                canvas.drawLine(textBounds.left, baseline + 1, textBounds.right, baseline + 1, underlinePaint);
            }
        }
        // Outside edit mode, single-line text wider than the view is ellipsized and drawn here,
        // and super.onDraw is skipped. For example, text measuring 500px in a 300px view is cut to
        // fit 300px with a trailing ellipsis.
        if (!editMode && getLineCount() == 1) {
            CharSequence text = getText();
            int textWidth = (int) getPaint().measureText(text, 0, text.length());
            int viewWidth = getWidth();
            if (textWidth > viewWidth) {
                // StaticLayout draws with this paint directly, so the paint must carry the current
                // text color.
                getPaint().setColor(getCurrentTextColor());
                text = TextUtils.ellipsize(text, getPaint(), viewWidth, TextUtils.TruncateAt.END);
                textWidth = (int) getPaint().measureText(text, 0, text.length());
                new StaticLayout(text, getPaint(), textWidth, Layout.Alignment.ALIGN_NORMAL, spacingMult, spacingAdd, true).draw(canvas);
                return;
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // super always runs so the normal EditText handling is kept. The return value comes only
        // from the gesture detector.
        super.onTouchEvent(event);
        return gestureDetector != null && gestureDetector.onTouchEvent(event);
    }

    /**
     * Set EditMode flag that indicates EditText is in Edit Mode or not. In Edit Mode
     * underlines are shown and editing is enabled.
     *
     * @param editMode gets bool value to set editMode flag value
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        setEditable(editMode);
        // The view is redrawn so underlines appear or disappear at once.
        invalidate();
    }

    /**
     * Set underlines color.
     *
     * @param colorRow color to set to underlines
     */
    public void setUnderlineColorRow(int colorRow) {
        underlinePaint.setColor(colorRow);
    }


}
