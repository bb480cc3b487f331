package com.avoscloud.leanchatlib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a screen.
 */
public class InputMethodUtils {

    /**
     * Focuses the field and shows the keyboard for it. The keyboard request is posted, so it also
     * works from onCreate, once the field is in the window. A field that cannot take focus (for
     * example one that is hidden) gets no keyboard.
     */
    public static void show(Activity activity, final View view) {
        final InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        view.post(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Hides the keyboard of the activity's window, whichever view has focus.
     */
    public static void hide(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
