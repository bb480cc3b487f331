package com.bradatia;

import android.content.Context;

/**
 * The share window's name for com.dalvolor.community.view.LoadingDialog (SharePopupWindow uses it
 * from this package): the same spinner dialog, shown while the share reason is posted.
 */
public class LoadingDialog extends com.dalvolor.community.view.LoadingDialog {

    public LoadingDialog(Context context, String message) {
        super(context, message);
    }
}
