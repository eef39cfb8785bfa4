/*
 * Drives the holder notification through real broadcasts in Robolectric. broadcast sends an action
 * limited to the app's package, optionally with a device extra, runs the main looper, and returns
 * the notification under the receiver's tag and id 0, or null. The tests cover each action's texts
 * and tap target, every reason nothing gets posted, and the "Do not show again" action, which
 * applies per action kind and per device. DeviceManager keeps devices by address for the whole
 * run, so each case uses its own address to stay apart.
 */
package com.brarera.iqos.helpers.broadcastreceivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.brarera.iqos.helpers.notifications.NotificationSettings;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.reader.devices.DeviceManager;
import com.brarera.iqos.reader.storage.model.ChargerDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HolderNotificationTest {

    /**
     * These strings must match those DoNotShowNotificationBroadcastReceiver compares the initial
     * action against.
     */
    private static final String EJECTED = "ACTION_HOLDER_EJECTED_TIMEOUT";
    private static final String NOT_CHARGING = "ACTION_HOLDER_CHARGING_TIMEOUT";
    private static final String CHARGED = "ACTION_HOLDER_CHARGED";

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    private Notification broadcast(String action, ChargerDevice device) {
        // setPackage limits delivery to receivers in this app's package.
        final Intent intent = new Intent(action).setPackage(app.getPackageName());
        if (device != null) {
            intent.putExtra("EXTRA_CHARGER_DEVICE", device);
        }
        app.sendBroadcast(intent);
        // Delivery happens on the main looper, so it must be idled before the notification manager
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // A new post is expected to replace the shown one rather than add beside it.
        assertTrue(shadowOf(manager).getAllNotifications().size() <= 1);
        return shadowOf(manager).getNotification(HolderChargingBroadcastReceiver.TAG, 0);
    }

    @Test
    public void eachActionPostsItsNotificationOpeningHome() {
        final String[][] cases = {
                {EJECTED, "Holder out of the charger", "Put your holder back into the charger to charge it."},
                {NOT_CHARGING, "Holder not charging", "Your holder has stopped charging. Check that it sits in the charger."},
                {CHARGED, "Holder charged", "Your holder is fully charged."}};
        for (String[] c : cases) {
            final Notification notification = broadcast(c[0], new ChargerDevice("post-" + c[0]));
            assertEquals(c[1], notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(c[2], notification.extras.getString(Notification.EXTRA_TEXT));
            assertEquals("Do not show again", notification.actions[0].title);
            // getSavedIntents lists every intent the tap would start; the last one is the activity
            // shown, which must be home carrying the same device.
            final Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
            final Intent home = opened[opened.length - 1];
            assertEquals(GlobalActivity.class.getName(), home.getComponent().getClassName());
            assertEquals("post-" + c[0], ((ChargerDevice) home.getSerializableExtra("EXTRA_CHARGER_DEVICE")).getAddress());
            // Cleared between cases so the next one starts from an empty manager.
            manager.cancelAll();
        }
    }

    @Test
    public void nothingIsPostedWhenASwitchIsOffOrTheBroadcastIsIncomplete() throws Exception {
        // The app-wide switch is turned back on right after, so each later case tests only one
        // gate.
        NotificationSettings.getInstance().setNotificationsEnabled(false);
        assertNull(broadcast(CHARGED, new ChargerDevice("gate-user")));
        NotificationSettings.getInstance().setNotificationsEnabled(true);

        final ChargerDevice muted = new ChargerDevice("gate-device");
        final Field notify = ChargerDevice.class.getDeclaredField("notifyEnabled");
        notify.setAccessible(true);
        // ChargerDevice has no setter for notifyEnabled, so reflection turns it off.
        notify.setBoolean(muted, false);
        assertNull(broadcast(CHARGED, muted));

        final ChargerDevice stored = DeviceManager.getInstance().getDevice(new ChargerDevice("gate-kind"));
        stored.setChargedEnabled(false);
        // The stored device's switches count, not those of the device in the broadcast.
        assertNull(broadcast(CHARGED, new ChargerDevice("gate-kind")));

        // An action outside the three, and a broadcast without a device, are both expected to post
        // nothing.
        assertNull(broadcast("ACTION_HOLDER_UNKNOWN", new ChargerDevice("gate-action")));
        assertNull(broadcast(CHARGED, null));
    }

    @Test
    public void doNotShowAgainClearsAndTurnsOffThatKindForThatDeviceOnly() throws Exception {
        final Notification notification = broadcast(NOT_CHARGING, new ChargerDevice("quiet"));
        // Sending the action's PendingIntent runs DoNotShowNotificationBroadcastReceiver just as a
        // tap would.
        notification.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // The same address returns the instance the receiver changed.
        final ChargerDevice device = DeviceManager.getInstance().getDevice(new ChargerDevice("quiet"));
        assertFalse(device.isEjectTimeoutEnabled());
        // Not charging and ejected share the eject-timeout switch, so turning it off silences
        // both; the charged kind and other devices still post.
        assertNull(broadcast(NOT_CHARGING, new ChargerDevice("quiet")));
        assertNull(broadcast(EJECTED, new ChargerDevice("quiet")));
        assertEquals("Holder charged", broadcast(CHARGED, new ChargerDevice("quiet")).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Holder not charging", broadcast(NOT_CHARGING, new ChargerDevice("other")).extras.getString(Notification.EXTRA_TITLE));

        // The charged notification's own action turns off only the charged switch.
        broadcast(CHARGED, new ChargerDevice("quiet")).actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(device.isChargedEnabled());
    }
}
