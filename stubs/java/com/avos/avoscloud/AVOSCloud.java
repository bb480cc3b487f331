// Part of an in-process stand-in for the LeanCloud SDK (not served by any package registry):
// everything is kept in memory inside the app process, nothing goes over the network.
package com.avos.avoscloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Keeps the application context and keys given at start-up; there is no server to contact. */
public class AVOSCloud {
    private static Context applicationContext;
    private static String applicationId;
    private static String clientKey;
    private static boolean debugLogEnabled;
    private static Handler mainHandler;

    public static synchronized void initialize(Context context, String appId, String appKey) {
        applicationContext = context == null ? null : context.getApplicationContext();
        applicationId = appId;
        clientKey = appKey;
    }

    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }

    public static synchronized String getApplicationId() {
        return applicationId;
    }

    public static synchronized String getClientKey() {
        return clientKey;
    }

    public static synchronized void setDebugLogEnabled(boolean enabled) {
        debugLogEnabled = enabled;
    }

    public static synchronized boolean isDebugLogEnabled() {
        return debugLogEnabled;
    }

    /** Runs the task later on the main thread, as the SDK's callbacks are. */
    static void runOnMainThread(Runnable task) {
        synchronized (AVOSCloud.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(task);
    }
}
