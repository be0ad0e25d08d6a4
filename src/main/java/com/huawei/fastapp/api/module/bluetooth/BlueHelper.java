/*
 * Static helpers for the bluetooth module: one turns a BTDeviceModel into the JSONObject shape
 * handed to script callers, the other answers whether a given MAC address is currently connected.
 * The status check calls hidden adapter and device methods through reflection. It scans bonded
 * devices only while the adapter reports a connected state. It answers "1" or "0" through the
 * callback, or a failure with code 10100 when any step throws. Neither method keeps state between
 * calls.
 */
package com.huawei.fastapp.api.module.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.bluetooth.bluetoothmodel.BTDeviceModel;
import com.huawei.fastapp.api.module.bluetooth.util.BTUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Set;

/**
 * bluetooth helper
 */
public class BlueHelper {
    /**
     * transform the BTDeviceModel to a JSONObject
     *
     * @param model BTDeviceModel
     * @return JSONObject
     */
    public static JSONObject objToJson(BTDeviceModel model) {
        // Keys are the names script callers read; advertisData goes in as a byte array copy, and
        // an empty array when the model holds none, because the getter never returns null.
        JSONObject data = new JSONObject();
        data.put("name", model.getName());
        data.put("deviceId", model.getDeviceId());
        data.put("RSSI", model.getRssi());
        data.put("localName", model.getLocalName());
        data.put("advertisData", model.getAdvertisData());
        // The advertisServiceUUIDs key is left out entirely when no UUID list was set, rather than
        // written as null.
        if (model.getServiceUUIDs() != null) {
            data.put("advertisServiceUUIDs", model.getServiceUUIDs());
        }
        data.put("serviceData", model.getServiceData());

        return data;
    }


    /**
     * get the connect Status
     *
     * @param params request parameters holding the mac address
     * @param instance QASDKInstance
     * @param callback callback
     */
    public static void connectBLEStatus(JSONObject params, QASDKInstance instance, @Nullable final JSCallback callback) {
        try {
            String mac = params.getString("mac");
            // When the id check reports an empty address it has already answered the caller, so
            // the method just returns.
            if (BTUtil.getInstance().isDeviceIdEmpty(mac, callback, instance)) {
                return;
            }
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // getConnectionState is not public on BluetoothAdapter, so it is looked up by
            // reflection and made accessible before the call; a missing method throws and lands in
            // the catch below.
            Method getConnectionState = BluetoothAdapter.class.getDeclaredMethod("getConnectionState");

            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    getConnectionState.setAccessible(true);
                    return null; // nothing to return
                }
            });

            // If there is no default adapter, invoking on a null receiver throws, and the catch
            // reports code 10100.
            int state = (int) getConnectionState.invoke(bluetoothAdapter);
            new StringBuilder().append("state ").append(state);
            // Only while the adapter as a whole reports connected are bonded devices checked; in
            // any other state the method falls through to the "0" answer.
            if (state == BluetoothAdapter.STATE_CONNECTED) {
                Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
                for (BluetoothDevice device : devices) {
                    Method method = BluetoothDevice.class.getDeclaredMethod("isConnected");
                    AccessController.doPrivileged(new PrivilegedAction<Object>() {
                        @Override
                        public Object run() {
                            method.setAccessible(true);
                            return null; // nothing to return
                        }
                    });
                    // isConnected is also a hidden method, so it is resolved and made accessible
                    // once per bonded device.
                    Object connected = method.invoke(device);
                    boolean isConnected;
                    // A result that is not a Boolean, including null, counts as not connected.
                    if (connected instanceof Boolean) {
                        isConnected = (boolean) connected;
                    } else {
                        isConnected = false;
                    }
                    new StringBuilder().append("isConnected ").append(isConnected);
                    if (isConnected) {
                        String address = device.getAddress();
                        // The match is an exact, case-sensitive string comparison with the device
                        // address. For example, a lower-case mac will not match an upper-case
                        // address.
                        if (mac != null && mac.equals(address)) {
                            if (callback != null) {
                                // "1" means the requested device is bonded and connected;
                                // returning here skips the "0" answer below.
                                callback.invoke(Result.builder().success("1", 0));
                            }
                            return;
                        }
                    }
                }

            }

            // Reached when the adapter is not connected, or when no bonded and connected device
            // has this address.
            if (callback != null) {
                callback.invoke(Result.builder().success("0", 0));
            }
        } catch (Exception e) {
            FastLogUtils.print2Ide(Log.ERROR, "getConnectStatus  Error");
            if (callback != null) {
                callback.invoke(Result.builder().fail("getConnectStatus  Error", 10100));
            }
        }
    }
}
