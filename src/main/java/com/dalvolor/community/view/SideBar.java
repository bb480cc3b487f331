package com.dalvolor.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Vertical index bar of letters beside a sorted list (A–Z and # until setLetters gives the list's
 * own section letters). Touching or sliding over a letter reports it to the
 * ISideBarSelectCallBack, once each time the finger reaches another letter; the touched letter
 * is highlighted while the finger is down.
 */
public class SideBar extends View {

    private static final int NORMAL_COLOR = 0xFF666666;
    private static final int SELECTED_COLOR = 0xFF2E9BE6;
    private static final int PRESSED_BG = 0x22000000;

    private List<String> mLetters = new ArrayList<>(Arrays.asList("A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z", "#"));
    private ISideBarSelectCallBack mCallBack;
    /** Index of the letter under the finger, -1 when not touched. */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Largest height of one letter's row, in px, so that a few letters do not spread out. */
    private final float mMaxItemHeight;
    private final float mMaxTextSize;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        mMaxItemHeight = 20 * density;
        mMaxTextSize = 12 * scaledDensity;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Shows these letters, top to bottom, in place of the current ones.
     */
    public void setLetters(List<Character> letters) {
        mLetters = new ArrayList<>();
        for (Character c : letters) {
            mLetters.add(String.valueOf(c));
        }
        mChoose = -1;
        invalidate();
    }

    public void setOnStrSelectCallBack(ISideBarSelectCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gives a narrow bar (24dp plus padding) rather than the parent's width.
        int width = resolveSize((int) (24 * getResources().getDisplayMetrics().density)
                + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    private float itemHeight() {
        int avail = getHeight() - getPaddingTop() - getPaddingBottom();
        return mLetters.isEmpty() ? 0 : Math.min((float) avail / mLetters.size(), mMaxItemHeight);
    }

    /** Top of the first letter's row: the letters are centred vertically. */
    private float firstTop() {
        int avail = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + (avail - itemHeight() * mLetters.size()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mChoose >= 0) {
            canvas.drawColor(PRESSED_BG);
        }
        float itemHeight = itemHeight();
        float top = firstTop();
        mPaint.setTextSize(Math.min(itemHeight * 0.75f, mMaxTextSize));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < mLetters.size(); i++) {
            boolean chosen = i == mChoose;
            mPaint.setColor(chosen ? SELECTED_COLOR : NORMAL_COLOR);
            mPaint.setFakeBoldText(chosen);
            float baseline = top + itemHeight * i + (itemHeight - fm.bottom - fm.top) / 2f;
            canvas.drawText(mLetters.get(i), x, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float itemHeight = itemHeight();
                if (itemHeight <= 0) {
                    return true;
                }
                int index = (int) Math.floor((event.getY() - firstTop()) / itemHeight);
                if (index >= 0 && index < mLetters.size() && index != mChoose) {
                    mChoose = index;
                    if (mCallBack != null) {
                        mCallBack.onSelectStr(index, mLetters.get(index));
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
