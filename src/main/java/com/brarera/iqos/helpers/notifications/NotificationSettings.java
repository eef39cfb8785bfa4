package com.brarera.iqos.helpers.notifications;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's switch for holder notifications, kept in SharedPreferences that MainApplication
 * hands over on start; on until the user turns it off.
 */
public class NotificationSettings {
    private static final String PREFS_NAME = "NOTIFICATION_SETTINGS";
    private static final String KEY_ENABLED = "NOTIFICATIONS_ENABLED";
    private static NotificationSettings instance;

    private final SharedPreferences prefs;

    private NotificationSettings(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static void init(Context context) {
        instance = new NotificationSettings(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    public static NotificationSettings getInstance() {
        return instance;
    }

    public boolean areNotificationsEnabled() {
        return prefs.getBoolean(KEY_ENABLED, true);
    }

    public void setNotificationsEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_ENABLED, enabled).commit();
    }
}
