package com.dalvolor.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that reports the back key to an OnBackPressedListener before the input method sees
 * it, so a screen can close its input bar (keyboard or emotion panel) on back.
 */
public class KeyBackObservableEditText extends EditText {

    /**
     * Told of a back key press made while this field has focus.
     */
    public interface OnBackPressedListener {
        /**
         * @return true when the press was handled: the keyboard and the screen then do not see it
         */
        boolean onBackPressed();
    }

    private OnBackPressedListener mOnBackPressedListener;

    public KeyBackObservableEditText(Context context) {
        super(context);
    }

    public KeyBackObservableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBackObservableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        mOnBackPressedListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Reported once per press, on release.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && mOnBackPressedListener != null && mOnBackPressedListener.onBackPressed()) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
