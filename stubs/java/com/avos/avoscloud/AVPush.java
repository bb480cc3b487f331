// Part of an in-process stand-in for the LeanCloud SDK (not served by any package registry):
// everything is kept in memory inside the app process, nothing goes over the network.
package com.avos.avoscloud;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A push to channels. It reaches this process when one of its channels (or, without channels, any
 * channel) is subscribed here: data with an "action" is sent as a broadcast of that action carrying
 * the data JSON in the "com.avos.avoscloud.Data" extra; other data becomes a notification showing
 * "alert" that opens the channel's activity with the same extra.
 */
public class AVPush {
    public static final String EXTRA_DATA = "com.avos.avoscloud.Data";
    public static final String EXTRA_CHANNEL = "com.avos.avoscloud.Channel";
    private static final String NOTIFICATION_CHANNEL = "avos_push";

    private final Set<String> channels = new LinkedHashSet<>();
    private JSONObject data = new JSONObject();

    public void setChannel(String channel) {
        channels.clear();
        if (channel != null) {
            channels.add(channel);
        }
    }

    public void setChannels(Collection<String> channels) {
        this.channels.clear();
        if (channels != null) {
            this.channels.addAll(channels);
        }
    }

    public void setMessage(String message) {
        data = new JSONObject();
        try {
            data.put("alert", message);
        } catch (JSONException ignored) {
        }
    }

    public void setData(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    public void setData(Map<String, ?> data) {
        this.data = data == null ? new JSONObject() : new JSONObject(data);
    }

    public void sendInBackground() {
        sendInBackground(null);
    }

    public void sendInBackground(final SendCallback callback) {
        final String payload = data.toString();
        final List<String> targets = new ArrayList<>(channels);
        AVOSCloud.runOnMainThread(() -> {
            List<String> subscribed = PushService.subscribedChannels();
            // Each push reaches this process at most once. It goes to the first target channel
            // that is subscribed here, and the loop then stops. LeanCloud's push service instead
            // delivers through its server to every device subscribed to the channels.
            for (String channel : targets.isEmpty() ? subscribed : targets) {
                Context context = PushService.context();
                if (subscribed.contains(channel) && context != null) {
                    deliver(context, channel, payload);
                    break;
                }
            }
            // The callback always gets a null exception here, so a push never reports failure. The
            // LeanCloud SDK passes an AVException when sending fails.
            if (callback != null) {
                callback.done(null);
            }
        });
    }

    private static void deliver(Context context, String channel, String payload) {
        JSONObject json;
        try {
            json = new JSONObject(payload);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        String action = json.optString("action", "");
        if (!action.isEmpty()) {
            Intent intent = new Intent(action);
            intent.setPackage(context.getPackageName());
            intent.putExtra(EXTRA_DATA, payload);
            intent.putExtra(EXTRA_CHANNEL, channel);
            context.sendBroadcast(intent);
            return;
        }
        Class<? extends Activity> activity = PushService.activityFor(channel);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (activity == null || manager == null) {
            return;
        }
        Intent open = new Intent(context, activity);
        open.putExtra(EXTRA_DATA, payload);
        open.putExtra(EXTRA_CHANNEL, channel);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pending = PendingIntent.getActivity(context, 0, open, flags);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, "推送",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, NOTIFICATION_CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        String title = json.optString("title", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(json.optString("alert", ""))
                .setContentIntent(pending)
                .setAutoCancel(true);
        manager.notify(payload.hashCode(), builder.build());
    }
}
