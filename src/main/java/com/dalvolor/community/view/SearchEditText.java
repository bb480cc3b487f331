package com.dalvolor.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * One-line search box: a magnifier is drawn at its left, and while it holds text and has focus a
 * cross at its right that clears the text when tapped. The keyboard's action key reads "search"
 * and sends Enter, as a hardware Enter does.
 */
public class SearchEditText extends EditText {

    private final Paint mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Side of the square each icon is drawn in, in px. */
    private int mIconSize;
    private int mIconGap;

    public SearchEditText(Context context) {
        super(context);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mIconSize = (int) (16 * density + 0.5f);
        mIconGap = (int) (8 * density + 0.5f);
        mIconPaint.setStyle(Paint.Style.STROKE);
        mIconPaint.setStrokeWidth(2 * density);
        mIconPaint.setStrokeCap(Paint.Cap.ROUND);
        mIconPaint.setColor(0xFF999999);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Room for the icons, on top of the padding the layout gives.
        setPadding(getPaddingLeft() + mIconSize + mIconGap, getPaddingTop(),
                getPaddingRight() + mIconSize + mIconGap, getPaddingBottom());
    }

    private boolean showsClear() {
        return isFocused() && length() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas is scrolled with the text; the icons stay put.
        float cy = getScrollY() + getHeight() / 2f;
        float r = mIconSize * 0.3f;
        // Magnifier: a ring and its handle.
        float left = getScrollX() + getPaddingLeft() - mIconSize - mIconGap / 2f;
        float cx = left + r + mIconPaint.getStrokeWidth();
        canvas.drawCircle(cx, cy - r * 0.3f, r, mIconPaint);
        float d = r * 0.7071f;
        canvas.drawLine(cx + d, cy - r * 0.3f + d, left + mIconSize * 0.9f, cy + mIconSize * 0.45f, mIconPaint);
        if (showsClear()) {
            float right = getScrollX() + getWidth() - getPaddingRight() + mIconGap / 2f;
            float h = mIconSize * 0.3f;
            float ccx = right + mIconSize / 2f;
            canvas.drawLine(ccx - h, cy - h, ccx + h, cy + h, mIconPaint);
            canvas.drawLine(ccx - h, cy + h, ccx + h, cy - h, mIconPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && showsClear()
                && event.getX() > getWidth() - getPaddingRight()) {
            super.onTouchEvent(event);
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
