/*
 * Shows Android Toast messages from either string resource IDs or literal text, and does nothing
 * when the Context is null. The overloads without a duration use TIME_SHORT, and the error helpers
 * use TIME_LONG. The two data-error helpers first call AppTools.isNetworkAvailable. When the
 * network is down they delegate to showNetWorkError, so the user sees a network message instead of
 * the generic failure text.
 */
package com.dalvolor.community.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示toast的类
 * 
 */
public class ToastUtil {
	/**
	 * These values are passed straight to Toast.makeText as its duration, where 0 and 1 match
	 * Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
	 */
	public final static int TIME_SHORT = 0;
	public final static int TIME_LONG = 1;

	/**
	 * 显示Toast，带时长
	 * 
	 * @param p_context
	 *            全局context
	 * @param p_resID
	 *            Toast显示的字符串id
	 * @param p_time
	 *            Toast的时长，有ToastUtil.TIME_SHORT和ToastUtil.TIME_LONG
	 */
	public static void show(Context p_context, int p_resID, int p_time) {
        // A null context returns before getResources is called.
        if(p_context != null)
        {
            // The ID is resolved to a string first; an unknown ID makes getString throw
            // Resources.NotFoundException.
            Toast.makeText(p_context,
                           p_context.getResources().getString(p_resID),
                           p_time).show();
        }

	}
	/**
	 * 显示Toast（短时间）
	 * 
	 * @param p_context
	 *            全局context
	 * @param p_resID
	 *            Toast显示的字符串id
	 */
	public static void show(Context p_context, int p_resID) {
        if(p_context != null)
        {
            Toast.makeText(p_context,
                    p_context.getResources().getString(p_resID),
                    TIME_SHORT
            ).show();
        }

	}
    /**
     * 显示Toast，带时长
     * @param p_context
     *             全局context
     * @param p_res
     *            Toast显示的字符串对象
     */
    public static void show(Context p_context, CharSequence p_res,int time){
        if(p_context != null)
        {
            // The time value is passed through unchecked, so callers should use TIME_SHORT or
            // TIME_LONG.
            Toast.makeText(p_context,
                    p_res,
                    time
            ).show();
        }
    }
    /**
     * 显示Toast（短时间）
     * @param p_context
     *            全局context
     * @param p_res
     *            Toast显示的字符串对象
     */
    public static void show(Context p_context, CharSequence p_res){
        if(p_context != null)
        {
            Toast.makeText(p_context,
                    p_res,
                    TIME_SHORT
            ).show();
        }
    }
    public static void showDataError(Context p_context){
        if(p_context != null)
        {
            // The generic "操作失败" text is shown only when the network check passes.
            if(AppTools.isNetworkAvailable(p_context))
            {
                Toast.makeText(p_context,
                        "操作失败",
                        TIME_LONG
                ).show();
            }else{
                showNetWorkError(p_context);
            }
        }

    }
    /**
     * Uses the same network-dependent choice of message as showDataError.
     */
    public static void PostDataError(Context p_context){
        if(p_context != null)
        {
            if(AppTools.isNetworkAvailable(p_context))
            {
                Toast.makeText(p_context,
                        "操作失败",
                        TIME_LONG
                ).show();
            }else{
                showNetWorkError(p_context);
            }
        }

    }
    /**
     * This is the fallback for both data-error helpers when no network is available.
     */
    public static void showNetWorkError(Context p_context){
        if(p_context != null)
        {

        Toast.makeText(p_context,
                       "当前网络不可用，请检查网络",
                       TIME_LONG
                ).show();
        }
    }
}
