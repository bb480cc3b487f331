package com.avoscloud.leanchatlib.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.avoscloud.leanchatlib.controller.EmotionHelper;

/**
 * EditText that shows the emotion codes in its text (such as "[微笑]") as their images, at 1.2
 * times the text size. The codes stay in the text, so getText().toString() gives them back.
 */
public class EmotionEditText extends EditText {

    public EmotionEditText(Context context) {
        super(context);
    }

    public EmotionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmotionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!TextUtils.isEmpty(text)) {
            text = EmotionHelper.replace(getContext(), text.toString(), (int) (getTextSize() * 1.2));
        }
        super.setText(text, type);
    }
}
