package com.bradatia;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The share window's name for com.dalvolor.community.view.KeyBackObservableEditText (its layout
 * and SharePopupWindow name this package); it is that same view, OnBackPressedListener included.
 */
public class KeyBackObservableEditText extends com.dalvolor.community.view.KeyBackObservableEditText {

    public KeyBackObservableEditText(Context context) {
        super(context);
    }

    public KeyBackObservableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBackObservableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
