package com.dalvolor.community.view.richedittext.RichEditor;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dalvolor.community.view.richedittext.model.InsertModel;

/**
 * The text box of a new post: an EditText into which special strings such as a topic ("#name#")
 * are inserted at the cursor, coloured, replacing any selected text.
 */
public class RichEditor extends EditText {

    public RichEditor(Context context) {
        super(context);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Inserts rule + content + rule in the model's colour and puts the cursor after it. */
    public void insertSpecialStr(InsertModel model) {
        String special = model.getInsertRule() + model.getInsertContent() + model.getInsertRule();
        Editable text = getText();
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        if (start < 0) {
            start = end = text.length();
        }
        text.replace(start, end, special);
        text.setSpan(new ForegroundColorSpan(Color.parseColor(model.getInsertColor())), start,
                start + special.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(start + special.length());
    }
}
