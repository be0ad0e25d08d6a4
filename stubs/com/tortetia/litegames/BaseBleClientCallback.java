// Stand-in for the nearby-playing SDK's player-side GATT callback base: turns
// Android's BluetoothGattCallback events into the engine's connect, discover, MTU, receive and
// sent steps.
package com.tortetia.litegames;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import com.huawei.game.nearby.playing.exception.GameNearbyPlayingErrorCode;

public abstract class BaseBleClientCallback extends BluetoothGattCallback {

    public abstract boolean checkPermission();

    public abstract void onConnectFailed(BluetoothGatt bluetoothGatt, int status);

    public abstract void onConnectSuccess(BluetoothGatt bluetoothGatt);

    public abstract void onDiscoverServices(BluetoothGatt bluetoothGatt);

    public abstract void onMtu(BluetoothGatt bluetoothGatt, int mtu);

    public abstract void onReceivedData(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic,
        byte[] data);

    public abstract void onSendData(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic);

    /**
     * A new link discovers the master's services first; a lost or failed link fails the connect.
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (status != BluetoothGatt.GATT_SUCCESS || newState != BluetoothProfile.STATE_CONNECTED) {
            onConnectFailed(gatt, status);
            return;
        }
        if (!checkPermission()) {
            onConnectFailed(gatt, GameNearbyPlayingErrorCode.NO_BLUETOOTH_PERMISSION.getCode());
            return;
        }
        if (!gatt.discoverServices()) {
            onConnectFailed(gatt, GameNearbyPlayingErrorCode.INNER_ERR.getCode());
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            onDiscoverServices(gatt);
        } else {
            onConnectFailed(gatt, status);
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            onMtu(gatt, mtu);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        onReceivedData(gatt, characteristic, characteristic.getValue());
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        onSendData(gatt, characteristic);
    }
}
