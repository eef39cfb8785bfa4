package com.brarera.iqos.reader.devices;

import com.brarera.iqos.reader.storage.model.ChargerDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the app's devices by address for the app's run. The reader that pairs holders is not
 * part of this code.
 */
public class DeviceManager {
    private static DeviceManager instance;

    private final Map<String, ChargerDevice> devices = new HashMap<>();

    private DeviceManager() {

    }

    public static DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    /**
     * The stored device with the given one's address; a device not stored yet is stored and
     * returned.
     */
    public ChargerDevice getDevice(ChargerDevice device) {
        ChargerDevice stored = devices.get(device.getAddress());
        if (stored == null) {
            stored = device;
            devices.put(device.getAddress(), device);
        }
        return stored;
    }
}
