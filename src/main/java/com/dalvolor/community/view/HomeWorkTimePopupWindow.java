/*
 * Time picker popup that intercepts the view tagged "cancel": it notifies an optional cancel
 * listener and dismisses, while other clicks get the parent's handling. Touches outside do not
 * close it.
 */
package com.dalvolor.community.view;

import android.content.Context;
import android.view.View;

public class HomeWorkTimePopupWindow extends TimePopupWindow {
    private final static String TAG_CANCEL="cancel";

    private OnTimeCancelListener timeCancelListener;


    public HomeWorkTimePopupWindow(Context context, com.pickerview.TimePopupWindow.Type type) {
        super(context, type);
        setOutsideTouchable(false);
    }

    @Override
    public void onClick(View v) {
        // Every clicked view needs a String tag; a null tag throws here.
        String tag = (String) v.getTag();
        if(tag.equals(TAG_CANCEL)){
            if(timeCancelListener!=null){
                // Listener errors are printed, not rethrown, so dismiss still runs.
                try{
                    timeCancelListener.onTimeCancel();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            dismiss();
            return;
        }else{
            super.onClick(v);
        }
    }

    public void setOnTimeCancelListener(OnTimeCancelListener timeCancelListener) {
        this.timeCancelListener = timeCancelListener;
    }

    public interface OnTimeCancelListener{
        void onTimeCancel();
    }
}
