/*
 * Toast helpers that fall back on the application-wide DdApp.ctx when no Context is given, plus an
 * exception filter that reports errors by toast. Unlike ToastUtil, these methods do not check the
 * context for null.
 */
package com.dalvolor.community.util;

import android.content.Context;
import android.widget.Toast;

import com.dalvolor.community.DdApp;

public class Utils {

    /**
     * Returns true when there is no exception. Otherwise it toasts the exception message and
     * returns false, so callers can use the result as a success test.
     */
    public static boolean filterException(Exception e) {
        if (e != null) {
            toast(e.getMessage());
            return false;
        } else {
            return true;
        }
    }

    public static void toast(int id) {
        toast(DdApp.ctx, id);
    }

    public static void toast(String resource) {
        toast(DdApp.ctx, resource);
    }

    /**
     * The exception detail is appended only when DdApp.debug is set, so other builds show only the
     * source text.
     */
    public static void toast(String source, String exMsg) {
        if (DdApp.debug) {
            source += exMsg;
        }

        toast(source);
    }

    public static void toast(int resource, String exMsg) {
        // The resource is resolved through DdApp.ctx before it is passed to the debug-aware
        // overload.
        String msg = DdApp.ctx.getString(resource);
        toast(msg, exMsg);
    }

    public static void toast(Context cxt, int id) {
        Toast.makeText(cxt, id, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(Context cxt, int id) {
        Toast.makeText(cxt, id, Toast.LENGTH_LONG).show();
    }

    public static void toast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

}
