// Part of an in-process stand-in for the LeanCloud SDK (not served by any package registry):
// everything is kept in memory inside the app process, nothing goes over the network.
package com.avos.avoscloud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * This device's installation: an id kept in the app's preferences (when AVOSCloud was initialized)
 * and a few values, among them "channels", the push channels PushService subscribed.
 */
public class AVInstallation {
    private static final String PREFS = "com.avos.avoscloud.installation";
    private static AVInstallation current;

    private final String installationId;
    private final Map<String, Object> values = new HashMap<>();

    private AVInstallation(String installationId) {
        this.installationId = installationId;
        values.put("channels", new ArrayList<String>());
    }

    public static synchronized AVInstallation getCurrentInstallation() {
        if (current == null) {
            String id = null;
            Context context = AVOSCloud.getApplicationContext();
            SharedPreferences prefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (prefs != null) {
                id = prefs.getString("installationId", null);
            }
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                if (prefs != null) {
                    prefs.edit().putString("installationId", id).apply();
                }
            }
            current = new AVInstallation(id);
        }
        return current;
    }

    public String getInstallationId() {
        return installationId;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    public void saveInBackground(final SaveCallback callback) {
        if (callback != null) {
            AVOSCloud.runOnMainThread(() -> callback.done(null));
        }
    }

    @SuppressWarnings("unchecked")
    synchronized List<String> channels() {
        return (List<String>) values.get("channels");
    }
}
