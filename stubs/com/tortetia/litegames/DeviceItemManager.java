// Stand-in for the nearby-playing SDK's master-side table of linked player devices, each with its
// send thread (DeviceItemInfo).
package com.tortetia.litegames;

import android.bluetooth.BluetoothDevice;

import com.huawei.game.nearby.playing.internal.master.domain.DeviceItemInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DeviceItemManager {
    private static final DeviceItemManager INSTANCE = new DeviceItemManager();

    private final Map<String, DeviceItemInfo> devices = new ConcurrentHashMap<>();

    private DeviceItemManager() {
    }

    public static DeviceItemManager getInstance() {
        return INSTANCE;
    }

    public DeviceItemInfo getDeviceItemInfo(String address) {
        return address == null ? null : devices.get(address);
    }

    public void addDevice(String address, BluetoothDevice device) {
        devices.put(address, new DeviceItemInfo(address, device));
    }

    /**
     * A device that links again starts from a fresh entry.
     */
    public void resetDevice(String address) {
        removeDevice(address);
    }

    /**
     * Drops the device's entry and stops its send thread.
     */
    public void removeDevice(String address) {
        DeviceItemInfo info = address == null ? null : devices.remove(address);
        if (info != null) {
            info.closeSendThread();
        }
    }

    /**
     * Ends the master's link to the device.
     */
    public void closeDevice(String address) {
        BleGattManager.getInstance().disconnect(address);
    }
}
