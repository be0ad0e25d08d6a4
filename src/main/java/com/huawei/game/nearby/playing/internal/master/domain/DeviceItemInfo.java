/*
 * Keeps the per-connection state the master holds for one client device. That state is the
 * address, the BluetoothDevice, the characteristic of its latest write, a payload size derived
 * from the MTU, and its own MasterSendThread. The thread is created and started as soon as the
 * object is built and is stopped through closeSendThread.
 */
package com.huawei.game.nearby.playing.internal.master.domain;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import com.tortetia.litegames.MasterSendThread;

/**
 * DeviceItemInfo
 *
 */
public class DeviceItemInfo {

    private BluetoothDevice device;
    /**
     * Set only by the constructor, and there is no getter for it.
     */
    private String address;
    private MasterSendThread masterSendDeviceThread;

    private BluetoothGattCharacteristic characteristic;
    /**
     * Used until onMtu reports a real size; unlike a reported size, this default is not reduced by
     * 5.
     */
    private int mtu = 15;

    public DeviceItemInfo(String address, BluetoothDevice device) {
        this.address = address;
        this.device = device;
        // Each device gets its own sender thread, named by its address and started right away, so
        // building this object always starts a thread.
        this.masterSendDeviceThread = new MasterSendThread(address);
        this.masterSendDeviceThread.start();
    }

    public void closeSendThread() {
        if (masterSendDeviceThread != null) {
            this.masterSendDeviceThread.stopSend(true);
        }
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public MasterSendThread getMasterSendDeviceThread() {
        return masterSendDeviceThread;
    }

    public int getMtu() {
        return mtu;
    }

    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setMtu(int mtu) {
        // Stores the usable size rather than the raw MTU, so a reported 185 becomes 180.
        this.mtu = mtu - 5;
    }
}
