package com.avoscloud.chat.model;

import android.content.Context;
import android.widget.Toast;

public class WebAppInterface {
    Context mContext;

    /** Instantiate the interface and set the context */
    public WebAppInterface(Context c) {
        // The stored context is used for every toast this object shows.
        mContext = c;
    }

    /** Show a short toast with the given text */
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }
}
