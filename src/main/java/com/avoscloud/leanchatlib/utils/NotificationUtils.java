/*
 * The muted tags and the two flags are static, so they are shared by the whole process, and every
 * later notification uses them. All notifications share one id, so each new one replaces the one
 * shown, and cancelNotification removes it. Tapping a notification sends its intent as a
 * broadcast.
 */
package com.avoscloud.leanchatlib.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the app's notifications. notificationTagList holds the tags (conversation ids) whose
 * notifications the user turned off; the notice settings decide on sound and vibration.
 */
public class NotificationUtils {
	public static List<String> notificationTagList = new ArrayList<String>();
	private static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL = "notices";
	private static boolean sound = true;
	private static boolean vibrate = true;

	/** Takes the notice settings as JSON (the fields of NoticeSetting). */
	public static void setNotificationConfig(Context context, String json) {
		try {
			JSONObject config = new JSONObject(json);
			// An absent key turns that option on rather than keeping its previous value.
			sound = config.optBoolean("sound", true);
			vibrate = config.optBoolean("vibrate", true);
		} catch (Exception e) {
			// settings that can't be read leave the last ones in force
		}
	}

	public static boolean isShowNotification(String tag) {
		return !notificationTagList.contains(tag);
	}

	public static void addTag(String tag) {
		// Each tag is kept only once, so the single removal in removeTag is enough to unmute it.
		if (!notificationTagList.contains(tag)) {
			notificationTagList.add(tag);
		}
	}

	public static void removeTag(String tag) {
		notificationTagList.remove(tag);
	}

	public static void showNotification(Context context, String title, String content, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The request code is the current time cut to an int, so notifications made in different
		// milliseconds get separate PendingIntents; with FLAG_UPDATE_CURRENT, a shared code would
		// overwrite the earlier intent's extras.
		PendingIntent pending = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		// Channels exist from Android 8.0 on. Creating the channel on each call does no harm,
		// because creating one that already exists does not reset it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL,
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		// Sound on and vibration off gives DEFAULT_SOUND alone; both off gives 0, a silent
		// notification.
		int defaults = (sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0);
		builder.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title).setContentText(content)
				.setAutoCancel(true).setDefaults(defaults).setContentIntent(pending);
		manager.notify(NOTIFICATION_ID, builder.build());
	}

	public static void cancelNotification(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(NOTIFICATION_ID);
	}
}
