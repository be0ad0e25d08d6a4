/*
 * Exposes Android Bluetooth to quick-app script: adapter open and close, classic and BLE device
 * discovery, GATT connections, service and characteristic read, write and notify, and battery
 * queries. Each JSMethod entry parses its JSONObject arguments and answers bad input with numeric
 * error codes through BTUtil. A start method then checks the adapter through isBluetoothOpen, and
 * an Execute method does the work. Most results arrive later through Context or
 * LocalBroadcastManager receivers, which call the inner listener classes, which in turn call this
 * module's callback methods with the stored JSCallback. Services found after a connect are cached
 * per device id in mBluetoothGattServiceLists, where the services, characteristics, read, write
 * and notify paths all look devices up. One GattUpdateReceiver is shared by the connect, close,
 * connection-state, value-change and write-status listeners, and onActivityDestroy unregisters
 * every receiver and destroys the script event callbacks.
 */
package com.huawei.fastapp.api.module.bluetooth;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.bluetooth.bluetoothmodel.BTAdapterInfoModel;
import com.huawei.fastapp.api.module.bluetooth.bluetoothmodel.BTDeviceModel;
import com.huawei.fastapp.api.module.bluetooth.bluetoothmodel.BTServiceIdModel;
import com.huawei.fastapp.api.module.bluetooth.bluetoothmodel.ConnectedDevicesModel;
import com.huawei.fastapp.api.module.bluetooth.listener.BLECharacteristicValueListener;
import com.huawei.fastapp.api.module.bluetooth.listener.BLECloseListener;
import com.huawei.fastapp.api.module.bluetooth.listener.BLEConnectStateListener;
import com.huawei.fastapp.api.module.bluetooth.listener.BLEScanCallback;
import com.huawei.fastapp.api.module.bluetooth.listener.BLEStartConnectListener;
import com.huawei.fastapp.api.module.bluetooth.listener.bleinterface.BLEDataListener;
import com.huawei.fastapp.api.module.bluetooth.listener.bleinterface.BLEListener;
import com.huawei.fastapp.api.module.bluetooth.listener.bleinterface.BLEStatusListener;
import com.huawei.fastapp.api.module.bluetooth.listener.blereceiver.BTBroadcastReceiver;
import com.huawei.fastapp.api.module.bluetooth.listener.blereceiver.BTFoundBroadcastReceiver;
import com.huawei.fastapp.api.module.bluetooth.listener.blereceiver.BTPreBroadcastReceiver;
import com.huawei.fastapp.api.module.bluetooth.listener.blereceiver.BluetoothStateReceiver;
import com.huawei.fastapp.api.module.bluetooth.listener.blereceiver.GattUpdateReceiver;
import com.huawei.fastapp.api.module.bluetooth.listener.callback.BLECharacteristicWriteStatusListener;
import com.huawei.fastapp.api.module.bluetooth.listener.callback.BTConnectStateListener;
import com.huawei.fastapp.api.module.bluetooth.listener.callback.CreatConnectCallback;
import com.huawei.fastapp.api.module.bluetooth.util.BTUtil;
import com.huawei.fastapp.api.permission.IdynamicPerCallBack;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSField;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * mWXSDKInstance is inherited from QAModule. Its Context is used for every receiver registration,
 * permission request and activity launch, and most paths check the instance and its Context for
 * null before using them.
 */
public class BlueTooth extends QAModule {
    private static final String TAG = "BlueTooth";

    /**
     * Upper bound in bytes for one characteristic write. writeBLECharacteristicValue rejects a
     * longer value with code 10008 "value is too long" before any device lookup, so a 20-byte
     * value passes and a 21-byte value fails.
     */
    private static final int BLE_SEND_LIMIT = 20;
    /**
     * String keys for the battery and charge-state JSON built in getDevicesBattery. The reflected
     * battery-info class has integer constants with the same names. Those integers select what is
     * queried, while these strings only label the output entries.
     */
    private static final String TYPE_CHARGER = "4";
    private static final String TYPE_NORMAL_DEVICE = "1";
    private static final String TYPE_TWS_DEVICE_LEFT = "2";
    private static final String TYPE_TWS_DEVICE_RIGHT = "3";

    /**
     * Saved by openBluetoothAdapterExecute because onActivityResult receives no callback. It is
     * the callback that is told about a cancelled or failed enable request.
     */
    private JSCallback mOpenAdapterCallback = null;
    /**
     * Filled lazily by isBluetoothAdatperAvailable on the first isBluetoothOpen call and then
     * reused. Code that runs after isBluetoothOpen returned true reads it directly.
     */
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Created once in bluetoothDevicesDiscoverylocationExecute and not replaced there, so it keeps
     * the services, interval and callback of the call that created it.
     */
    private BLEDataListener mStartLocationListener = null;
    /**
     * Non-null while an enable request is pending; closeAdapter checks it to answer "bluetooth is
     * opening,please wait". It is cleared when the state receiver reports, or when the enable
     * dialog is cancelled or leaves the adapter off.
     */
    private BLEListener mOpenBluetoothListener = null;
    /**
     * Set by closeBluetoothAdapterExecute only when that method creates the state receiver. It is
     * cleared by closeBluetoothListenerCallback or by that method's early-exit paths.
     */
    private BLEListener mCloseBluetoothListener = null;
    /**
     * One slot shared by connect and close: it holds a BLEStartConnectListener while connecting
     * and a BLECloseListener while closing. It is copied into mGattUpdateReceiver only when the
     * receiver's slot is empty. successListenerCallback, bluetoothConnectNotInit and a failed
     * connect or disconnect empty both places.
     */
    private BLEStatusListener mBLEStartConnectListener = null;
    /**
     * Created once in onBLEConnectionStateChangeExecute, so it stays bound to the callback of the
     * first registration. Later registrations only change the onbleconnectionstatechange field.
     */
    private BLEStatusListener mBLEConnectStateListener = null;
    private BLEBTFoundListener mBLEBTFoundListener = null;
    /**
     * Replaced on every onBLECharacteristicValueChange registration.
     * OnBLECharacteristicChangedListener forwards notifications only while it is non-null.
     */
    private BLEStatusListener mBLECharacteristicValueListener = null;
    /**
     * Listener behind the device-found receivers; stopScanExecute clears it and
     * onBluetoothDeviceFound recreates it.
     */
    private BLEBTDeviceModelListListener mBLEBTDeviceModelListListener = null;
    /**
     * Recreated for every write and pushed into mGattUpdateReceiver, so only the newest write's
     * callback receives write status.
     */
    private BLECharacteristicWriteStatusListener mBLECharacteristicWriteStatusListener = null;
    /**
     * Created on the first connect that gets past BLEManage.init and then reused, so it keeps the
     * callback, connectCallback and handler of that first connect.
     */
    private BTConnectStateListener mBTConnectStateListener = null;
    /**
     * Created once and reused. It is the characteristic-changed listener handed to every
     * GattUpdateReceiver built here, so a receiver built before it existed gets null in that slot.
     */
    private BLEDataListener mOnBLECharacteristicChangedListener = null;
    /**
     * Created just before a BLE scan is started and cleared by stopScanExecute. stopScan and
     * stopBluetoothDevicesDiscoveryExecute treat a non-null value as a scan to stop.
     */
    private BLEScanCallback mBLEScanCallback = null;
    // Multiple ble connections are supported, so Hashmap is used, the first is the deviceId, and the second is the service object.
    private HashMap<String, List<BluetoothGattService>> mBluetoothGattServiceLists = new HashMap<String, List<BluetoothGattService>>();
    /**
     * True from just before startScan until stopScanExecute or a start failure. Every change is
     * mirrored into BTUtil through setIsBLEScanning, and startBluetoothDevicesDiscoverySuccess
     * refuses a second scan while it is true.
     */
    private boolean mIsBLEScanning = false;
    /**
     * Single adapter-state receiver shared by the open, close and scan flows. Each flow creates it
     * only when it is null, so while one flow's receiver is registered, another flow keeps that
     * receiver and its listener.
     */
    private BluetoothStateReceiver mBluetoothStateReceiver = null;
    /**
     * Receivers registered on the Context (this one, mGetDevicesReceiver, mDevicesFoundReceiver,
     * mBluetoothStateReceiver) must be unregistered through the Context. The Pre and Gatt
     * receivers go through LocalBroadcastManager. destroyRes and stopScanExecute follow that
     * pairing.
     */
    private BTBroadcastReceiver mBTBroadcastReceiver = null;
    private BTPreBroadcastReceiver mBTPreStateChangeReceiver = null;
    private BTFoundBroadcastReceiver mGetDevicesReceiver = null;
    private BTBroadcastReceiver mDevicesFoundReceiver = null;
    private BTPreBroadcastReceiver mBTPreDevicesFoundReceiver = null;
    private GattUpdateReceiver mGattUpdateReceiver = null;
    /**
     * Devices reported to ondevicefound during the current scan, with their JSON form held in the
     * array below. A listener message whose first value is true resets both to null, and so does
     * stopScanExecute.
     */
    private List<BTDeviceModel> mBTdeviceModelList = null;
    private JSONArray mBTdeviceModelJsonarray = null;
    /**
     * Three index-aligned lists rebuilt on each getConnectedDevices call, holding the main service
     * id, device id and name of each connected device. putMainList fills them and
     * getConnectedBluetoothDevicesList matches against them.
     */
    private List<String> mDeviceMainServiceIdList = null;
    private List<String> mDeviceMainDeviceIdList = null;
    private List<String> mDeviceMainNameList = null;
    /**
     * Connect-timeout timer. The handler runs on the main looper and is created once; the runnable
     * is rebuilt for every connect with a positive timeout.
     */
    private Handler handler = null;
    private Runnable runnable = null;
    /**
     * JSON keys for the discovery arguments; SERVICES is also the key of the getBLEDeviceServices
     * reply.
     */
    private String SERVICES = "services";
    private String ALLOW_DUPLICATES_KEY = "allowDuplicatesKey";
    private String INTERVAL = "interval";
    /**
     * Discovery arguments saved by startDevicesDiscovery before any permission request.
     * mConnectPerCallBack and onRequestDiscovery use them to resume the same discovery when the
     * asynchronous grant arrives; each new call overwrites them.
     */
    private JSCallback mDiscoveryCallback = null;
    private String[] mServices;
    private boolean mAllowDuplicatesKey;
    private int mInterval;
    /**
     * True after openAdapter finds the adapter enabled or an enable succeeds, and false after a
     * close is confirmed. When the adapter is off, it decides whether discovery fails as "not
     * available" or as "not turned on".
     */
    private boolean mIsInit = false;

    /**
     * Receives the result of the dynamic permission request made by startDevicesDiscovery. A grant
     * resumes with the saved discovery fields through handleDiscovery, which may still ask for a
     * second runtime permission. A denial reports noPermission to the saved callback.
     */
    IdynamicPerCallBack mConnectPerCallBack = new IdynamicPerCallBack() {
        @Override
        public void onRequestDynamicPermissionResult(boolean isGranted) {
            if (isGranted) {
                handleDiscovery(mServices, mAllowDuplicatesKey, mInterval, mDiscoveryCallback);
            } else {
                BTUtil.getInstance().noPermission(mDiscoveryCallback);
            }
        }
    };

    /**
     * Ties the device id of one connect to the service list delivered later, because the listener
     * value carries only the list.
     */
    private class BTServiceDiscoveredListener implements BLEListener {
        private String mDeviceId;

        public BTServiceDiscoveredListener(String deviceId) {
            mDeviceId = deviceId;
        }

        @Override
        public void onResult(Object value) {
            serviceDiscoveredListenerCallback(value, mDeviceId);
        }
    }

    /**
     * Given to the scan-time state receiver and to each BLEStartConnectListener. On a false value
     * it stops a running BLE scan and unregisters the shared state receiver. True, null and
     * non-Boolean values are ignored.
     */
    private BLEListener mBTStopScanListener = new BLEListener() {
        @Override
        public void onResult(Object value) {
            if (value == null) {
                return;
            }

            if (value instanceof Boolean) {
                boolean isSucess = (boolean)value;
                if (!isSucess) {
                    if (mIsBLEScanning) {
                        stopScan();
                    }

                    // Go - Unregister the mBluetoothStateReceiver
                    if (mBluetoothStateReceiver != null) {
                        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                            mWXSDKInstance.getContext().unregisterReceiver(mBluetoothStateReceiver);
                        }

                        mBluetoothStateReceiver = null;
                    }
                }
            }
        }
    };

    /**
     * Shared success listener for connect and close. A true value drops the start-connect listener
     * so the next connect or close can install its own.
     */
    private BLEListener mSuccessListener = new BLEListener() {
        @Override
        public void onResult(Object value) {
            successListenerCallback(value);
        }
    };

    /**
     * Receives the device id of a disconnected device from the connect-state and close listeners.
     */
    private BLEListener mBTBLEDisconnectListener = new BLEListener() {

        @Override
        public void onResult(Object value) {
            disconnectListenerCallback(value);
        }
    };

    /**
     * Drops the cached services of the device, so later lookups in mBluetoothGattServiceLists find
     * nothing for it until a new connect discovers services again. Non-String values are ignored.
     */
    private void disconnectListenerCallback(Object value) {
        if (value == null) {
            return;
        }

        if (value instanceof String) {
            // Remove this service instance corresponding to the device from the service set.
            mBluetoothGattServiceLists.remove(value.toString());
        }
    }

    /**
     * Ignores null, non-Boolean and false values. Clearing both the field and the receiver's slot
     * matters, because connect and close fill the receiver's slot only when it is empty.
     */
    private void successListenerCallback(Object value) {
        if (value == null) {
            return;
        }

        if (!(value instanceof Boolean)) {
            return;
        }

        // Drop the start-connect listener once the operation succeeded.
        boolean isSucess = (boolean)value;
        if (isSucess) {
            mBLEStartConnectListener = null;
            if (mGattUpdateReceiver != null) {
                mGattUpdateReceiver.setBLEStartConnectListener(null);
            }
        }
    }

    /**
     * Per-call listener for getDevices. Each instance owns the list and JSON array of devices
     * found since its receiver was registered, so results of an earlier call never appear in a
     * later one.
     */
    private class BLEBTFoundListener implements BLEDataListener {
        private JSCallback mCallback = null;
        private List<BTDeviceModel> mBTDeviceList = null;
        private JSONArray mBTdeviceJsonarray = null;

        private BLEBTFoundListener(JSCallback callBack) {
            mCallback = callBack;
            mBTDeviceList = new ArrayList<BTDeviceModel>();
            mBTdeviceJsonarray = new JSONArray();
        }

        @Override
        public void onData(Object... msg) {
            foundListenerCallback(mCallback, mBTDeviceList, mBTdeviceJsonarray, msg);
        }
    }

    /**
     * Forwards device-found messages from the onBluetoothDeviceFound receivers to
     * deviceModelListListenerCallback, using the callback captured at creation.
     */
    private class BLEBTDeviceModelListListener implements BLEDataListener {
        private JSCallback mCallback = null;

        public BLEBTDeviceModelListListener(JSCallback callBack) {
            mCallback = callBack;
        }

        @Override
        public void onData(Object... msg) {
            deviceModelListListenerCallback(mCallback, msg);
        }
    }

    /**
     * Installed in GattUpdateReceiver. A notification reaches script only when a value listener
     * has been registered; otherwise it is dropped here.
     */
    private class OnBLECharacteristicChangedListener implements BLEDataListener {

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onData(Object... msg) {
            FastLogUtils.i(TAG,"onBLEDataListener OnBLECharacteristicChangedListener");
            if (mBLECharacteristicValueListener != null) {
                onBLECharacteristicChangedListenerCallback(msg);
            }
        }
    }

    /**
     * Binds the openAdapter callback to the state receiver's Boolean result.
     */
    private class OpenBluetoothListener implements BLEListener {
        private JSCallback mCallback = null;

        public OpenBluetoothListener(JSCallback callBack) {
            mCallback = callBack;
        }

        @Override
        public void onResult(Object value) {
            openBluetoothListenerCallback(mCallback, value);
        }
    }

    /**
     * Binds the closeAdapter callback to the state receiver's Boolean result.
     */
    private class CloseBluetoothListener implements BLEListener {
        private JSCallback mCallback = null;

        public CloseBluetoothListener(JSCallback callBack) {
            mCallback = callBack;
        }

        @Override
        public void onResult(Object value) {
            closeBluetoothListenerCallback(mCallback, value);
        }
    }

    /**
     * Used when BLEManage cannot initialise. The listener installed for this attempt is removed
     * from both places before the error is reported, so it cannot fire later for an attempt that
     * never started.
     */
    private void bluetoothConnectNotInit(JSCallback callback) {
        mBLEStartConnectListener = null;
        if (null != mGattUpdateReceiver) {
            mGattUpdateReceiver.setBLEStartConnectListener(null);
        }

        BTUtil.getInstance().bluetoothNotInit(callback);
    }

    /**
     * Script event callbacks. Each is stored by its on... registration method, which its setOn...
     * setter calls; each is cleared when a setter gets an empty callback id, and each is sent a
     * destroy result by destroyRes.
     */
    @JSField(uiThread = true)
    private JSCallback onblecharacteristicvaluechange;
    @JSField(uiThread = true)
    private JSCallback onbleconnectionstatechange;
    @JSField(uiThread = true)
    private JSCallback ondevicefound;
    @JSField(uiThread = true)
    private JSCallback onadapterstatechange;

    /**
     * Handles a location listener message: msg[0] true starts discovery with the carried
     * arguments, and false fails with 10008 "location not turned". The array must hold at least
     * one element; a null or non-Boolean first value is ignored.
     */
    private void startLocationListenerCallback(String[] serviceUuids,
                                               int interval, JSCallback callback, Object...  msg) {
        if (msg[0] == null) {
            return;
        }

        if (msg[0] instanceof Boolean) {
            boolean state =  (boolean)msg[0];
            if (state) {
                doStartBluetoothDevicesDiscovery(interval, callback, serviceUuids);
            } else {
                BTUtil.getInstance().resultFailWithCodeMessage(callback, 10008, "location not turned");
            }
        }
    }

    /**
     * Runs when the state receiver set up by openBluetoothAdapterExecute reports. True answers
     * success and marks the module initialised. For any Boolean value the receiver is unregistered
     * and the listener dropped, so each enable request is answered at most once here.
     */
    private void openBluetoothListenerCallback(JSCallback callback, Object value) {
        if (value == null) {
            return;
        }

        if (!(value instanceof Boolean)) {
            return;
        }

        boolean isSucess = (boolean)value;
        if (isSucess && callback != null) {
            BTUtil.getInstance().resultSuccessWithMessage(callback, 0);
            mIsInit = true;
        }

        if (mBluetoothStateReceiver != null) {
            if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                mWXSDKInstance.getContext().unregisterReceiver(mBluetoothStateReceiver);
            }

            mBluetoothStateReceiver = null;
        }

        mOpenBluetoothListener = null;
    }

    /**
     * Counterpart of the open handler: false answers success and clears mIsInit, while true leaves
     * the callback unanswered here. The receiver field is cleared only when a Context was
     * available to unregister it.
     */
    private void closeBluetoothListenerCallback(JSCallback callback, Object value) {
        if (value == null) {
            return;
        }

        if (!(value instanceof Boolean)) {
            return;
        }

        // Go - Unregister the mBluetoothStateReceiver
        boolean isSucess = (boolean)value;
        if (!isSucess) {
            BTUtil.getInstance().resultSuccessWithMessage(callback, 0);
            mIsInit = false;
        }

        if (mBluetoothStateReceiver != null) {
            if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                mWXSDKInstance.getContext().unregisterReceiver(mBluetoothStateReceiver);
                mBluetoothStateReceiver = null;
            }
        }

        mCloseBluetoothListener = null;
    }

    /**
     * Caches the discovered services under the device id, replacing any earlier list. An empty
     * list, or one whose first element is not a BluetoothGattService, leaves the previous entry
     * untouched. Only the first element is type-checked before the unchecked cast.
     */
    private void serviceDiscoveredListenerCallback(Object value,
                                                   String deviceId) {
        if (value == null) {
            return;
        }

        if (!(value instanceof List<?>)) {
            return;
        }

        List<?> mGattServiceList = (List<?>) value;
        if (mGattServiceList.size() == 0) {
            return;
        }

        if (mGattServiceList.get(0) instanceof BluetoothGattService) {
            // Store the services discovered for this device.
            mBluetoothGattServiceLists.put(deviceId, (List<BluetoothGattService>) mGattServiceList);
        }
    }

    /**
     * Message shapes from the getDevices receiver: [true] ends discovery, and [false, device,
     * intent] adds one device. addBTdeviceModelList returns null for a device that is not to be
     * added. Each accepted device sends the whole list so far; for example, the third accepted
     * device produces a reply whose devices array has three entries.
     */
    private void foundListenerCallback(JSCallback callback, List<BTDeviceModel> btDeviceList, JSONArray btdeviceJsonarray, Object... msg) {
        if (msg[0] == null) {
            return;
        }

        if (!(msg[0] instanceof Boolean)) {
            return;
        }

        boolean isSuccess = (boolean)msg[0];
        if (isSuccess) {
            discoveryFinished(btDeviceList, callback);
        } else {
            if (msg[1] == null || msg[2] == null) {
                return;
            }

            if (msg[1] instanceof BluetoothDevice && msg[2] instanceof Intent) {
                BluetoothDevice btDevice = (BluetoothDevice) msg[1];
                Intent bleIntent = (Intent) msg[2];
                BTDeviceModel btdeviceModel = BTUtil.getInstance().addBTdeviceModelList(btDevice, bleIntent, btDeviceList);
                if (btdeviceModel == null) {
                    return;
                }

                btDeviceList.add(btdeviceModel);
                JSONObject objToJson = BlueHelper.objToJson(btdeviceModel);
                btdeviceJsonarray.add(objToJson);

                JSONObject btdevices = new JSONObject();
                btdevices.put("devices", btdeviceJsonarray);
                BTUtil.getInstance().resultSuccessWithMessage(callback,btdevices);
            }
        }
    }

    /**
     * The final list is sent only while mGetDevicesReceiver is registered, and that receiver is
     * unregistered and cleared right after, so a second finish message sends nothing. Classic
     * discovery is cancelled whether or not a reply was sent.
     */
    private void discoveryFinished(List<BTDeviceModel> btDeviceList, JSCallback callback) {
        if (mGetDevicesReceiver != null) {
            JSONArray devicesArray = new JSONArray();
            for (BTDeviceModel item : btDeviceList) {
                if (item != null) {
                    devicesArray.add(BlueHelper.objToJson(item));
                }
            }

            JSONObject btdevices = new JSONObject();
            btdevices.put("devices", devicesArray);
            BTUtil.getInstance().resultSuccessWithMessage(callback, btdevices);
            if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                mWXSDKInstance.getContext().unregisterReceiver(mGetDevicesReceiver);
            }

            mGetDevicesReceiver = null;
        }

        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
    }

    /**
     * Message shapes from the onBluetoothDeviceFound receivers: [true, x] resets the accumulated
     * list, and [device, intent] adds one device. Both elements must be non-null, even for the
     * reset. After each add the full accumulated array is sent. For the ondevicefound callback it
     * is also sent with invokeAndKeepAlive, so the subscription stays open.
     */
    private void deviceModelListListenerCallback(JSCallback callback, Object... msg) {
        if (msg[0] == null || msg[1] == null) {
            return;
        }

        if (msg[0] instanceof Boolean && (boolean) msg[0]) {
            mBTdeviceModelList = null;
            mBTdeviceModelJsonarray = null;
        } else {
            if (msg[0] instanceof BluetoothDevice && msg[1] instanceof Intent) {
                BluetoothDevice btDevice = (BluetoothDevice) msg[0];
                Intent bleIntent = (Intent) msg[1];

                if (mBTdeviceModelList == null) {
                    mBTdeviceModelList = new ArrayList<BTDeviceModel>();
                }

                BTDeviceModel btdeviceModel = BTUtil.getInstance().addBTdeviceModelList(btDevice, bleIntent, mBTdeviceModelList);

                if (btdeviceModel != null) {
                    mBTdeviceModelList.add(btdeviceModel);
                    JSONObject objToJson = BlueHelper.objToJson(btdeviceModel);
                    if (mBTdeviceModelJsonarray == null) {
                        mBTdeviceModelJsonarray = new JSONArray();
                    }

                    mBTdeviceModelJsonarray.add(objToJson);
                }

                JSONObject btdevices = new JSONObject();
                btdevices.put("devices", mBTdeviceModelJsonarray);
                BTUtil.getInstance().resultSuccessWithMessage(callback, btdevices);

                if (callback != null && callback.equals(ondevicefound)) {
                    callback.invokeAndKeepAlive(Result.builder().callback(btdevices));
                }
            }
        }
    }

    /**
     * Teardown run from onActivityDestroy. Receivers are unregistered first so no broadcast can
     * reach a half-cleared module, then any BLE scan is stopped, and last each script event
     * callback gets a destroy result and is cleared. Nothing happens when mWXSDKInstance or its
     * Context is null.
     */
    private void destroyRes() {
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            FastLogUtils.i(TAG,"onActivityDestroy getContext");
            if (mBluetoothStateReceiver != null) {
                mWXSDKInstance.getContext().unregisterReceiver(mBluetoothStateReceiver);
                FastLogUtils.i(TAG,"onActivityDestroy unregisterReceiver(mBluetoothStateReceiver)");
                mBluetoothStateReceiver = null;
            }

            if (mBTBroadcastReceiver != null) {
                mWXSDKInstance.getContext().unregisterReceiver(mBTBroadcastReceiver);
                FastLogUtils.i(TAG,"onActivityDestroy unregisterReceiver(mBTBroadcastReceiver)");
                mBTBroadcastReceiver = null;
            }

            if (mBTPreStateChangeReceiver != null) {
                LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).unregisterReceiver(mBTPreStateChangeReceiver);
                FastLogUtils.i(TAG,"onActivityDestroy unregisterReceiver(mBTPreStateChangeReceiver)");
                mBTPreStateChangeReceiver = null;
            }

            if (mGetDevicesReceiver != null) {
                mWXSDKInstance.getContext().unregisterReceiver(mGetDevicesReceiver);
                FastLogUtils.i(TAG,"onActivityDestroy unregisterReceiver(mGetDevicesReceiver)");
                mGetDevicesReceiver = null;
            }

            if (mDevicesFoundReceiver != null) {
                mWXSDKInstance.getContext().unregisterReceiver(mDevicesFoundReceiver);
                FastLogUtils.i(TAG,"onActivityDestroy unregisterReceiver(mDevicesFoundReceiver)");
                mDevicesFoundReceiver = null;
            }

            if (mBTPreDevicesFoundReceiver != null) {
                LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).unregisterReceiver(mBTPreDevicesFoundReceiver);
                FastLogUtils.i(TAG,"onActivityDestroy unregisterReceiver(mBTPreDevicesFoundReceiver)");
                mBTPreDevicesFoundReceiver = null;
            }

            if (mGattUpdateReceiver != null) {
                LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).unregisterReceiver(mGattUpdateReceiver);
                FastLogUtils.i(TAG,"onActivityDestroy unregisterReceiver(mGattUpdateReceiver)");
                mGattUpdateReceiver = null;
            }

            if (mIsBLEScanning) {
                FastLogUtils.i(TAG,"onActivityDestroy stopScan");
                stopScan();
            }

            if (onadapterstatechange != null) {
                onadapterstatechange.invoke(Result.builder().destroy());
                onadapterstatechange = null;
            }
            
            if (ondevicefound != null) {
                ondevicefound.invoke(Result.builder().destroy());
                ondevicefound = null;
            }

            if (onblecharacteristicvaluechange != null) {
                onblecharacteristicvaluechange.invoke(Result.builder().destroy());
                onblecharacteristicvaluechange = null;
            }

            if (onbleconnectionstatechange != null) {
                onbleconnectionstatechange.invoke(Result.builder().destroy());
                onbleconnectionstatechange = null;
            }
        }
    }

    /**
     * operateAdapter defaults to false; a value that cannot be read as a Boolean fails with 10008.
     * An enabled adapter answers success at once. A disabled one is switched on only when
     * operateAdapter is true; otherwise the call fails with 10001 "not available".
     */
    @JSMethod(uiThread = false)
    public void openAdapter(Object args, JSCallback callback) {
        if (callback == null) {
            FastLogUtils.e(TAG, "openBluetoothAdapter callback is null.");
            return;
        }
        boolean operateAdapter = false;
        if (args != null && (args instanceof JSONObject)) {
            JSONObject argsJson = (JSONObject) args;
            try {
                operateAdapter = argsJson.getBoolean("operateAdapter");
            } catch (Exception e) {
                FastLogUtils.e(TAG, "operateAdapter JSONException.");
                FastLogUtils.print2Ide(Log.ERROR, "operateAdapter JSONException.");
                BTUtil.getInstance().resultFailWithCodeMessage(callback, 10008, "invalidParam");
                return;
            }
        }

        if (isBluetoothOpen(callback)) {
            BTUtil.getInstance().resultSuccessWithCodeMessage(callback, 0, "bluetooth is turned");
            mIsInit = true;
        } else {
            if (operateAdapter) {
                openBluetoothAdapterExecute(callback);
            } else {
                FastLogUtils.e(TAG, "openBluetoothAdapter NOT_AVAILABLE.");
                FastLogUtils.print2Ide(Log.ERROR, "openBluetoothAdapter NOT_AVAILABLE.");
                BTUtil.getInstance().resultFailWithCodeMessage(callback, 10001, "not available");
            }
        }
    }

    /**
     * With the adapter enabled, the work goes to closeBluetoothAdapterExecute, and operateAdapter
     * decides whether the adapter is really disabled. With it off, a pending enable request is
     * reported as "bluetooth is opening" instead of "not turned on".
     */
    @JSMethod(uiThread = false)
    public void closeAdapter(Object args, @Nullable JSCallback callback) {
        if (callback == null) {
            FastLogUtils.e(TAG, "closeBluetoothAdapter callback is null.");
            return;
        }

        boolean operateAdapter = false;
        if (args != null && (args instanceof JSONObject)) {
            JSONObject argsJson = (JSONObject) args;
            try {
                operateAdapter = argsJson.getBoolean("operateAdapter");
            } catch (Exception e) {
                FastLogUtils.e(TAG, "operateAdapter JSONException.");
                FastLogUtils.print2Ide(Log.ERROR, "operateAdapter JSONException.");
                BTUtil.getInstance().resultFailWithCodeMessage(callback, 10008, "invalidParam");
                return;
            }
        }
        if (isBluetoothOpen(callback)) {
            closeBluetoothAdapterExecute(operateAdapter, callback);
        } else {
            if (mOpenBluetoothListener != null) {
                BTUtil.getInstance().resultFailWithCodeMessage(callback, 10001, "bluetooth is opening,please wait");
            } else {
                BTUtil.getInstance().bluetoothNotTurn(callback);
            }
        }
    }

    /**
     * discovering is true when either classic discovery or this module's BLE scan is running. With
     * the adapter off or missing, the call answers success with available and discovering both
     * false, and no other model field is sent.
     */
    @JSMethod(uiThread = false)
    public void getAdapterState(@Nullable JSCallback callback) {
        if (callback == null) {
            FastLogUtils.e(TAG, "getBluetoothAdapterState callback is null.");
            return;
        }

        if (isBluetoothOpen(callback)) {
            boolean isDiscovering = false;
            if (mBluetoothAdapter.isDiscovering() || mIsBLEScanning) {
                isDiscovering = true;
            }

            BTUtil.getInstance().getBluetoothAdapterStateExecute(callback,isDiscovering);
        } else {
            BTAdapterInfoModel adapterInfo = new BTAdapterInfoModel(false, false, String.valueOf(0), null);
            JSONObject result = new JSONObject();
            result.put("available", adapterInfo.isAvailable());
            result.put("discovering", adapterInfo.isDiscovering());
            BTUtil.getInstance().resultSuccessWithMessage(callback, result);
        }
    }

    /**
     * Parses services, allowDuplicatesKey and interval, each optional; a type error in any of them
     * fails with 10008. Service ids are lower-cased with Locale.US and short ids are expanded by
     * BTUtil, so "180D" becomes "180d" before expansion. A missing or empty services array leaves
     * serviceUuids null.
     */
    @JSMethod(uiThread = false)
    public void startDevicesDiscovery(Object args, @Nullable JSCallback callback) {
        if (null == callback) {
            FastLogUtils.e(TAG, "startBluetoothDevicesDiscovery callback is null.");
            return;
        }

        // The first step is to set up parameters.
        String[] serviceUuids = null;
        int interval = 0;
        boolean allowDuplicatesKey= false;
        if (args != null && (args instanceof JSONObject)) {
            JSONObject argsJson = (JSONObject) args;
            try {
                if (argsJson.containsKey(SERVICES)) {
                    JSONArray serviceArray = argsJson.getJSONArray(SERVICES);
                    List<String> serviceUuidList = new ArrayList<String>();
                    if (serviceArray != null) {
                        for (int i = 0; i < serviceArray.size(); i++) {
                            String serviceString = serviceArray.get(i).toString().toLowerCase(Locale.US);

                            // Expand short UUIDs to the full form
                            if (BTUtil.getInstance().isUUIDShort(serviceString)) {
                                serviceString = BTUtil.getInstance().formatUUID(serviceString);
                            }

                            serviceUuidList.add(serviceString);
                        }
                    }

                    final int listSize = serviceUuidList.size();
                    if (listSize > 0) {
                        // String[] equal serviceUuidList.toArray()
                        serviceUuids = serviceUuidList.toArray(new String[listSize]);
                    }
                }

                if (argsJson.containsKey(ALLOW_DUPLICATES_KEY)) {
                    allowDuplicatesKey = argsJson.getBoolean(ALLOW_DUPLICATES_KEY);
                }

                if (argsJson.containsKey(INTERVAL)) {
                    interval = argsJson.getIntValue(INTERVAL);
                }
            } catch (Exception e) {
                FastLogUtils.e(TAG, "startDevicesDiscovery JSONException");
                FastLogUtils.print2Ide(Log.ERROR, "startDevicesDiscovery JSONException");
                BTUtil.getInstance().resultFailWithCodeMessage(callback, 10008, "invalidParam");
                return;
            }
        }

        // Saved before the permission check so both asynchronous permission paths resume with
        // identical arguments.
        mDiscoveryCallback = callback;
        mServices = serviceUuids;
        mAllowDuplicatesKey = allowDuplicatesKey;
        mInterval = interval;
        // Without the dynamic permission the call ends here and resumes in mConnectPerCallBack.
        if (!BTUtil.getInstance().checkDynamicPermission(mWXSDKInstance)) {
            BTUtil.getInstance().requestDynamicPermission(mConnectPerCallBack, mWXSDKInstance);
            return;
        }

        handleDiscovery(serviceUuids, allowDuplicatesKey, interval, callback);
    }

    /**
     * Only the BLE scan is stopped; classic discovery started by getDevices is not cancelled on
     * this path.
     */
    @JSMethod(uiThread = false)
    public void stopDevicesDiscovery(@Nullable JSCallback callback) {
        if (null == callback) {
            FastLogUtils.e(TAG, "stopBluetoothDevicesDiscovery callback is null.");
            return;
        }

        if (isBluetoothOpen(callback)) {
            stopBluetoothDevicesDiscoveryExecute(callback);
        } else {
            BTUtil.getInstance().bluetoothNotTurn(callback);
        }
    }

    /**
     * Restarts classic discovery: a running discovery is cancelled before startDiscovery, so
     * results start fresh. Found devices arrive through the receiver set up by
     * getBluetoothDevicesExecute, which also rejects the call while an earlier one is still
     * collecting.
     */
    @JSMethod(uiThread = false)
    public void getDevices(@Nullable JSCallback callback) {
        if (null == callback) {
            FastLogUtils.e(TAG, "getBluetoothDevices callback is null.");
            return;
        }

        if (isBluetoothOpen(callback)) {
            if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }

            mBluetoothAdapter.startDiscovery();
            getBluetoothDevicesExecute(callback);
        } else {
            BTUtil.getInstance().bluetoothNotTurn(callback);
        }
    }

    /**
     * deviceId is required and timeout is optional; a timeout of 0 or less posts no timer. A
     * missing argument object fails with 10008 directly on the callback.
     */
    @JSMethod(uiThread = false)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void createBLEConnection(Object args, @Nullable JSCallback callback) {
        if (callback == null) {
            FastLogUtils.e(TAG, "createBLEConnection callback is null.");
            return;
        }
        String deviceId = null;
        int timeout = 0;
        if (args != null && (args instanceof JSONObject)) {
            JSONObject argsJson = (JSONObject) args;
            try {
                deviceId = argsJson.getString("deviceId");
                if (argsJson.containsKey("timeout")) {
                    timeout = argsJson.getIntValue("timeout");
                }
            } catch (Exception e) {
                FastLogUtils.e(TAG, "createBLEConnection JSONException.");
                FastLogUtils.print2Ide(Log.ERROR, "createBLEConnection JSONException.");
                callback.invoke(Result.builder().fail("invalidParam", 10008));
                return;
            }
        } else {
            callback.invoke(
                    Result.builder().fail("invalidParam", 10008));
            return;
        }

        if (BTUtil.getInstance().isDeviceIdEmpty(deviceId,callback,mWXSDKInstance)) {
            return;
        }

        startCreateBLEConnection(deviceId, timeout, callback);
    }

    /**
     * Same argument handling as createBLEConnection with deviceId only; a type error is reported
     * through BTUtil.invalidParam.
     */
    @JSMethod(uiThread = false)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void closeBLEConnection(Object args, @Nullable JSCallback callback) {
        if (callback == null) {
            FastLogUtils.e(TAG, "closeBLEConnection callback is null.");
            return;
        }
        String deviceId = null;
        if (args != null && (args instanceof JSONObject)) {
            JSONObject argsJson = (JSONObject) args;
            try {
                deviceId = argsJson.getString("deviceId");
            } catch (Exception e) {
                FastLogUtils.e(TAG, "closeBLEConnection JSONException.");
                FastLogUtils.print2Ide(Log.ERROR, "closeBLEConnection JSONException.");
                BTUtil.getInstance().invalidParam(callback);
                return;
            }
        } else {
            callback.invoke(
                    Result.builder().fail("invalidParam", 10008));
            return;
        }

        if (BTUtil.getInstance().isDeviceIdEmpty(deviceId,callback,mWXSDKInstance)) {
            return;
        }

        startCloseBLEConnection(deviceId, callback);
    }

    /**
     * Reads a device's battery data through a device-extension class loaded by name. A missing
     * class, method or field, or any other reflective failure, answers 10009 "not support". A
     * malformed address makes getRemoteDevice throw IllegalArgumentException, answered with code
     * 200. The reply has the shape {batteryValue:{1..4}, chargeState:{1..4}, infoStr}, keyed by
     * the TYPE_ strings.
     */
    @JSMethod(uiThread = false)
    public void getDevicesBattery(JSONObject params, JSCallback callback) {
        if (callback == null) {
            FastLogUtils.iF(TAG, "getDevicesBattery callback is null.");
            return;
        }

        if (params == null) {
            failCallback(callback, "invalidParam", 10008);
            return;
        }

        try {
            String deviceId = params.getString("mac");
            if (isMacEmpty(deviceId, callback, mWXSDKInstance)) {
                return;
            }

            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            if (btAdapter == null) {
                failCallback(callback,"no bluetooth adapter.", 200);
                return;
            }
            BluetoothDevice btDevice = btAdapter.getRemoteDevice(deviceId);
            if (btDevice == null) {
                failCallback(callback,"no device", 200);
                return;
            }

            Object object;
            // Loaded by name, so on a system without this class the lookup throws
            // ClassNotFoundException and the caller gets 10009.
            Class<?> hwExClass = Class.forName("huawei.android.bluetooth.HwBluetoothDeviceEx");
            Constructor<?> hwExConstructor = hwExClass.getConstructor();
            object = hwExConstructor.newInstance();

            Method getHwDeviceBatteryInfo = hwExClass.getMethod("getHwDeviceBatteryInfo", btDevice.getClass());
            Object result = getHwDeviceBatteryInfo.invoke(object, btDevice);

            Class<?> batteryInfoCls = result.getClass();

            // getInt(null) reads each constant as a static field of the battery-info class. These
            // integers, not the TYPE_ strings, are the arguments passed to getBatteryValue and
            // getChargeState.
            Field field = batteryInfoCls.getDeclaredField("TYPE_NORMAL_DEVICE");
            int typeNormal = field.getInt(null);

            field = batteryInfoCls.getDeclaredField("TYPE_TWS_DEVICE_LEFT");
            int typeLeft = field.getInt(null);

            field = batteryInfoCls.getDeclaredField("TYPE_TWS_DEVICE_RIGHT");
            int typeRight = field.getInt(null);

            field = batteryInfoCls.getDeclaredField("TYPE_CHARGER");
            int typeCharger = field.getInt(null);

            JSONObject batteryJson = new JSONObject();
            Method getBatteryValue = batteryInfoCls.getMethod("getBatteryValue", int.class);
            Object normalBattery = getBatteryValue.invoke(result, typeNormal);
            batteryJson.put(TYPE_NORMAL_DEVICE, normalBattery);
            Object leftBattery = getBatteryValue.invoke(result, typeLeft);
            batteryJson.put(TYPE_TWS_DEVICE_LEFT, leftBattery);
            Object rightBattery = getBatteryValue.invoke(result, typeRight);
            batteryJson.put(TYPE_TWS_DEVICE_RIGHT, rightBattery);
            Object chargerBattery = getBatteryValue.invoke(result, typeCharger);
            batteryJson.put(TYPE_CHARGER, chargerBattery);

            JSONObject resultJson = new JSONObject();
            resultJson.put("batteryValue", batteryJson);

            JSONObject chargeStateJson = new JSONObject();
            Method getChargeState = batteryInfoCls.getMethod("getChargeState", int.class);
            Object normalChargeState = getChargeState.invoke(result, typeNormal);
            chargeStateJson.put(TYPE_NORMAL_DEVICE, normalChargeState);
            Object leftChargeState = getChargeState.invoke(result, typeLeft);
            chargeStateJson.put(TYPE_TWS_DEVICE_LEFT, leftChargeState);
            Object rightChargeState = getChargeState.invoke(result, typeRight);
            chargeStateJson.put(TYPE_TWS_DEVICE_RIGHT, rightChargeState);
            Object chargerChargeState = getChargeState.invoke(result, typeCharger);
            chargeStateJson.put(TYPE_CHARGER, chargerChargeState);

            resultJson.put("chargeState", chargeStateJson);

            Method getInfoStr = batteryInfoCls.getMethod("getInfoStr");
            Object invokeResult = getInfoStr.invoke(result);
            resultJson.put("infoStr", invokeResult);

            FastLogUtils.iF(TAG, "getDevicesBattery result : " + resultJson.toJSONString());
            successCallback(callback,resultJson);
        } catch (IllegalArgumentException ex) {
            FastLogUtils.e(TAG, "getDevicesBattery IllegalArgumentException");
            failCallback(callback,"IllegalArgument", 200);
        } catch (InstantiationException | InvocationTargetException | NoSuchMethodException
                | IllegalAccessException | NoSuchFieldException | ClassNotFoundException
                | SecurityException ex) {
            FastLogUtils.e(TAG, "getDevicesBattery exception " + ex.getMessage());
            failCallback(callback,"not support", 10009);
        }
    }

    /**
     * Delegates the whole check to BlueHelper.connectBLEStatus. A missing or non-object argument
     * fails with code 10101, not the 10008 used by the other methods.
     */
    @JSMethod(uiThread = false)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void getConnectStatus(Object args, @Nullable JSCallback callback) {
        if (args != null && (args instanceof JSONObject)) {
            JSONObject argsJson = (JSONObject) args;
            BlueHelper.connectBLEStatus(argsJson, mWXSDKInstance, callback);
            return;
        } else {
            callback.invoke(
                    Result.builder().fail("invalidParam", 10101));
        }
    }

    /**
     * services is required: a missing or empty array fails with 10008. Unlike discovery, ids are
     * kept exactly as given, and matching uses TextUtils.equals, so they must equal the stored
     * main service ids character for character.
     */
    @JSMethod(uiThread = false)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void getConnectedDevices(Object args, @Nullable JSCallback callback) {
        if (callback == null) {
            FastLogUtils.e(TAG, "getConnectedBluetoothDevices callback is null.");
            return;
        }

        // The first step is to set up parameters.
        String[] serviceUuids = null;
        if (args != null && (args instanceof JSONObject)) {
            JSONObject argsJson = (JSONObject) args;
            try {
                if (argsJson.containsKey(SERVICES)) {
                    JSONArray serviceArray = argsJson.getJSONArray(SERVICES);
                    List<String> serviceUuidList = new ArrayList<String>();
                    if (serviceArray != null) {
                        for (int i = 0; i < serviceArray.size(); i++) {
                            serviceUuidList.add(serviceArray.get(i).toString());
                        }
                    }

                    final int listSize = serviceUuidList.size();
                    if (listSize > 0) {
                        // String[] equal serviceUuidList.toArray()
                        serviceUuids = serviceUuidList.toArray(new String[listSize]);
                    }
                }
            } catch (Exception e) {
                FastLogUtils.e(TAG, "getConnectedBluetoothDevices JSONException.");
                FastLogUtils.print2Ide(Log.ERROR, "getConnectedBluetoothDevices JSONException.");
                BTUtil.getInstance().resultFailWithCodeMessage(callback, 10008, "invalidParam");
                return;
            }
        }

        if (null == serviceUuids || serviceUuids.length == 0) {
            BTUtil.getInstance().resultFailWithCodeMessage(callback, 10008, "invalidParam");
            return;
        }

        if (isBluetoothOpen(callback)) {
            getConnectedBluetoothDevicesExecute(callback, serviceUuids);
        } else {
            BTUtil.getInstance().bluetoothNotTurn(callback);
        }
    }

    /**
     * Answers from the services cached in mBluetoothGattServiceLists by an earlier connect,
     * without starting any GATT operation. When BTUtil finds no list for the device, the call
     * answers 10004.
     */
    @JSMethod(uiThread = false)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void getBLEDeviceServices(Object args, @Nullable JSCallback callback) {
        if (callback == null) {
            FastLogUtils.e(TAG, "getBLEDeviceServices callback is null.");
            return;
        }

        String deviceId = null;
        if (args != null && (args instanceof JSONObject)) {
            JSONObject argsJson = (JSONObject) args;
            try {
                deviceId = argsJson.getString("deviceId");
            } catch (Exception e) {
                FastLogUtils.e(TAG, "closeBLEConnection JSONException.");
                FastLogUtils.print2Ide(Log.ERROR, "closeBLEConnection JSONException.");
                callback.invoke(Result.builder().fail("invalidParam", 10008));
                return;
            }
        } else {
            callback.invoke(Result.builder().fail("invalidParam", 10008));
            return;
        }

        if (BTUtil.getInstance().isDeviceIdEmpty(deviceId,callback, mWXSDKInstance)) {
            return;
        }

        startGetBLEDeviceServices(deviceId, callback);
    }

    /**
     * serviceId is validated later, in startGetBLEDeviceCharacteristics, after the device id check
     * here.
     */
    @JSMethod(uiThread = false)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void getBLEDeviceCharacteristics(Object args, @Nullable JSCallback callback) {
        if (callback == null) {
            FastLogUtils.e(TAG, "getBLEDeviceCharacteristics callback is null.");
            return;
        }

        String deviceId = null;
        String serviceId = null;
        if (args != null && (args instanceof JSONObject)) {
            JSONObject argsJson = (JSONObject) args;
            try {
                deviceId = argsJson.getString("deviceId");
                serviceId = argsJson.getString("serviceId");
            } catch (Exception e) {
                FastLogUtils.e(TAG, "getBLEDeviceCharacteristics JSONException.");
                FastLogUtils.print2Ide(Log.ERROR, "getBLEDeviceCharacteristics JSONException.");
                callback.invoke(Result.builder().fail("invalidParam", 10008));
                return;
            }
        } else {
            callback.invoke(Result.builder().fail("invalidParam", 10008));
            return;
        }

        if (BTUtil.getInstance().isDeviceIdEmpty(deviceId,callback, mWXSDKInstance)) {
            return;
        }

        startGetBLEDeviceCharacteristics(deviceId, serviceId, callback);
    }

    /**
     * The service and characteristic ids must pass BTUtil.isUUID in
     * startReadBLECharacteristicValue before the adapter state is checked.
     */
    @JSMethod(uiThread = false)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void readBLECharacteristicValue(Object args, @Nullable JSCallback callback) {
        if (callback == null) {
            FastLogUtils.e(TAG, "readBLECharacteristicValue callback is null.");
            return;
        }

        String deviceId = null;
        String serviceId = null;
        String characteristicId = null;
        if (args != null && (args instanceof JSONObject)) {
            JSONObject argsJson = (JSONObject) args;
            try {
                deviceId = argsJson.getString("deviceId");
                serviceId = argsJson.getString("serviceId");
                characteristicId = argsJson.getString("characteristicId");
            } catch (Exception e) {
                FastLogUtils.e(TAG, "readBLECharacteristicValue JSONException.");
                FastLogUtils.print2Ide(Log.ERROR, "readBLECharacteristicValue JSONException.");
                callback.invoke(Result.builder().fail("invalidParam", 10008));
                return;
            }
        } else {
            callback.invoke(Result.builder().fail("invalidParam", 10008));
            return;
        }

        if (BTUtil.getInstance().isDeviceIdEmpty(deviceId,callback,mWXSDKInstance)) {
            return;
        }

        FastLogUtils.i(TAG, "startReadBLECharacteristicValue");
        startReadBLECharacteristicValue(deviceId, serviceId, characteristicId, callback);
    }

    /**
     * Checks run in this order: argument types, a null value, the 20-byte limit, then the device
     * id. An oversized value is therefore reported even when the device id is invalid.
     */
    @JSMethod(uiThread = false)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void writeBLECharacteristicValue(Object args, @Nullable JSCallback callback) {
        if (callback == null) {
            FastLogUtils.e(TAG, "writeBLECharacteristicValue callback is null.");
            return;
        }

        String deviceId = null;
        String serviceId = null;
        String characteristicId = null;
        byte[] value = null;
        if (args != null && (args instanceof JSONObject)) {
            JSONObject argsJson = (JSONObject) args;
            try {
                deviceId = argsJson.getString("deviceId");
                serviceId = argsJson.getString("serviceId");
                characteristicId = argsJson.getString("characteristicId");
                value = argsJson.getBytes("value");
            } catch (Exception e) {
                FastLogUtils.e(TAG, "writeBLECharacteristicValue JSONException.");
                FastLogUtils.print2Ide(Log.ERROR, "writeBLECharacteristicValue JSONException.");
                callback.invoke(Result.builder().fail("invalidParam", 10008));
                return;
            }
        } else {
            callback.invoke(Result.builder().fail("invalidParam", 10008));
            return;
        }

        if (value == null) {
            FastLogUtils.e(TAG, "writeBLECharacteristicValue invalidParam.");
            FastLogUtils.print2Ide(Log.ERROR, "writeBLECharacteristicValue invalidParam.");
            callback.invoke(Result.builder().fail("invalidParam", 10008));
            return;
        } else if (value.length > BLE_SEND_LIMIT) {
            BTUtil.getInstance().resultFailWithCodeMessage(callback, 10008, "value is too long");
            return;
        }

        if (BTUtil.getInstance().isDeviceIdEmpty(deviceId,callback, mWXSDKInstance)) {
            return;
        }

        startWriteBLECharacteristicValue(deviceId, serviceId, characteristicId, value,
                callback);
    }

    /**
     * state is read with getBooleanValue, so a missing state means false, which disables
     * notification.
     */
    @JSMethod(uiThread = false)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void notifyBLECharacteristicValueChange(Object args, @Nullable JSCallback callback) {
        if (callback == null) {
            FastLogUtils.e(TAG, "notifyBLECharacteristicValueChange callback is null.");
            return;
        }

        String deviceId = null;
        String serviceId = null;
        String characteristicId = null;
        boolean isNotifyStatus = false;
        if (args != null && (args instanceof JSONObject)) {
            JSONObject argsJson = (JSONObject) args;
            try {
                deviceId = argsJson.getString("deviceId");
                serviceId = argsJson.getString("serviceId");
                characteristicId = argsJson.getString("characteristicId");
                isNotifyStatus = argsJson.getBooleanValue("state");
            } catch (Exception e) {
                FastLogUtils.e(TAG, "notifyBLECharacteristicValueChange JSONException.");
                FastLogUtils.print2Ide(Log.ERROR, "notifyBLECharacteristicValueChange JSONException.");
                callback.invoke(Result.builder().fail("invalidParam", 10008));
                return;
            }
        } else {
            callback.invoke(Result.builder().fail(
                    "invalidParam", 10008));
            return;
        }

        if (BTUtil.getInstance().isDeviceIdEmpty(deviceId,callback,mWXSDKInstance)) {
            return;
        }

        startNotifyBLECharacteristicValueChange(deviceId, serviceId, characteristicId, isNotifyStatus, callback);
    }

    /**
     * Calls the BluetoothDevice getBatteryLevel method by reflection on the adapter's remote
     * device. The result is compared as a string: "-1" fails with "System errors:-1" and code 200,
     * and any other value succeeds. Every exception, including a missing method or a malformed
     * address, answers "Other errors" with code 200.
     */
    @JSMethod(uiThread = false)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void getBatteryLevel(Object args, @Nullable JSCallback callback) {
        if (args != null && (args instanceof JSONObject)) {
            JSONObject argsJson = (JSONObject) args;
            try {
                String mac = argsJson.getString("mac");
                if (BTUtil.getInstance().isDeviceIdEmpty(mac,callback,mWXSDKInstance)) {
                    return;
                }

                BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                BluetoothDevice btDevice = btAdapter.getRemoteDevice(mac);
                Method method = BluetoothDevice.class.getMethod("getBatteryLevel");
                Object result = method.invoke(btDevice);
                JSONObject res = new JSONObject();
                res.put("battery", result);
                if (!"-1".equals(res.getString("battery"))) {
                    callback.invoke(Result.builder().success(res, 0));
                } else {
                    callback.invoke(
                            Result.builder().fail("System errors:" + result, 200));
                }
            } catch (Exception e) {
                FastLogUtils.e(TAG, "getBatteryLevel  NoSuchMethodException");
                FastLogUtils.print2Ide(Log.ERROR, "getBatteryLevel  NoSuchMethodException");
                callback.invoke(Result.builder().fail("Other errors",200));
            }
        } else {
            callback.invoke(
                    Result.builder().fail("invalidParam", 10101));
        }
    }

    /**
     * Registers two receivers, each only once. A Context receiver handles adapter state and
     * classic discovery start and finish; a local receiver handles this module's own scan start
     * and finish actions. The callback is passed to each receiver when it is created, so a later
     * registration updates the field but not receivers that already exist.
     */
    public void onBluetoothAdapterStateChange(@Nullable JSCallback callback) {
        if (callback == null) {
            FastLogUtils.e(TAG, "onBluetoothAdapterStateChange callback is null.");
            return;
        }

        onadapterstatechange = callback;
        if (null == mBTBroadcastReceiver) {
            mBTBroadcastReceiver = new BTBroadcastReceiver(onadapterstatechange,mBluetoothAdapter, null);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                mWXSDKInstance.getContext().registerReceiver(mBTBroadcastReceiver, intentFilter);
            }
        }

        // The local actions here are the ones stopScanExecute and the scan start path broadcast,
        // so BLE scan start and finish reach the same script callback as adapter events.
        if (null == mBTPreStateChangeReceiver) {
            mBTPreStateChangeReceiver = new BTPreBroadcastReceiver(onadapterstatechange,null);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.taobao.weappplus_sdk.ACTION_BLE_SCAN_START");
            intentFilter.addAction("com.taobao.weappplus_sdk.ACTION_BLE_SCAN_FINISHED");
            if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).registerReceiver(mBTPreStateChangeReceiver, intentFilter);
            }
        }
    }

    /**
     * Registers a Context receiver for classic ACTION_FOUND and a local receiver for BLE found
     * broadcasts, each only when absent. Each branch creates its own listener and the field keeps
     * the last one, but both feed deviceModelListListenerCallback and so share mBTdeviceModelList.
     * stopScanExecute unregisters both, so registration must be repeated after a scan stops.
     */
    public void onBluetoothDeviceFound(@Nullable JSCallback callback) {
        if (null == callback) {
            FastLogUtils.e(TAG, "onBluetoothDeviceFound callback is null.");
            return;
        }

        ondevicefound = callback;
        if (null == mDevicesFoundReceiver) {
            if (mBLEBTDeviceModelListListener != null) {
                mBLEBTDeviceModelListListener = null;
            }
            mBLEBTDeviceModelListListener = new BLEBTDeviceModelListListener(ondevicefound);
            mDevicesFoundReceiver = new BTBroadcastReceiver(ondevicefound, mBluetoothAdapter, mBLEBTDeviceModelListListener);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
            if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                mWXSDKInstance.getContext().registerReceiver(mDevicesFoundReceiver, intentFilter);
            }
        }

        if (null == mBTPreDevicesFoundReceiver) {
            if (mBLEBTDeviceModelListListener != null) {
                mBLEBTDeviceModelListListener = null;
            }
            mBLEBTDeviceModelListListener = new BLEBTDeviceModelListListener(ondevicefound);
            mBTPreDevicesFoundReceiver = new BTPreBroadcastReceiver(ondevicefound, mBLEBTDeviceModelListListener);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.taobao.weappplus_sdk.ACTION_BLE_DEVICE_FOUND");
            if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).registerReceiver(mBTPreDevicesFoundReceiver, intentFilter);
            }
        }
    }

    /**
     * The callback is stored before the BLE support check, so destroyRes can still reach it when
     * the system lacks BLE and the call fails with 10009.
     */
    public void onBLEConnectionStateChange(@Nullable JSCallback callback) {
        if (callback == null) {
            FastLogUtils.e(TAG, "onBLEConnectionStateChange callback is null.");
            return;
        }

        onbleconnectionstatechange = callback;
        if (!BTUtil.getInstance().isSupportBluetoothLE(mWXSDKInstance)) {
            BTUtil.getInstance().resultFailWithCodeMessage(onbleconnectionstatechange, 10009, "system not support");
            return;
        }

        startOnBLEConnectionStateChange(onbleconnectionstatechange);
    }

    /**
     * Same order as onBLEConnectionStateChange: store first, then check BLE support, then
     * register.
     */
    public void onBLECharacteristicValueChange(@Nullable JSCallback callback) {
        if (callback == null) {
            FastLogUtils.e(TAG, "onBLECharacteristicValueChange callback is null.");
            return;
        }

        onblecharacteristicvaluechange = callback;
        if (!BTUtil.getInstance().isSupportBluetoothLE(mWXSDKInstance)) {
            BTUtil.getInstance().resultFailWithCodeMessage(onblecharacteristicvaluechange, 10009, "system not support");
            return;
        }

        startOnBLECharacteristicValueChange(onblecharacteristicvaluechange);
    }

    /**
     * A present but disabled adapter is reported here; a missing adapter has already been reported
     * by isBluetoothOpen.
     */
    private void startOnBLEConnectionStateChange(JSCallback callback) {
        if (isBluetoothOpen(callback)) {
            onBLEConnectionStateChangeExecute(callback);
        } else {
            BTUtil.getInstance().bluetoothNotTurn(callback);
        }
    }

    /**
     * Three outcomes. With no receiver yet, one is created and registered. A receiver without a
     * state listener gets this one. Otherwise the call succeeds with "already setting" and changes
     * nothing. Because the listener is created once, the first registration's callback keeps
     * receiving events.
     */
    private void onBLEConnectionStateChangeExecute(JSCallback callback) {
        if (mBLEConnectStateListener == null) {
            mBLEConnectStateListener = new BLEConnectStateListener(callback, mBTBLEDisconnectListener);
        }

        if (mGattUpdateReceiver == null) {
            mGattUpdateReceiver = new GattUpdateReceiver(mBLEStartConnectListener, mBLEConnectStateListener,
                    mOnBLECharacteristicChangedListener);
            if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).registerReceiver(mGattUpdateReceiver,
                        BTUtil.getInstance().makeGattUpdateIntentFilter());
            }
            BTUtil.getInstance().resultSuccessWithMessage(callback, 0);
        } else if (mGattUpdateReceiver.getBLEConnectStateListener() == null) {
            mGattUpdateReceiver.setBLEConnectStateListener(mBLEConnectStateListener);
            BTUtil.getInstance().resultSuccessWithMessage(callback, 0);
        } else {
            BTUtil.getInstance().resultSuccessWithCodeMessage(callback, 0, "already setting");
        }
    }

    private void startOnBLECharacteristicValueChange(JSCallback callback) {
        if (isBluetoothOpen(callback)) {
            onBLECharacteristicValueChangeExecute(callback);
        } else {
            BTUtil.getInstance().bluetoothNotTurn(callback);
        }
    }

    /**
     * Same pattern as onBLEConnectionStateChangeExecute. The value listener is replaced on each
     * call, the changed listener is created once, and the changed-listener slot is filled only if
     * it is empty.
     */
    private void onBLECharacteristicValueChangeExecute(JSCallback callback) {
        mBLECharacteristicValueListener = new BLECharacteristicValueListener(callback);

        if (mOnBLECharacteristicChangedListener == null) {
            mOnBLECharacteristicChangedListener = new OnBLECharacteristicChangedListener();
        }

        if (mGattUpdateReceiver == null) {
            mGattUpdateReceiver = new GattUpdateReceiver(mBLEStartConnectListener, mBLEConnectStateListener,
                    mOnBLECharacteristicChangedListener);
            if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).registerReceiver(mGattUpdateReceiver,
                        BTUtil.getInstance().makeGattUpdateIntentFilter());
            }
            BTUtil.getInstance().resultSuccessWithMessage(callback, 0);
        } else if (mGattUpdateReceiver.getBLECharacteristicChangedListener() == null) {
            mGattUpdateReceiver.setBLECharacteristicChangedListener(mOnBLECharacteristicChangedListener);
            BTUtil.getInstance().resultSuccessWithMessage(callback, 0);
        } else {
            BTUtil.getInstance().resultSuccessWithCodeMessage(callback, 0, "already setting");
        }
    }

    /**
     * Only a positive timeout creates the handler and a new runnable for this connect. With
     * timeout 0, no timer is posted and connectCallback skips removeCallbacks. The handler is
     * created only once, so later connects reuse it.
     */
    private void initTimeout(final int timeout, final JSCallback callback) {
        if (timeout > 0) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            // A new runnable is made for each call. createBLEConnectionExecute captures it
            // straight away, so a later connect that replaces this field does not change which
            // runnable the earlier connect removes.
            runnable = new Runnable() {
                public void run() {
                    // Report the connection as failed once the timeout expires.
                    FastLogUtils.e(TAG, "createBLEConnectionExecute timeout");
                    FastLogUtils.print2Ide(Log.ERROR, "createBLEConnectionExecute timeout");
                    BTUtil.getInstance().resultFailWithCodeMessage(callback, 10003, "connection fail");
                }
            };
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void startCreateBLEConnection(String deviceId, int timeout, JSCallback callback) {
        if (isBluetoothOpen(callback)) {
            createBLEConnectionExecute(deviceId, timeout,callback);
        } else {
            BTUtil.getInstance().bluetoothNotTurn(callback);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void createBLEConnectionExecute(String deviceId, int timeout, JSCallback callback) {
        initTimeout(timeout,callback);
        // Null when there is no positive timeout, so connectCallback and the postDelayed step
        // below both skip the timer.
        final Runnable timeoutRunnable = timeout > 0 ? runnable : null;
        // Final report of this connect. It cancels the pending timeout before answering, so a
        // result that arrives in time is not followed by the timeout message. Result 0 means
        // success; any other value is passed through as the error code with its message.
        final CreatConnectCallback connectCallback = new CreatConnectCallback() {

            @Override
            public void invoke(JSCallback callback, Handler handler, int result, String message) {
                if (handler != null && timeoutRunnable != null) {
                    FastLogUtils.i(TAG, "createBLEConnectionExecute removeCallbacks");
                    handler.removeCallbacks(timeoutRunnable);
                }

                if (result == 0) {
                    BTUtil.getInstance().resultSuccessWithMessage(callback, 0);
                } else {
                    BTUtil.getInstance().resultFailWithCodeMessage(callback, result, message);
                }
            }
        };

        // Created before the mWXSDKInstance check, so the field is replaced even when the method
        // then returns without connecting.
        mBLEStartConnectListener = new BLEStartConnectListener(callback, deviceId
                , new BTServiceDiscoveredListener(deviceId), mBTStopScanListener, mSuccessListener, connectCallback, handler);

        if (mWXSDKInstance == null) {
            FastLogUtils.e(TAG, "createBLEConnectionExecute mWXSDKInstance null");
            return;
        }

        // Add timeout control
        if (handler != null && timeoutRunnable != null) {
            // Handler.postDelayed takes milliseconds, so a timeout of 5000 reports 10003
            // "connection fail" after five seconds unless connectCallback removes the runnable
            // first.
            handler.postDelayed(timeoutRunnable, timeout);
        }

        // The receiver is built once and shared by connect, connection state, value change and
        // write status. An existing receiver gets this connect's listener only when its slot is
        // empty.
        if (null == mGattUpdateReceiver) {
            mGattUpdateReceiver = new GattUpdateReceiver(mBLEStartConnectListener, mBLEConnectStateListener,
                    mOnBLECharacteristicChangedListener);

            if (mWXSDKInstance.getContext() != null) {
                LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).registerReceiver(mGattUpdateReceiver,
                        BTUtil.getInstance().makeGattUpdateIntentFilter());
            }
        } else {
            // If the connection is closed, setBLEStartConnectListener is null.
            if(mGattUpdateReceiver.getBLEStartConnectListener() == null){
                mGattUpdateReceiver.setBLEStartConnectListener(mBLEStartConnectListener);
            }
        }

        // mGattUpdateReceiver is non-null here because the step above created it if needed. When
        // connect returns false, this attempt's listener is removed from both the field and the
        // receiver.
        if (BLEManage.getInstance().init(mWXSDKInstance.getContext())) {
            if (mBTConnectStateListener == null) {
                mBTConnectStateListener = new BTConnectStateListener(callback, connectCallback, handler);
            }

            if (!BLEManage.getInstance().connect(mWXSDKInstance.getContext(), deviceId,
                    mBTConnectStateListener, callback, connectCallback, handler)) {
                mBLEStartConnectListener = null;
                mGattUpdateReceiver.setBLEStartConnectListener(null);
            }
        } else {
            bluetoothConnectNotInit(callback);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void startCloseBLEConnection(String deviceId, JSCallback callback) {
        if (isBluetoothOpen(callback)) {
            closeBLEConnectionExecute(deviceId, callback);
        } else {
            BTUtil.getInstance().bluetoothNotTurn(callback);
        }
    }

    /**
     * The close listener takes the same slot as a connect listener and is attached to an existing
     * receiver only when that slot is empty; no receiver is created here. A successful disconnect
     * drops the cached services at once. A failed one answers 10006 and removes the listener.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void closeBLEConnectionExecute(String deviceId, JSCallback callback) {
        mBLEStartConnectListener = new BLECloseListener(callback, mBTBLEDisconnectListener, mSuccessListener);
        if (mWXSDKInstance == null) {
            return;
        }

        if (null != mGattUpdateReceiver){
            if(mGattUpdateReceiver.getBLEStartConnectListener() == null){
                mGattUpdateReceiver.setBLEStartConnectListener(mBLEStartConnectListener);
            }
        }

        if (BLEManage.getInstance().init(mWXSDKInstance.getContext())) {
            if (BLEManage.getInstance().disconnect(
                    mWXSDKInstance.getContext(), deviceId)) {
                mBluetoothGattServiceLists.remove(deviceId);
            } else {
                BTUtil.getInstance().resultFailWithCodeMessage(callback, 10006, "no connection");

                mBLEStartConnectListener = null;
                if (null != mGattUpdateReceiver) {
                    mGattUpdateReceiver.setBLEStartConnectListener(null);
                }
            }
        } else {
            bluetoothConnectNotInit(callback);

        }
    }

    /**
     * Needs at least one GATT connection known to BLEManage, otherwise it fails with 10002. An
     * empty match list still answers success with an empty devices array.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void getConnectedBluetoothDevicesExecute(JSCallback callback, String[] serviceIds) {
        List<BluetoothGatt> bluetoothGattList = BLEManage.getInstance().getGattList();
        if (bluetoothGattList == null || bluetoothGattList.size() == 0) {
            BTUtil.getInstance().resultFailWithCodeMessage(callback, 10002, "no device");
            return;
        }

        List<ConnectedDevicesModel> listModel = getConnectedDevicesList(bluetoothGattList, serviceIds);
        if (listModel != null) {
            JSONArray devicesArray = new JSONArray();
            for (ConnectedDevicesModel item : listModel) {
                if (item != null) {
                    JSONObject object = new JSONObject();
                    object.put("name", item.getName());
                    object.put("deviceId", item.getDeviceId());
                    devicesArray.add(object);
                }
            }

            JSONObject devices = new JSONObject();
            devices.put("devices", devicesArray);
            BTUtil.getInstance().resultSuccessWithMessage(callback, devices);
        } else {
            BTUtil.getInstance().resultFailWithCodeMessage(callback, 10002, "device not found");
        }
    }

    /**
     * Rebuilds the three aligned lists from scratch, then gathers the service lists of every GATT
     * connection held by BLEManage.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private List<ConnectedDevicesModel> getConnectedDevicesList(List<BluetoothGatt> gattList, String[] serviceIds) {
        // Clear the data
        initConnectedDevicesList();

        HashMap<String, List<BluetoothGattService>> tempList = BTUtil.getInstance().getAllBluetoothServiceList(BLEManage.getInstance().getGattList());

        return getConnectedDevicesModels(tempList, gattList, serviceIds);
    }

    /**
     * Lists are cleared rather than reallocated once they exist.
     */
    private void initConnectedDevicesList() {
        if (mDeviceMainServiceIdList == null) {
            mDeviceMainServiceIdList = new ArrayList<String>();
        } else {
            mDeviceMainServiceIdList.clear();
        }

        if (mDeviceMainDeviceIdList == null) {
            mDeviceMainDeviceIdList = new ArrayList<String>();
        } else {
            mDeviceMainDeviceIdList.clear();
        }

        if (mDeviceMainNameList == null) {
            mDeviceMainNameList = new ArrayList<String>();
        } else {
            mDeviceMainNameList.clear();
        }
    }

    /**
     * For each device entry, BTUtil.getMainServiceData returns a triple [main service id, device
     * id, name], which putMainList stores. If no device id was collected the result is an empty
     * list; otherwise the requested ids are matched.
     */
    private List<ConnectedDevicesModel> getConnectedDevicesModels(HashMap<String, List<BluetoothGattService>>
                                                                          tempList, List<BluetoothGatt> blueGattList, String[] serviceUUids) {
        if (tempList == null) {
            return Collections.emptyList();
        }

        for (Map.Entry<String, List<BluetoothGattService>> entry : tempList.entrySet()) {
            if (entry == null || entry.getKey() == null || entry.getValue() == null) {
                continue;
            }

            List<String> subList = BTUtil.getInstance().getMainServiceData(entry.getKey(), entry.getValue(), blueGattList);
            putMainList(subList);
        }

        if (mDeviceMainDeviceIdList.size() == 0) {
            return Collections.emptyList();
        }

        return getConnectedBluetoothDevicesList(serviceUUids);
    }

    /**
     * Index j of the three lists describes one device as long as the triple holds no null. A
     * missing or wrongly sized triple adds one empty entry to each list, which keeps the three
     * lengths equal.
     */
    private void putMainList(List<String> list) {
        if (list != null && list.size() == 3) {
            String deviceid = list.get(0);
            if (deviceid != null) {
                mDeviceMainServiceIdList.add(deviceid);
            }

            deviceid = list.get(1);
            if (deviceid != null) {
                mDeviceMainDeviceIdList.add(deviceid);
            }

            deviceid = list.get(2);
            if (deviceid != null) {
                mDeviceMainNameList.add(deviceid);
            }
        } else {
            mDeviceMainServiceIdList.add("");
            mDeviceMainDeviceIdList.add("");
            mDeviceMainNameList.add("");
        }
    }

    /**
     * Each requested id adds one model per matching main service id. An unmatched non-empty id
     * adds a placeholder whose deviceId is "device not found". An empty id adds "uuid invalid" and
     * ends the loop. Example: requested [a, b] with stored ids [a, x] gives [(name of a, its
     * device id), ("", "device not found")].
     */
    private List<ConnectedDevicesModel> getConnectedBluetoothDevicesList(String[] serviceUUids) {
        List<ConnectedDevicesModel> listDeviceId = new ArrayList<ConnectedDevicesModel>();
        if (mDeviceMainServiceIdList == null) {
            return listDeviceId;
        }

        for (String deviceUUid : serviceUUids) {
            boolean isSame = false;
            for (int j = 0; j < mDeviceMainServiceIdList.size(); j++) {
                if (TextUtils.equals(deviceUUid, mDeviceMainServiceIdList.get(j))) {
                    String name = mDeviceMainNameList.get(j);
                    if (name == null) {
                        name = "";
                    }

                    String deviceId = mDeviceMainDeviceIdList.get(j);
                    if (deviceId == null) {
                        deviceId = "";
                    }

                    ConnectedDevicesModel mDevicesModel = new ConnectedDevicesModel(name, deviceId);
                    listDeviceId.add(mDevicesModel);
                    isSame = true;
                }
            }
            if (!isSame) {
                if (!TextUtils.isEmpty(deviceUUid)) {
                    ConnectedDevicesModel devicesModel = new ConnectedDevicesModel("", "device not found");
                    listDeviceId.add(devicesModel);
                } else {
                    ConnectedDevicesModel devicesModel = new ConnectedDevicesModel("", "uuid invalid");
                    listDeviceId.add(devicesModel);
                    return listDeviceId;
                }
            }
        }
        return listDeviceId;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void startGetBLEDeviceServices(String deviceId, JSCallback callback) {
        if (isBluetoothOpen(callback)) {
            getBLEDeviceServicesExecute(deviceId, callback);
        } else {
            BTUtil.getInstance().bluetoothNotTurn(callback);

        }
    }

    /**
     * Answers only from the cached services. Each entry is sent as its uuid string, or an empty
     * string for a null uuid, together with isPrimary from BTServiceIdModel.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void getBLEDeviceServicesExecute(String deviceId, JSCallback callback) {
        List<BluetoothGattService> bleService =  BTUtil.getInstance().getBluetoothServiceList(mBluetoothGattServiceLists,deviceId);
        if (bleService == null) {
            BTUtil.getInstance().resultFailWithCodeMessage(callback, 10004, "no service");
            return;
        }

        List<BTServiceIdModel> idModes = new ArrayList<BTServiceIdModel>();
        for (BluetoothGattService service : bleService) {
            UUID uuid = service.getUuid();
            String serviceUuidString = (uuid != null) ? uuid.toString() : "";
            idModes.add(new BTServiceIdModel(serviceUuidString));
        }
        JSONArray servicesArray = new JSONArray();
        for (BTServiceIdModel item : idModes) {
            if (item != null) {
                JSONObject object = new JSONObject();
                object.put("uuid", item.getUuid());
                object.put("isPrimary", item.isPrimary());
                servicesArray.add(object);
            }
        }

        JSONObject services = new JSONObject();
        services.put(SERVICES, servicesArray);
        BTUtil.getInstance().resultSuccessWithMessage(callback, services);
    }

    /**
     * The service id must be non-empty and pass BTUtil.isUUID before the adapter is checked.
     * doReadCharacteristics has already answered when it returns null, so a null here ends the
     * call without a second reply.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void startGetBLEDeviceCharacteristics(String deviceId, String serviceId, JSCallback callback) {
        if (TextUtils.isEmpty(serviceId) || !BTUtil.getInstance().isUUID(serviceId)) {
            BTUtil.getInstance().invalidParam(callback);
            return;
        }

        if (isBluetoothOpen(callback)) {
            List<BluetoothGattCharacteristic> bleCharacteristic = doReadCharacteristics(deviceId, serviceId, callback);
            if (bleCharacteristic == null) {
                return;
            }
            BTUtil.getInstance().getBLEDeviceCharacteristicsExecute(bleCharacteristic,callback);
        } else {
            BTUtil.getInstance().bluetoothNotTurn(callback);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void startReadBLECharacteristicValue(String deviceId, String serviceId, String characteristicId, JSCallback callback) {
        if (TextUtils.isEmpty(serviceId) || !BTUtil.getInstance().isUUID(serviceId)) {
            BTUtil.getInstance().invalidParam(callback);
            return;
        }

        if (TextUtils.isEmpty(characteristicId) || !BTUtil.getInstance().isUUID(characteristicId)) {
            BTUtil.getInstance().invalidParam(callback);
            return;
        }

        if (isBluetoothOpen(callback)) {
            FastLogUtils.i(TAG, "readBLECharacteristicValueExecute");
            readBLECharacteristicValueExecute(deviceId, serviceId, characteristicId, callback);
        } else {
            BTUtil.getInstance().bluetoothNotTurn(callback);
        }
    }

    /**
     * doReadCharacteristics has already answered when it returns null, so only a log line is
     * added.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void readBLECharacteristicValueExecute(String deviceId, String serviceId, String characteristicId, JSCallback callback) {
        List<BluetoothGattCharacteristic> bleCharacteristic = doReadCharacteristics(deviceId, serviceId, callback);
        if (null == bleCharacteristic) {
            FastLogUtils.e(TAG, "null == bluetoothGattCharacteristics");
            return;
        }

        BTUtil.getInstance().readBLECharacteristicValue(
                bleCharacteristic, deviceId, serviceId, characteristicId,
                callback, mBluetoothGattServiceLists);
    }

    /**
     * The same checks in the same order as the read and notify paths, except that the adapter
     * check returns early instead of branching.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void startWriteBLECharacteristicValue(String deviceId, String serviceId,
                                                  String characteristicId, byte[] value, JSCallback callback) {
        if (TextUtils.isEmpty(serviceId) || !BTUtil.getInstance().isUUID(serviceId)) {
            BTUtil.getInstance().invalidParam(callback);
            return;
        }

        if (TextUtils.isEmpty(characteristicId) || !BTUtil.getInstance().isUUID(characteristicId)) {
            BTUtil.getInstance().invalidParam(callback);
            return;
        }

        if (!isBluetoothOpen(callback)) {
            BTUtil.getInstance().bluetoothNotTurn(callback);
            return;
        }

        doWriteBLECharacteristicValue(deviceId, serviceId, characteristicId, value, callback);
    }

    /**
     * Both the service list and the GATT handle must be found for the device, otherwise the call
     * fails with 10002 "no device". A service id not in the list fails with 10004.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void doWriteBLECharacteristicValue(String deviceId, String serviceId,
                                               String characteristicId, byte[] value, JSCallback callback) {
        FastLogUtils.i(TAG, " doWriteBLECharacteristicValue.");
        List<BluetoothGattService> bleService = BTUtil.getInstance().getBluetoothServiceList(mBluetoothGattServiceLists, deviceId);
        BluetoothGatt mBluetoothGatt = BTUtil.getInstance().getBluetoothGatt(deviceId,mBluetoothGattServiceLists);
        if (bleService == null || mBluetoothGatt == null) {
            FastLogUtils.e(TAG, " doWriteBLECharacteristicValue NO_DEVICE.");
            FastLogUtils.print2Ide(Log.ERROR, "doWriteBLECharacteristicValue NO_DEVICE.");
            BTUtil.getInstance().resultFailWithCodeMessage(callback, 10002, "no device");
            return;
        }

        BluetoothGattService service = BTUtil.getInstance().getBluetoothGattService(serviceId, bleService);
        if (service == null) {
            FastLogUtils.e(TAG, " doWriteBLECharacteristicValue NO_SERVICE.");
            FastLogUtils.print2Ide(Log.ERROR, "doWriteBLECharacteristicValue NO_SERVICE.");
            BTUtil.getInstance().resultFailWithCodeMessage(callback, 10004, "no service");
            return;
        }

        writeBLECharacteristicValueExecute(characteristicId, value, service, callback, mBluetoothGatt);
    }

    /**
     * The write status listener is created for each call and attached to the receiver. The
     * receiver is created here if no earlier call made it, so write results can be delivered.
     */
    private void writeBLECharacteristicValueExecute(String characteristicId, byte[] value,
                                                   BluetoothGattService service, JSCallback callback, BluetoothGatt mBluetoothGatt) {
        mBLECharacteristicWriteStatusListener = new BLECharacteristicWriteStatusListener(callback);

        if (mGattUpdateReceiver == null) {
            mGattUpdateReceiver = new GattUpdateReceiver(mBLEStartConnectListener, mBLEConnectStateListener,
                    mOnBLECharacteristicChangedListener);

            if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).registerReceiver(mGattUpdateReceiver,
                        BTUtil.getInstance().makeGattUpdateIntentFilter());
            }
        }
        // Attach the write status listener of this call.
        mGattUpdateReceiver.setBLECharacteristicWriteStatusListener(mBLECharacteristicWriteStatusListener);

        BTUtil.getInstance().writeServiceCharacteristic(service, mBluetoothGatt, characteristicId,
                value, callback);
    }

    /**
     * Validates both ids as UUIDs before the adapter check, in the same way as the read and write
     * paths.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void startNotifyBLECharacteristicValueChange(String deviceId, String serviceId,
                                                         String characteristicId, boolean isNotifyStatus, JSCallback callback) {
        if (TextUtils.isEmpty(serviceId) || !BTUtil.getInstance().isUUID(serviceId)) {
            BTUtil.getInstance().invalidParam(callback);
            return;
        }

        if (TextUtils.isEmpty(characteristicId) || !BTUtil.getInstance().isUUID(characteristicId)) {
            BTUtil.getInstance().invalidParam(callback);
            return;
        }

        if (isBluetoothOpen(callback)) {
            doNotifyBLECharacteristicValueChanged(deviceId, serviceId, characteristicId, isNotifyStatus, callback);
        } else {
            BTUtil.getInstance().bluetoothNotTurn(callback);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void doNotifyBLECharacteristicValueChanged(String deviceId, String serviceId,
                                                       String characteristicId, boolean isNotifyStatus, JSCallback callback) {
        List<BluetoothGattService> bleService = BTUtil.getInstance().getBluetoothServiceList(mBluetoothGattServiceLists, deviceId);
        BluetoothGatt mBluetoothGatt = BTUtil.getInstance().getBluetoothGatt(deviceId, mBluetoothGattServiceLists);
        if (bleService == null || mBluetoothGatt == null) {
            BTUtil.getInstance().resultFailWithCodeMessage(callback, 10002, "no device");
            return;
        }

        BluetoothGattService service = BTUtil.getInstance().getBluetoothGattService(serviceId, bleService);
        if (service == null) {
            BTUtil.getInstance().resultFailWithCodeMessage(callback, 10004, "no service");
            return;
        }

        notifyBLECharacteristicValueChangedExecute(deviceId, serviceId, characteristicId, isNotifyStatus, callback, mBluetoothGatt);
    }

    /**
     * Fetches the characteristics through doReadCharacteristics, which repeats the device and
     * service lookup and reports its own errors. BTUtil then enables or disables notification
     * according to isNotifyStatus.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void notifyBLECharacteristicValueChangedExecute(String deviceId, String serviceId,
                                                            String characteristicId, boolean isNotifyStatus, JSCallback callback, BluetoothGatt mBluetoothGatt) {
        List<BluetoothGattCharacteristic> bluetoothGattCharacteristics = doReadCharacteristics(deviceId, serviceId, callback);
        if (null == bluetoothGattCharacteristics) {
            return;
        }
        BTUtil.getInstance().notifyBLECharacteristicValueChanged(
                bluetoothGattCharacteristics, mBluetoothGatt, characteristicId, isNotifyStatus, callback);
    }

    /**
     * Returns the service's characteristics, or null after answering 10002 or 10004 on the
     * callback; callers must not answer again on null.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private List<BluetoothGattCharacteristic> doReadCharacteristics(String deviceId, String serviceId, JSCallback callback) {
        // According to the acquired list of each service of the device, the service id and the incoming request determine gatt, service and characteristics.
        List<BluetoothGattService> bleService = BTUtil.getInstance().getBluetoothServiceList(mBluetoothGattServiceLists, deviceId);
        BluetoothGatt mBluetoothGatt = BTUtil.getInstance().getBluetoothGatt(deviceId, mBluetoothGattServiceLists);
        if (bleService == null || mBluetoothGatt == null) {
            BTUtil.getInstance().resultFailWithCodeMessage(callback, 10002, "no device");
            return null;
        }

        BluetoothGattService service = BTUtil.getInstance().getBluetoothGattService(serviceId, bleService);
        if (service == null) {
            BTUtil.getInstance().resultFailWithCodeMessage(callback, 10004, "no service");
            return null;
        }

        return service.getCharacteristics();
    }

    /**
     * Answers success in both branches, and does so before the scan is stopped; with no scan
     * callback there is nothing to stop.
     */
    private void stopBluetoothDevicesDiscoveryExecute(JSCallback callback) {
        if (mBLEScanCallback == null) {
            FastLogUtils.i(TAG, "stopBluetoothDevicesDiscovery null == mBLEScanCallback");
            BTUtil.getInstance().resultSuccessWithMessage(callback, 0);
            return;
        }

        FastLogUtils.i(TAG, "stopBluetoothDevicesDiscovery OK");
        BTUtil.getInstance().resultSuccessWithMessage(callback, 0);
        stopScan();
    }

    /**
     * getBluetoothLeScanner needs API 21. The scanner can be null, and stopScanExecute resets the
     * module's scan state in either case.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void stopScan() {
        if (mBLEScanCallback != null) {
            BluetoothLeScanner bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (bluetoothLeScanner != null) {
                bluetoothLeScanner.stopScan(mBLEScanCallback);
            }

            stopScanExecute();

        }
    }

    /**
     * Resets all scan state and tells local listeners that the scan finished; the Pre state
     * receiver registered by onBluetoothAdapterStateChange listens for that action. Both
     * device-found receivers are then unregistered, and the local one falls back to the
     * application context when the instance has no Context.
     */
    private void stopScanExecute() {
        mBLEScanCallback = null;
        mIsBLEScanning = false;
        mBLEBTDeviceModelListListener = null;
        mBTdeviceModelList = null;
        mBTdeviceModelJsonarray = null;
        BTUtil.getInstance().setIsBLEScanning(mIsBLEScanning);

        // Send the broadcast that the device scan has finished.
        Intent tempIntent = new Intent("com.taobao.weappplus_sdk.ACTION_BLE_SCAN_FINISHED");
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).sendBroadcast(tempIntent);
        } else if (QAEnvironment.getApplication() != null) {
            LocalBroadcastManager.getInstance(QAEnvironment.getApplication()).sendBroadcast(tempIntent);
        }

        if (null != mDevicesFoundReceiver) {
            mBLEBTDeviceModelListListener = null;
            if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                mWXSDKInstance.getContext().unregisterReceiver(mDevicesFoundReceiver);
            }

            mDevicesFoundReceiver = null;
        }

        if (null != mBTPreDevicesFoundReceiver) {
            mBLEBTDeviceModelListListener = null;
            if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).unregisterReceiver(mBTPreDevicesFoundReceiver);
            } else if (QAEnvironment.getApplication() != null) {
                LocalBroadcastManager.getInstance(QAEnvironment.getApplication()).unregisterReceiver(mBTPreDevicesFoundReceiver);
            }

            mBTPreDevicesFoundReceiver = null;
        }
    }

    /**
     * Registers the shared state receiver with the stop-scan listener, so a false state report
     * stops the scan. mIsBLEScanning is set before startScan so every failure path below can reset
     * it. An existing scan callback is reused.
     */
    private void startBluetoothDevicesDiscoveryExecute(ScanSettings.Builder builder, JSCallback callback, String[] serviceUuids) {
        if (mWXSDKInstance == null) {
            return;
        }

        if (mBluetoothStateReceiver == null) {
            mBluetoothStateReceiver = new BluetoothStateReceiver(mBTStopScanListener);
            IntentFilter tempFilter = new
                    IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            if (mWXSDKInstance.getContext() != null) {
                mWXSDKInstance.getContext().registerReceiver(mBluetoothStateReceiver, tempFilter);

            }
        }

        mIsBLEScanning = true;
        BTUtil.getInstance().setIsBLEScanning(mIsBLEScanning);
        if (mBLEScanCallback == null) {
            mBLEScanCallback = new BLEScanCallback(mWXSDKInstance.getContext());
        }

        try {
            // Scan filters come from the lower-cased service ids; a null array is passed on to
            // BTUtil.getScanFilterList as it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BluetoothLeScanner bleScanner = mBluetoothAdapter.getBluetoothLeScanner();
                List<ScanFilter> scanFilterList = BTUtil.getInstance().getScanFilterList(serviceUuids);
                bleScanner.startScan(scanFilterList, builder.build(), mBLEScanCallback);
                BTUtil.getInstance().startScanExecute(callback, mWXSDKInstance);
            } else {
                mIsBLEScanning = false;
                BTUtil.getInstance().setIsBLEScanning(mIsBLEScanning);
                BTUtil.getInstance().resultFailWithCodeMessage(callback, 10009, "system not support");
            }
        } catch (NoSuchMethodError e) {
            // Some systems lack the scan methods used above.
            mIsBLEScanning = false;
            BTUtil.getInstance().setIsBLEScanning(mIsBLEScanning);
            BTUtil.getInstance().systemError(callback);
            FastLogUtils.d(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Only one getDevices collection runs at a time: while mGetDevicesReceiver is registered,
     * another call fails with 10008 "bluetooth is searching", even though getDevices has already
     * restarted discovery. The receiver listens for found devices and for discovery finished.
     */
    private void getBluetoothDevicesExecute(JSCallback callback) {
        if (null == mGetDevicesReceiver) {
            if (mBLEBTFoundListener != null) {
                mBLEBTFoundListener = null;
            }

            mBLEBTFoundListener = new BLEBTFoundListener(callback);
            mGetDevicesReceiver = new BTFoundBroadcastReceiver(mBLEBTFoundListener);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

            if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                mWXSDKInstance.getContext().registerReceiver(mGetDevicesReceiver, intentFilter);
            }
        } else {
            BTUtil.getInstance().resultFailWithCodeMessage(callback, 10008, "bluetooth is searching");
        }
    }

    /**
     * Second permission gate. Without the permission reported by checkPermission, a request is
     * made with code 33, and onRequestPermissionsResult routes that code to onRequestDiscovery,
     * which resumes with the saved fields.
     */
    private void handleDiscovery(String[] serviceUuids, boolean allowDuplicatesKey,
                                       int interval, @Nullable JSCallback callback) {
        if (BTUtil.getInstance().checkPermission(mWXSDKInstance.getContext())) {
            startBluetoothDevicesDiscoverySuccess(serviceUuids, allowDuplicatesKey, interval, callback);
        } else {
            BTUtil.getInstance().requestPermission(mWXSDKInstance.getContext(), 33);
        }
    }

    /**
     * Validation order: every non-empty service id must be a UUID, interval must lie between 0 and
     * 86400 inclusive, the adapter must be on, location must be on where isPVersion holds, and no
     * BLE scan may be running. For example, interval 86400 passes, 86401 fails with "interval is
     * too large", and -1 fails with "interval invalid".
     */
    private void startBluetoothDevicesDiscoverySuccess(String[] serviceUuids, boolean allowDuplicatesKey, int interval, JSCallback callback) {
        if (serviceUuids != null) {
            for (String serviceId : serviceUuids) {
                if (!TextUtils.isEmpty(serviceId) && !BTUtil.getInstance().isUUID(serviceId)) {
                    BTUtil.getInstance().resultFailWithCodeMessage(callback, 10002, "uuid invalid");
                    return;
                }
            }
        }

        if (!BTUtil.getInstance().isNumeric(String.valueOf(interval)) || interval < 0) {
            BTUtil.getInstance().resultFailWithCodeMessage(callback, 10002, "interval invalid");
            return;
        }

        if (interval > 86400) {
            BTUtil.getInstance().resultFailWithCodeMessage(callback, 10002, "interval is too large");
            return;
        }

        if (isBluetoothOpen(callback)) {
            BTUtil myInstance = BTUtil.getInstance();
            if (myInstance.isPVersion() && !myInstance.isLocationTurnOn(mWXSDKInstance)) {
                BTUtil.getInstance().resultFailWithCodeMessage(
                        callback, 10010, "location not turn on");
                return;
            }

            if (mIsBLEScanning) {
                BTUtil.getInstance().resultFailWithCodeMessage(
                        callback, 10002, "BLE is scanning");
                return;
            }

            BTUtil.getInstance().setAllowDuplicatesKey(allowDuplicatesKey);
            startBluetoothDevicesDiscoverylocation(serviceUuids, interval, callback);
        } else {
            // With the adapter off, a module opened earlier reports not available and one never
            // opened reports not turned on.
            if (mIsInit) {
                BTUtil.getInstance().bluetoothNotAvaliable(callback);
            } else {
                BTUtil.getInstance().bluetoothNotTurn(callback);
            }
        }
    }

    /**
     * From API 23 on, a missing location permission diverts to
     * bluetoothDevicesDiscoverylocationExecute; otherwise discovery starts directly.
     */
    private void startBluetoothDevicesDiscoverylocation(String[] serviceUuids, int interval, JSCallback callback) {
        if (mWXSDKInstance == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!BTUtil.getInstance().isAccessLocationPermisson(mWXSDKInstance.getContext())) {
                bluetoothDevicesDiscoverylocationExecute(serviceUuids, interval, callback);
                return;
            }
        }

        doStartBluetoothDevicesDiscovery(interval, callback, serviceUuids);
    }

    /**
     * The caller gets 10008 "location not turned" before the permission dialog appears, so
     * discovery must be requested again after granting. The dialog uses request code 1, which
     * falls to the default branch of onRequestPermissionsResult.
     */
    private void bluetoothDevicesDiscoverylocationExecute(String[] serviceUuids, int interval, JSCallback callback) {
        if (mStartLocationListener == null) {
            mStartLocationListener = new BTStartLocationListener(serviceUuids, interval, callback);
        }

        BTUtil.getInstance().resultFailWithCodeMessage(callback, 10008, "location not turned");
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            Context context = mWXSDKInstance.getContext();
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{BTUtil.getBtPermission()}, 1);
            }
        }
    }

    /**
     * Carries one discovery's services and interval to startLocationListenerCallback.
     */
    private class BTStartLocationListener implements BLEDataListener {
        private String[] mServices = null;
        private int mInterval;
        private JSCallback mCallback = null;

        @Override
        public void onData(Object... msg) {
            FastLogUtils.i(TAG,"onBLEDataListener BTStartLocationListener");
            startLocationListenerCallback(mServices, mInterval, mCallback, msg);
        }

        public BTStartLocationListener(String[] serviceUuids, int interval, JSCallback callback) {
            mServices = serviceUuids;
            mInterval = interval;
            mCallback = callback;
        }
    }

    /**
     * From API 21, BTUtil builds scan settings from the interval and the adapter; a null builder
     * ends the call with no further reply from this method. Older systems get 10009.
     */
    private void doStartBluetoothDevicesDiscovery(int interval, JSCallback callback, String[] serviceUuids) {
        if (mWXSDKInstance == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //  The default parameters are generated
            ScanSettings.Builder builder = BTUtil.getInstance().getScanSettingBuild(interval, BTUtil.getInstance().getBluetoothAdapter(mWXSDKInstance.getContext()), callback);
            if (builder == null) {
                return;
            }

            startBluetoothDevicesDiscoveryExecute(builder, callback, serviceUuids);
        } else {
            BTUtil.getInstance().resultFailWithCodeMessage(callback, 10009, "system not support");
        }
    }

    /**
     * Notification message shape: [value bytes, service id, characteristic id]; any null or wrong
     * type drops it. BTUtil turns it into the reply model using the cached services, and the model
     * is passed to the value listener's onScanStart.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void onBLECharacteristicChangedListenerCallback(Object... msg) {
        if (msg[0] == null || msg[1] == null || msg[2] == null) {
            return;
        }

        if (!(msg[0] instanceof byte[]) || !(msg[1] instanceof String) || !(msg[2] instanceof String)) {
            return;
        }

        byte[] value = (byte[])msg[0];
        String serviceId = (String)msg[1];
        String characteristicId = (String)msg[2];

        mBLECharacteristicValueListener.onScanStart(
                BTUtil.getInstance().getCharacteristicValueChangeListenerModel(
                        serviceId, characteristicId, value, mBluetoothGattServiceLists));

    }

    /**
     * The state receiver is registered before the request, so the enable result arrives through
     * OpenBluetoothListener. The enable dialog is started on the bridge only when the Context is
     * an Activity, with request code 23, which onActivityResult handles. Otherwise the call waits
     * for a state broadcast.
     */
    private void openBluetoothAdapterExecute(JSCallback callback) {
        if (mBluetoothStateReceiver == null) {
            if (mOpenBluetoothListener == null) {
                mOpenBluetoothListener = new OpenBluetoothListener(callback);
            }
            mBluetoothStateReceiver = new BluetoothStateReceiver(mOpenBluetoothListener);

            IntentFilter tempFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                mWXSDKInstance.getContext().registerReceiver(mBluetoothStateReceiver, tempFilter);
            }
        }

        mOpenAdapterCallback = callback;

        QABridgeManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Context context;
                if (mWXSDKInstance != null) {
                    context = mWXSDKInstance.getContext();
                    if (context != null && context instanceof Activity) {
                        // Ask the user to turn Bluetooth on.
                        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        try {
                            ((Activity) context)
                                    .startActivityForResult(intent, 23);
                        } catch (ActivityNotFoundException anfe) {
                            FastLogUtils.e(TAG, "start activity throw");
                        }
                    }
                }
            }
        });
    }

    /**
     * Any BLE scan is stopped first. With operateAdapter false the adapter stays on: the receiver
     * is removed and success is reported at once. Otherwise disable() is called; false fails with
     * 10001 and tears down the receiver, and true answers success now while later state reports go
     * to the receiver's listener.
     */
    private void closeBluetoothAdapterExecute(boolean operateAdapter, JSCallback callback) {
        if (mIsBLEScanning) {
            // Stop scan
            stopScan();
        }

        if (callback == null) {
            return;
        }

        if (mBluetoothStateReceiver == null) {
            if (mCloseBluetoothListener == null) {
                mCloseBluetoothListener = new CloseBluetoothListener(callback);
            }

            mBluetoothStateReceiver = new BluetoothStateReceiver(mCloseBluetoothListener);

            IntentFilter tempFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                mWXSDKInstance.getContext().registerReceiver(mBluetoothStateReceiver, tempFilter);
            }
        }

        if (!operateAdapter) {
            FastLogUtils.e(TAG, "NOT allow closeBluetoothAdapter,close OK!");
            FastLogUtils.print2Ide(Log.ERROR, "closeBluetoothAdapter OK!");
            mCloseBluetoothListener = null;
            if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                mWXSDKInstance.getContext().unregisterReceiver(mBluetoothStateReceiver);
            }
            mBluetoothStateReceiver = null;
            BTUtil.getInstance().resultSuccessWithMessage(callback, "closeBluetoothAdapter success");
            return;
        }

        boolean isDiable = mBluetoothAdapter.disable();
        if (!isDiable) {
            FastLogUtils.e(TAG, "closeBluetoothAdapter fail!");
            FastLogUtils.print2Ide(Log.ERROR, "closeBluetoothAdapter fail!");
            mCloseBluetoothListener = null;
            if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                mWXSDKInstance.getContext().unregisterReceiver(mBluetoothStateReceiver);
            }
            mBluetoothStateReceiver = null;
            BTUtil.getInstance().resultFailWithCodeMessage(callback, 10001, "not available");
        } else {
            BTUtil.getInstance().resultSuccessWithMessage(callback, "closeBluetoothAdapter success");
        }
    }

    /**
     * Reports on the callback only when no adapter can be obtained: not initialised when there is
     * no instance, not available otherwise. A present but disabled adapter just returns false and
     * leaves the reply to the caller.
     */
    private boolean isBluetoothOpen(JSCallback callback) {
        if (mBluetoothAdapter == null) {
            if (isBluetoothAdatperAvailable()) {
                return mBluetoothAdapter.isEnabled();
            } else {
                if (mWXSDKInstance == null) {
                    BTUtil.getInstance().bluetoothNotInit(callback);
                } else {
                    BTUtil.getInstance().bluetoothNotAvaliable(callback);
                }

                return false;
            }
        } else {
            return mBluetoothAdapter.isEnabled();
        }
    }

    /**
     * Fetches the adapter once through BTUtil and caches it. Without mWXSDKInstance it returns
     * false and leaves the field null.
     */
    private boolean isBluetoothAdatperAvailable() {
        boolean isAdapterAvailable = false;
        if (mWXSDKInstance != null) {
            if (mBluetoothAdapter == null) {
                mBluetoothAdapter = BTUtil.getInstance().getBluetoothAdapter(mWXSDKInstance.getContext());
            }

            if (mBluetoothAdapter != null) {
                isAdapterAvailable = true;
            }
        }
        return isAdapterAvailable;
    }

    /**
     * Returns true after answering on the callback. API 18 and below is refused. With a null
     * instance only that API check runs, so the id is not validated.
     */
    private boolean isMacEmpty(String deviceId, JSCallback callback, QASDKInstance instance) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            failCallback(callback, "system not support", 10009);
            return true;
        }

        if (instance != null) {
            if (!BTUtil.getInstance().isSupportBluetoothLE(instance)) {
                failCallback(callback, "system not support", 10009);
                return true;
            }

            if (TextUtils.isEmpty(deviceId)) {
                failCallback(callback, "invalidParam", 10008);
                return true;
            }

            if (!BTUtil.getInstance().isMac(deviceId)) {
                failCallback(callback, "is not mac", 10008);
                return true;
            }
        }
        return false;
    }

    /**
     * Thin wrapper; the callback must be non-null.
     */
    private void successCallback(JSCallback callback, JSONObject resultJson) {
        callback.invoke(Result.builder().success(resultJson));
    }

    /**
     * Thin wrapper; the callback must be non-null.
     */
    private void failCallback(JSCallback callback, String message, int code) {
        callback.invoke(Result.builder().fail(message, code));
    }

    /**
     * Only a first result of PERMISSION_GRANTED resumes discovery with the saved fields, going
     * straight to validation and skipping handleDiscovery's permission check. An empty or denied
     * result answers noPermission.
     */
    private void onRequestDiscovery(int[] grantResults) {
        if (grantResults == null || grantResults.length <= 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            BTUtil.getInstance().noPermission(mDiscoveryCallback);
        } else {
            startBluetoothDevicesDiscoverySuccess(mServices, mAllowDuplicatesKey, mInterval, mDiscoveryCallback);
        }
    }

    /**
     * destroyRes is queued on the bridge instead of running inline, while super.onActivityDestroy
     * runs right away.
     */
    @Override
    public void onActivityDestroy() {
        QABridgeManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                destroyRes();
            }
        });
        super.onActivityDestroy();
    }

    /**
     * Request code 23 comes from openBluetoothAdapterExecute. A cancelled dialog answers
     * noPermission, and an accepted one that leaves the adapter off answers not available; in both
     * cases the receiver and the open listener are removed. An enabled adapter is left to
     * OpenBluetoothListener to answer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 23:
                if(resultCode == Activity.RESULT_CANCELED) {
                    FastLogUtils.e(TAG,"mBluetoothAdapter enable fail user cancle!");
                    FastLogUtils.print2Ide(Log.ERROR,  "mBluetoothAdapter enable fail user cancle!");
                    mOpenBluetoothListener = null;
                    if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                        mWXSDKInstance.getContext().unregisterReceiver(mBluetoothStateReceiver);
                    }
                    mBluetoothStateReceiver = null;
                    BTUtil.getInstance().noPermission(mOpenAdapterCallback);
                } else {
                    if (!mBluetoothAdapter.isEnabled()) {
                        FastLogUtils.e(TAG,"mBluetoothAdapter enable fail!");
                        FastLogUtils.print2Ide(Log.ERROR,  "mBluetoothAdapter enable fail!");
                        mOpenBluetoothListener = null;
                        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                            mWXSDKInstance.getContext().unregisterReceiver(mBluetoothStateReceiver);
                        }
                        mBluetoothStateReceiver = null;
                        BTUtil.getInstance().bluetoothNotAvaliable(mOpenAdapterCallback);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only request code 33, issued by handleDiscovery, is handled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case 33:
                onRequestDiscovery(grantResults);
                break;
            default:
                break;
        }
    }

    /**
     * The getters return null; the registered callbacks are held only in the JSField members.
     */
    public JSCallback getOnadapterstatechange() {
        return null;
    }

    public JSCallback getOndevicefound() {
        return null;
    }

    /**
     * An empty callback id unsubscribes: the current callback gets a destroy result and is
     * cleared, but the adapter receivers stay registered. A non-empty id registers through
     * onBluetoothAdapterStateChange.
     */
    public void setOnadapterstatechange(JSCallback callback) {
        if (callback == null) {
            return;
        }

        if (TextUtils.isEmpty(callback.getCallbackId())) {
            FastLogUtils.e(TAG,"setOnadapterstatechange isEmpty");
            FastLogUtils.print2Ide(Log.ERROR, "setOnadapterstatechange isEmpty");
            if (onadapterstatechange != null) {
                onadapterstatechange.invoke(Result.builder().destroy());
                onadapterstatechange = null;
            }
            return;
        }

        FastLogUtils.i(TAG," setOnadapterstatechange");
        onBluetoothAdapterStateChange(callback);
    }

    /**
     * An empty id also stops any BLE scan, which unregisters the device-found receivers, before
     * the current callback is destroyed.
     */
    public void setOndevicefound(JSCallback callback) {
        if (callback == null) {
            return;
        }

        if (TextUtils.isEmpty(callback.getCallbackId())) {
            FastLogUtils.e(TAG,"setOndevicefound isEmpty");
            FastLogUtils.print2Ide(Log.ERROR, "setOndevicefound isEmpty");
            stopScan();
            if (ondevicefound != null) {
                ondevicefound.invoke(Result.builder().destroy());
                ondevicefound = null;
            }
            return;
        }

        FastLogUtils.i(TAG,"setOndevicefound onBluetoothDeviceFound");
        onBluetoothDeviceFound(callback);
    }

    public JSCallback getOnbleconnectionstatechange() {
        return null;
    }

    public JSCallback getOnblecharacteristicvaluechange() {
        return null;
    }

    /**
     * Same unsubscribe rule as the other setters. A non-empty id goes through
     * onBLEConnectionStateChange, which needs BLE support and an enabled adapter.
     */
    public void setOnbleconnectionstatechange(JSCallback callback) {
        FastLogUtils.i(TAG,"setOnbleconnectionstatechange begin");
        if (callback == null) {
            return;
        }

        if (TextUtils.isEmpty(callback.getCallbackId())) {
            FastLogUtils.e(TAG,"setOnbleconnectionstatechange isEmpty");
            FastLogUtils.print2Ide(Log.ERROR, "setOnbleconnectionstatechange isEmpty");
            if (onbleconnectionstatechange != null) {
                onbleconnectionstatechange.invoke(Result.builder().destroy());
                onbleconnectionstatechange = null;
            }
            return;
        }

        FastLogUtils.i(TAG,"setOnblecharacteristicvaluechange onbleconnectionstatechange");
        onBLEConnectionStateChange(callback);
    }

    /**
     * Same rule for characteristic value events; a non-empty id goes through
     * onBLECharacteristicValueChange.
     */
    public void setOnblecharacteristicvaluechange(JSCallback callback) {
        FastLogUtils.i(TAG,"setOnblecharacteristicvaluechange begin");
        if (callback == null) {
            return;
        }

        if (TextUtils.isEmpty(callback.getCallbackId())) {
            FastLogUtils.e(TAG,"setOnblecharacteristicvaluechange isEmpty");
            FastLogUtils.print2Ide(Log.ERROR, "setOnblecharacteristicvaluechange isEmpty");
            if (onblecharacteristicvaluechange != null) {
                onblecharacteristicvaluechange.invoke(Result.builder().destroy());
                onblecharacteristicvaluechange = null;
            }
            return;
        }

        FastLogUtils.i(TAG,"setOnblecharacteristicvaluechange onBLECharacteristicValueChange");
        onBLECharacteristicValueChange(callback);
    }
}
