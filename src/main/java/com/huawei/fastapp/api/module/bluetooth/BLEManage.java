/*
 * Manages Bluetooth LE GATT connections through one shared instance. init stores the adapter and a
 * LocalBroadcastManager. connect starts a GATT connection only for a device the system reports as
 * disconnected, and disconnect asks a tracked GATT to drop its link. Outcomes arrive in the single
 * gattCallback. On connection it adds the GATT to gattList and starts service discovery, and on
 * disconnection or failure it closes and removes the GATT. It also turns characteristic reads,
 * notifications, writes and discovered services into local broadcasts. init must succeed before
 * connect or disconnect do anything, and the callback handlers drop events while the broadcaster
 * is null.
 */
package com.huawei.fastapp.api.module.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.fastapp.api.module.bluetooth.bluetoothmodel.ErrorInfo;
import com.huawei.fastapp.api.module.bluetooth.listener.bleinterface.ConnectStateListener;
import com.huawei.fastapp.api.module.bluetooth.listener.callback.CreatConnectCallback;
import com.huawei.fastapp.api.module.bluetooth.util.BTUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.JSCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * BLEManage
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BLEManage {
    private static final String TAG = "BlueTooth";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile BLEManage instance = null;
    private BluetoothAdapter bluetoothAdapter = null;
    /**
     * Tracks the GATTs this class considers connected, with at most one per device address, which
     * addGattToList enforces. Iteration must hold the list's own lock, because a synchronized list
     * only guards single calls. findGattByAddress and closeGatt therefore lock it explicitly.
     */
    private final List<BluetoothGatt> gattList = Collections.synchronizedList(new ArrayList<>());
    /**
     * A local broadcaster, so every event intent stays inside this app's process. It is null until
     * init succeeds, and while it is null the callback handlers ignore events.
     */
    private LocalBroadcastManager intentSender = null;

    private BLEManage() {
    }

    /**
     * 设置初始化，请确保在用到功能之前都已经成功初始化
     *
     * @param context 上下文
     * @return 是否初始化成功
     */
    public boolean init(Context context) {
        if (context == null) {
            return false;
        }

        // Without an adapter, init returns false and leaves intentSender as it was. connect and
        // disconnect then refuse to run.
        bluetoothAdapter = BTUtil.getInstance().getBluetoothAdapter(context);
        if (bluetoothAdapter == null) {
            return false;
        }

        // The broadcaster is created only once, and later init calls keep the first one.
        if (this.intentSender == null) {
            this.intentSender = LocalBroadcastManager.getInstance(context);
        }

        return true;
    }

    /**
     * 连接蓝牙设备
     *
     * @param context 上下文
     * @param deviceAddress 要连接的设备地址
     * @param connectStateListener 蓝牙连接回调
     * @param connectCallback 快应用回调
     * @param creatConnectCallback 快应用蓝牙连接Callback
     * @param handler 执行的handler
     * @return 是否发起连接成功
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public boolean connect(final Context context, String deviceAddress, ConnectStateListener connectStateListener,
            JSCallback connectCallback, CreatConnectCallback creatConnectCallback, Handler handler) {
        FastLogUtils.i(TAG, "connectBluetoothGatt");
        if (bluetoothAdapter == null || (deviceAddress == null) || intentSender == null || context == null
                || connectStateListener == null) {
            FastLogUtils.e(TAG, "connectBluetoothGatt init fail");
            return false;
        }
        try {
            // getRemoteDevice rejects a malformed address with an IllegalArgumentException. That
            // is a RuntimeException, so it is caught below and reported as code 10008.
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceAddress);

            if (device == null) {
                FastLogUtils.e(TAG, "connectBluetoothGatt getRemoteDevice null");
                FastLogUtils.print2Ide(Log.ERROR, "connectBluetoothGatt getRemoteDevice null");
                connectStateListener.onConnectState(false, new ErrorInfo(10006, "no connection"));
                return false;
            } else if (!isDeviceDisconnected(context, device)) {
                BluetoothGatt gatt = findGattByAddress(deviceAddress);
                if (gatt == null) {
                    connectStateListener.onConnectState(false,
                            new ErrorInfo(10003,
                                    "device has been connected by other app"));

                    FastLogUtils.w(TAG, "device has conneted by other app");
                } else {
                    connectStateListener.onConnectState(false,
                            new ErrorInfo(10003, "device has been connected"));
                    FastLogUtils.w(TAG, "device has conneted by this app");
                }
            } else {
                FastLogUtils.e(TAG, "connectBluetoothGatt isBluetoothDeviceDisonnected");
                FastLogUtils.print2Ide(Log.ERROR, "connectBluetoothGatt isBluetoothDeviceDisonnected");
                // The returned GATT is not stored here. It joins gattList only when the callback
                // reports a connected state, so true means the attempt started, not that a link
                // exists.
                device.connectGatt(context, false, gattCallback);
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            FastLogUtils.w(TAG, e.getMessage());
            // Exceptions are reported through the quick app callback with code 10008 rather than
            // through connectStateListener.
            creatConnectCallback
                    .invoke(connectCallback, handler, 10008, "system error");
            return false;
        }
    }

    /**
     * 断开蓝牙设备连接
     *
     * @param context 上下文
     * @param deviceAddress 要连接的设备地址
     * @return 是否断开连接是否成功
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public boolean disconnect(Context context, String deviceAddress) {
        // An empty gattList means no connection is tracked, so there is nothing to disconnect.
        if (bluetoothAdapter == null || TextUtils.isEmpty(deviceAddress) || gattList.isEmpty() || intentSender == null) {
            FastLogUtils.w(TAG, "disconnect init fail");
            return false;
        }

        BluetoothGatt gatt = findGattByAddress(deviceAddress);
        if (gatt == null) {
            FastLogUtils.w(TAG, "not in GattList, maybe disconnected by system");
            return false;
        }
        BluetoothManager bluetoothManager = BTUtil.getInstance().getBluetoothManager(context);
        if (bluetoothManager == null) {
            FastLogUtils.eF(TAG, "bluetoothManager is null, return false");
            return false;
        }
        // If the system already shows the device as disconnected, no disconnect call is made and
        // the method returns false.
        if (bluetoothManager.getConnectionState(gatt.getDevice(), BluetoothProfile.GATT) == BluetoothProfile.STATE_DISCONNECTED) {
            return false;
        }
        FastLogUtils.w(TAG, "trigger Gatt disconnect");
        // disconnect only starts the teardown. The GATT is closed and removed from gattList later,
        // when the callback reports the disconnected state.
        gatt.disconnect();
        return true;
    }

    /**
     * 获取gattList
     *
     * @return List<BluetoothGatt>
     */
    public List<BluetoothGatt> getGattList() {
        return this.gattList;
    }

    /**
     * 获取BLEManage实例
     *
     * @return BLEManage实例
     */
    public static BLEManage getInstance() {
        if (instance == null) {
            synchronized (BLEManage.class) {
                if (instance == null) {
                    instance = new BLEManage();
                }
            }
        }
        return instance;
    }

    private BluetoothGatt findGattByAddress(String deviceAddress) {
        // This lock is reentrant, so addGattToList can call this method while already holding the
        // same list lock.
        synchronized (gattList) {
            for (BluetoothGatt gatt : gattList) {
                if (gatt == null) {
                    continue;
                }
                BluetoothDevice device = gatt.getDevice();
                if (device == null) {
                    continue;
                }

                // TextUtils.equals treats two nulls as equal, and a device with a null address
                // never matches a non-null one.
                if (TextUtils.equals(device.getAddress(), deviceAddress)) {
                    return gatt;
                }
            }
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private boolean isDeviceDisconnected(Context context, BluetoothDevice device) {

        BluetoothManager bluetoothManager = BTUtil.getInstance().getBluetoothManager(context);

        // If the manager is missing, the device is treated as disconnected, so connect goes on and
        // attempts the connection.
        if (bluetoothManager == null) {
            FastLogUtils.eF(TAG, "isBluetoothDeviceDisonnected bluetoothManager null");
            return true;
        }

        int connectionState = bluetoothManager.getConnectionState(device, BluetoothProfile.GATT);
        FastLogUtils.w(TAG, "The BTdev connectionState is " + connectionState + " before connectBluetoothGatt");
        return connectionState == BluetoothProfile.STATE_DISCONNECTED;
    }

    private void broadcastDataChange(String deviceId, BluetoothGattCharacteristic characteristic) {
        if (deviceId == null || characteristic == null) {
            return;
        }

        UUID uuid = characteristic.getUuid();
        if (uuid == null) {
            return;
        }

        String characteristicIdString = uuid.toString();
        broadcastCharacteristic("com.bluetooth.le.ACTION_DATA_CHANGE", deviceId, characteristicIdString, characteristic);
    }

    private void broadcastCharacteristic(String action, String deviceId, String characteristicId,
            BluetoothGattCharacteristic characteristic) {
        Intent intent = new Intent(action);

        if (characteristic != null) {
            byte[] data = characteristic.getValue();
            // An empty or missing value adds no EXTRA_DATA extra, so receivers must handle the
            // extra being absent.
            if (data != null && data.length > 0) {
                intent.putExtra("com.bluetooth.le.EXTRA_DATA", data);
            }
        }

        // Null identifiers are sent as empty strings, so the device and characteristic extras are
        // always present.
        intent.putExtra("com.bluetooth.le.EXTRA_DEVICEID", deviceId == null ? "" : deviceId);
        intent.putExtra("com.bluetooth.le.EXTRA_CHARACTERISTIC_ID", characteristicId == null ? "" : characteristicId);

        this.intentSender.sendBroadcast(intent);
    }

    private void broadcastWriteResult(String action, BluetoothGattCharacteristic characteristic, int status) {
        Intent intent = new Intent(action);

        // The only caller, handleCharacteristicWrite, has already rejected a null characteristic.
        byte[] data = characteristic.getValue();
        if (data != null && data.length > 0) {
            intent.putExtra("com.bluetooth.le.EXTRA_DATA", data);
        }

        // The status is broadcast for every write, failures included. Reads, in contrast, are
        // forwarded only on GATT_SUCCESS.
        intent.putExtra("com.bluetooth.le.EXTRA_STATUS", status);
        this.intentSender.sendBroadcast(intent);
    }

    private void broadcastDeviceAddress(String action, String deviceAddress) {
        Intent intent = new Intent(action);

        intent.putExtra("com.bluetooth.le.EXTRA_DEVICE_ADDRESS", deviceAddress == null ? "" : deviceAddress);
        this.intentSender.sendBroadcast(intent);
    }

    private void broadcastServices(String action, List<BluetoothGattService> gattServices) {
        if (gattServices == null) {
            return;
        }

        ArrayList<Parcelable> serviceList = new ArrayList<>();
        Bundle serviceData = new Bundle();

        // Null entries are dropped. BluetoothGattService is Parcelable, so the services travel in
        // the bundle as they are.
        for (BluetoothGattService gattService : gattServices) {
            if (gattService != null) {
                serviceList.add(gattService);
            }
        }

        serviceData.putParcelableArrayList("com.bluetooth.le.EXTRA_BLUETOOTH_SERVICE", serviceList);

        Intent intent = new Intent(action);
        intent.putExtras(serviceData);

        this.intentSender.sendBroadcast(intent);
    }

    private void broadcastConnectFailed(String action, String deviceAddress) {
        Intent intent = new Intent(action);

        intent.putExtra("com.bluetooth.le.EXTRA_DEVICE_ADDRESS", deviceAddress == null ? "" : deviceAddress);
        this.intentSender.sendBroadcast(intent);
    }

    private void handleCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (intentSender == null) {
            return;
        }
        if (gatt == null || characteristic == null) {
            return;
        }
        FastLogUtils.w(TAG, "characteristicChangedCallback onCharacteristicChanged");
        BluetoothDevice device = gatt.getDevice();
        if (device == null) {
            return;
        }
        this.broadcastDataChange(device.getAddress(), characteristic);
    }

    private void handleCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (intentSender == null) {
            return;
        }
        if (gatt == null || characteristic == null) {
            return;
        }
        FastLogUtils.w(TAG, "onCharacteristicWrite =" + status);
        this.broadcastWriteResult("com.bluetooth.le.ACTION_WRITE_CHARACTERISTIC", characteristic, status);
    }

    private void closeGatt(BluetoothGatt gatt) {
        if (gatt == null) {
            FastLogUtils.e(TAG, "closeBluetoothGattList null == gatt");
            return;
        }
        // The GATT is closed before the lock is taken. It is then removed by identity, so only
        // this exact object leaves the list, even if another GATT shares its address.
        gatt.close();

        synchronized (gattList) {
            Iterator<BluetoothGatt> iterator = gattList.iterator();
            BluetoothGatt savedGatt = null;

            while (iterator.hasNext()) {
                savedGatt = iterator.next();

                if (savedGatt == gatt) {
                    iterator.remove();
                    FastLogUtils.w(TAG, "gatt closed from GattList[" + gattList.size() + "] after disconnected");
                    break;
                }
            }
        }
    }

    private void onDeviceConnected(String deviceId, BluetoothGatt gatt) {
        if (!TextUtils.isEmpty(deviceId)) {
            // addGattToList may disconnect this GATT as a duplicate, but the connected broadcast
            // and service discovery below still run for it.
            this.addGattToList(gatt);
            this.broadcastDeviceAddress("com.bluetooth.le.ACTION_GATT_CONNECTED", deviceId);
            // Discovery completes asynchronously and its result arrives in onServicesDiscovered.
            gatt.discoverServices();
        }
    }

    private void onDeviceDisconnected(String deviceId, BluetoothGatt gatt) {
        if (!TextUtils.isEmpty(deviceId)) {
            // The GATT is closed and removed before listeners hear of the disconnection.
            this.closeGatt(gatt);
            this.broadcastDeviceAddress("com.bluetooth.le.ACTION_GATT_DISCONNECTED", deviceId);
        }
    }

    private void handleConnected(BluetoothGatt gatt) {
        if (gatt == null) {
            return;
        }

        BluetoothDevice device = gatt.getDevice();
        if (device == null) {
            return;
        }

        this.onDeviceConnected(device.getAddress(), gatt);
    }

    private void handleDisconnected(BluetoothGatt gatt) {
        if (gatt == null) {
            return;
        }

        BluetoothDevice device = gatt.getDevice();
        if (device == null) {
            return;
        }

        this.onDeviceDisconnected(device.getAddress(), gatt);
    }

    private void handleServicesDiscovered(BluetoothGatt gatt) {
        if (gatt == null) {
            return;
        }

        List<BluetoothGattService> services = gatt.getServices();
        if (services == null) {
            return;
        }

        // All services are broadcast at once, as soon as the first service with at least one
        // non-null characteristic is found. For example, with [A with no characteristics, B with
        // one], A is skipped and B triggers a broadcast of both A and B. If no service qualifies,
        // nothing is sent.
        for (BluetoothGattService service : services) {
            if (service == null) {
                continue;
            }

            List<BluetoothGattCharacteristic> chars = service.getCharacteristics();
            if (chars == null) {
                continue;
            }

            // Becomes true if any characteristic in this service is non-null.
            boolean breakFlag = false;
            for (BluetoothGattCharacteristic charac : chars) {
                if (charac == null) {
                    continue;
                }
                breakFlag = true;
            }

            if (!breakFlag) {
                continue;
            }

            broadcastServices("com.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED", services);
            return;
        }
    }

    /**
     * A single callback object serves every connection this class starts, so each handler
     * identifies the device through the GATT it receives.
     */
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            FastLogUtils.i(TAG, "BluetoothGattCallback onCharacteristicChanged");
            if (null == characteristic) {
                FastLogUtils.e(TAG, "null==characteristic onCharacteristicChanged");
                return;
            }

            // Only characteristics that declare notify or indicate are forwarded as data changes,
            // and other change events are logged and dropped.
            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                    || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                FastLogUtils.i(TAG, "BluetoothGattCallback onCharacteristicChanged OK");
                handleCharacteristicChanged(gatt, characteristic);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            FastLogUtils.i(TAG, "onCharacteristicRead status " + status);
            if (BluetoothGatt.GATT_SUCCESS == status) {
                // A successful read reuses the data change broadcast, so receivers cannot tell a
                // read result from a notification by its action.
                handleCharacteristicChanged(gatt, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            FastLogUtils.i(TAG, "onCharacteristicWrite");
            handleCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            FastLogUtils.i(TAG, "connectBluetoothGatt onConnectionStateChange");
            handleConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            FastLogUtils.i(TAG, "onServicesDiscovered");
            handleServicesDiscoveredCallback(gatt, status);
        }
    };

    private void handleConnectionState(BluetoothGatt gatt, int newState) {
        // Connecting and disconnecting states are only logged. Just connected and disconnected
        // change gattList.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            FastLogUtils.w(TAG, "BluetoothProfile.STATE_CONNECTED");
            handleConnected(gatt);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            FastLogUtils.w(TAG, "BluetoothProfile.STATE_DISCONNECTED");
            handleDisconnected(gatt);
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
    }

    private void addGattToList(BluetoothGatt gatt) {
        if (gatt == null) {
            return;
        }
        BluetoothDevice device = gatt.getDevice();
        if (device == null) {
            return;
        }
        String deviceId = device.getAddress();
        synchronized (gattList) {
            // The lookup and the insert share one lock, so two connection callbacks for the same
            // address cannot both be added.
            BluetoothGatt tempGatt = findGattByAddress(deviceId);
            if (tempGatt == null) {
                gattList.add(gatt);
                FastLogUtils.w(TAG, "inserted, BluetoothGattList[" + gattList.size() + "]");
            } else {
                FastLogUtils.w(TAG, "find duplicate in BluetoothGattList, disconnect this");
                // The duplicate is disconnected, and its later disconnected callback closes it.
                // Because removal is by identity, the GATT already tracked stays in the list.
                gatt.disconnect();
            }
        }
    }

    private void handleConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (intentSender == null) {
            return;
        }
        if (gatt == null) {
            return;
        }
        FastLogUtils.w(TAG, "onConnectionStateChangeCallback status:" + status + ", newState:" + newState);
        // Any non-success status closes the GATT and broadcasts a connection failure, whatever
        // newState says.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            handleConnectionState(gatt, newState);
        } else {
            FastLogUtils.i(TAG, "closeBluetoothGattList");
            closeGatt(gatt);
            broadcastConnectFailed("com.bluetooth.le.ACTION_GATT_CONNECTED_FAIL", gatt.getDevice().getAddress());
        }
    }

    private void handleServicesDiscoveredCallback(BluetoothGatt gatt, int status) {
        if (intentSender == null) {
            return;
        }
        if (gatt == null) {
            return;
        }
        // A failed discovery sends no broadcast.
        if (BluetoothGatt.GATT_SUCCESS == status) {
            this.handleServicesDiscovered(gatt);
        }
    }
}
