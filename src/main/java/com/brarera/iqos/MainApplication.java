package com.brarera.iqos;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.brarera.iqos.helpers.config.ConfigProvider;
import com.brarera.iqos.helpers.notifications.NotificationSettings;
import com.brarera.iqos.helpers.settings.AppSettings;
import com.brarera.store.PMIAPPM05508.R;

/**
 * The app's start: gives the settings their storage, loads the configuration and, on Android 8
 * and later, creates the channel that holder notifications are posted to.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppSettings.init(this);
        NotificationSettings.init(this);
        ConfigProvider.getInstance().reload(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel channel = new NotificationChannel("com.brarera.iqos.NOTIFICATION_CHANNEL_ID",
                    getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
