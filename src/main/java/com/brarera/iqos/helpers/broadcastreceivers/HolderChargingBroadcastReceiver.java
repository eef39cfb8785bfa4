/*
 * Turns holder timer and charge broadcasts into user notifications. onReceive passes three gates:
 * the global notification setting, a ChargerDevice extra in the intent, and the notify flag of the
 * device's stored copy from DeviceManager. It then maps the intent action to a configured title
 * and text key pair, guarded by a per-device flag. showNotification builds a notification that
 * opens GlobalActivity with the device and offers a do-not-show-again action sent to
 * DoNotShowNotificationBroadcastReceiver.
 */
package com.brarera.iqos.helpers.broadcastreceivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.brarera.iqos.helpers.config.ConfigProvider;
import com.brarera.iqos.helpers.config.ObjectConverter;
import com.brarera.iqos.helpers.notifications.NotificationSettings;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.reader.devices.DeviceManager;
import com.brarera.iqos.reader.storage.model.ChargerDevice;
import com.brarera.iqos.reader.storage.model.Device;
import com.brarera.store.PMIAPPM05508.R;

public class HolderChargingBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = HolderChargingBroadcastReceiver.class.getSimpleName();
    /**
     * Extra key under which the triggering action is sent to
     * DoNotShowNotificationBroadcastReceiver.
     */
    public static final String EXTRA_INITIAL_ACTION = "EXTRA_INITIAL_ACTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NotificationSettings.getInstance().areNotificationsEnabled()) {
            Log.d(TAG, "Notifications are disabled for user");
        } else {
            // The serialized extra goes through ObjectConverter; a null result only logs an error
            // and shows nothing.
            final ChargerDevice device = ObjectConverter.convert(intent.getSerializableExtra("EXTRA_CHARGER_DEVICE"), ChargerDevice.class);
            if (device == null) {
                Log.e(TAG, "ChargerDevice is null");
            } else {
                // The stored device is looked up so its current flags are used rather than those
                // carried in the intent.
                final ChargerDevice actualDevice = DeviceManager.getInstance().getDevice(device);
                if (!actualDevice.isNotifyEnabled()) {
                    Log.d(TAG, "Notifications are disabled for device");
                } else {
                    String action = intent.getAction();
                    String title = null;
                    String text = null;
                    if (action == null) {
                        Log.e(TAG, "Intent action is null");
                    } else {
                        // Actions other than the three cases below produce no notification, and a
                        // case whose device flag is off shows nothing either.
                        switch (action) {
                            case "ACTION_HOLDER_EJECTED_TIMEOUT": {
                                if (actualDevice.isEjectTimeoutEnabled()) {
                                    title = ConfigProvider.getInstance().getText("HOLDER_EJECTED_TIMEOUT_NOTIFICATION_TITLE");
                                    text = ConfigProvider.getInstance().getText("HOLDER_EJECTED_TIMEOUT_NOTIFICATION_TEXT");
                                    showNotification(context, actualDevice, title, text, action);
                                }
                            }
                            break;

                            case "ACTION_HOLDER_CHARGING_TIMEOUT": {
                                if (actualDevice.isEjectTimeoutEnabled()) {
                                    title = ConfigProvider.getInstance().getText("HOLDER_NOT_CHARGING_NOTIFICATION_TITLE");
                                    text = ConfigProvider.getInstance().getText("HOLDER_NOT_CHARGING_NOTIFICATION_TEXT");
                                    showNotification(context, actualDevice, title, text, action);

                                }
                            }
                            break;

                            case "ACTION_HOLDER_CHARGED": {
                                if (actualDevice.isChargedEnabled()) {
                                    title = ConfigProvider.getInstance().getText("HOLDER_IS_CHARGED_NOTIFICATION_TITLE");
                                    text = ConfigProvider.getInstance().getText("HOLDER_IS_CHARGED_NOTIFICATION_TEXT");
                                    showNotification(context, actualDevice, title, text, action);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    private void showNotification(Context context, Device actualDevice, String title, String text, String action) {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.brarera.iqos.NOTIFICATION_CHANNEL_ID");
        // Launcher-style MAIN intent for GlobalActivity with the device attached. NEW_TASK lets it
        // start from a receiver context, and CLEAR_TOP drops activities above an existing
        // GlobalActivity.
        final Intent resultIntent = new Intent(context, GlobalActivity.class);
        resultIntent.putExtra("EXTRA_CHARGER_DEVICE", actualDevice);
        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Adds GlobalActivity's declared parents below it so Back leads through them. Request code
        // 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras with the
        // newest device.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(GlobalActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // The dismiss broadcast carries the triggering action and the device address; it also uses
        // request code 0 with FLAG_UPDATE_CURRENT, so only the latest extras are kept.
        final Intent doNotShowIntent = new Intent(context, DoNotShowNotificationBroadcastReceiver.class);

        doNotShowIntent.putExtra(EXTRA_INITIAL_ACTION, action);
        doNotShowIntent.putExtra("address", actualDevice.getAddress());

        final NotificationCompat.Action doNotShowAction = new NotificationCompat.Action(R.drawable.ic_stat_close,
                ConfigProvider.getInstance().getText("DO_NOT_SHOW_AGAIN_NOTIFICATION_BUTTON"),
                PendingIntent.getBroadcast(context, 0, doNotShowIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // The title feeds the ticker, the collapsed title and the expanded BigTextStyle;
        // auto-cancel removes the notification when its content is tapped.
        builder.setSmallIcon(R.drawable.notification)
                .setTicker(title)
                .setLights(Color.BLUE, 300, 300)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(text))
                .addAction(doNotShowAction)
                .setContentIntent(resultPendingIntent);

        final Notification notification = builder.build();

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed tag and ID 0 mean each new alert replaces the one already shown rather than
        // stacking.
        notificationManager.notify(TAG, 0, notification);
    }
}
