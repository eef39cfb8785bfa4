/*
 * Handles the holder notification's "Do not show again" tap. It reads the action that raised the
 * notification and the device address from the intent, turns off that device's matching switch,
 * and then cancels the notification.
 */
package com.brarera.iqos.helpers.broadcastreceivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarera.iqos.reader.devices.DeviceManager;
import com.brarera.iqos.reader.storage.model.ChargerDevice;

/**
 * The holder notification's "Do not show again": turns off, for that device, the switch that
 * gated the notification's action, and clears the notification.
 */
public class DoNotShowNotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getStringExtra(HolderChargingBroadcastReceiver.EXTRA_INITIAL_ACTION);
        // DeviceManager is used so the switch lands on the instance it keeps for the app's run; an
        // address it has not seen yet is stored here first.
        final ChargerDevice device = DeviceManager.getInstance().getDevice(new ChargerDevice(intent.getStringExtra("address")));
        // Both timeout actions share the eject-timeout switch. Any other action changes no switch
        // but still clears the notification.
        if ("ACTION_HOLDER_EJECTED_TIMEOUT".equals(action) || "ACTION_HOLDER_CHARGING_TIMEOUT".equals(action)) {
            device.setEjectTimeoutEnabled(false);
        } else if ("ACTION_HOLDER_CHARGED".equals(action)) {
            device.setChargedEnabled(false);
        }
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels by the receiver's tag and id 0, the same pair the tests use to find the posted
        // notification.
        notificationManager.cancel(HolderChargingBroadcastReceiver.TAG, 0);
    }
}
