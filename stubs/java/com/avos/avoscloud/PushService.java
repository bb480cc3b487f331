// Part of an in-process stand-in for the LeanCloud SDK (not served by any package registry):
// everything is kept in memory inside the app process, nothing goes over the network.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Push channel subscriptions of this process, kept in memory (and mirrored in the current
 * installation's "channels"); AVPush delivers to them.
 */
public class PushService {
    private static Context context;
    private static Class<? extends Activity> defaultCallback;
    private static final Map<String, Class<? extends Activity>> subscriptions = new LinkedHashMap<>();

    public static synchronized void setDefaultPushCallback(Context ctx, Class<? extends Activity> cls) {
        remember(ctx);
        defaultCallback = cls;
    }

    public static synchronized void subscribe(Context ctx, String channel, Class<? extends Activity> cls) {
        remember(ctx);
        subscriptions.put(channel, cls);
        List<String> channels = AVInstallation.getCurrentInstallation().channels();
        if (!channels.contains(channel)) {
            channels.add(channel);
        }
    }

    public static synchronized void unsubscribe(Context ctx, String channel) {
        remember(ctx);
        subscriptions.remove(channel);
        AVInstallation.getCurrentInstallation().channels().remove(channel);
    }

    private static void remember(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    static synchronized Context context() {
        return context != null ? context : AVOSCloud.getApplicationContext();
    }

    static synchronized boolean isSubscribed(String channel) {
        return subscriptions.containsKey(channel);
    }

    /** The activity a notification of this channel opens: the channel's own, else the default. */
    static synchronized Class<? extends Activity> activityFor(String channel) {
        Class<? extends Activity> cls = channel == null ? null : subscriptions.get(channel);
        return cls != null ? cls : defaultCallback;
    }

    static synchronized List<String> subscribedChannels() {
        return new java.util.ArrayList<>(subscriptions.keySet());
    }
}
