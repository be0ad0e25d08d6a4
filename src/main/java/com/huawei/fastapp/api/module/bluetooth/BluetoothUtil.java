/*
 * Answers whether a given MAC address belongs to a bonded device that is currently connected, and
 * turns a PluginPackageInfo into the JSON device object handed to script code. getConnectStatus
 * first offers the request to BluetoothHelper and uses the adapter only when the helper returns
 * false. That fallback reaches two non-public methods by reflection, checks the adapter-wide
 * state, then walks the bonded devices. Outside the helper path the callback receives "1", "0" or
 * a failure with code 10100. toDeviceJson keeps no state.
 */
package com.huawei.fastapp.api.module.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.tortetia.litegames.BluetoothHelper;
import com.tortetia.litegames.PluginPackageInfo;

import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Iterator;
import java.util.Set;

public class BluetoothUtil {

    /**
     * Reports "1" through the callback if a connected bonded device has the given MAC, otherwise "0".
     */
    public static void getConnectStatus(JSONObject args, QASDKInstance instance, @Nullable JSCallback callback) {
        try {
            String mac = args.getString("mac");
            // A true return means the helper has taken the request over, so nothing more is sent
            // from here.
            if (BluetoothHelper.getInstance().handleConnectStatus(mac, callback, instance)) {
                return;
            }
            BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
            // hidden API, reached through reflection
            Method getConnectionStateMethod = BluetoothAdapter.class.getDeclaredMethod("getConnectionState");
            AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {
                    getConnectionStateMethod.setAccessible(true);
                    return null;
                }
            });
            // The adapter-wide state is checked first. Unless it equals STATE_CONNECTED, no device
            // is examined and the answer is "0".
            int state = ((Integer) getConnectionStateMethod.invoke(blueadapter));
            String tempMacStr = "state " + state;
            if (state == BluetoothAdapter.STATE_CONNECTED) {
                Set<BluetoothDevice> devices = blueadapter.getBondedDevices();
                Iterator<BluetoothDevice> iterator = devices.iterator();
                BluetoothDevice device = null;
                while (iterator.hasNext()) {
                    device = iterator.next();
                    // The reflective lookup and the accessibility change are repeated for every
                    // bonded device in the loop.
                    Method isConnectednMethod = BluetoothDevice.class.getDeclaredMethod("isConnected");
                    AccessController.doPrivileged(new PrivilegedAction() {
                        public Object run() {
                            isConnectednMethod.setAccessible(true);
                            return null;
                        }
                    });
                    Object res = isConnectednMethod.invoke(device);
                    // A null or non-Boolean return counts as not connected.
                    boolean isConnected = ((res instanceof Boolean) && (Boolean) res);
                    String isConnectedTag = "isConnected " + isConnected;
                    if (isConnected) {
                        String connectedMacStr = device.getAddress();
                        // The match is an exact, case-sensitive string comparison, so
                        // "aa:bb:cc:dd:ee:ff" does not match "AA:BB:CC:DD:EE:FF". A null mac never
                        // matches and ends with "0".
                        if (mac != null && mac.equals(connectedMacStr)) {
                            if (callback != null) {
                                callback.invoke(Result.builder().success("1", 0));
                            }
                            return;
                        }
                    }
                }
            }
            // Reached when the adapter is not connected or when no connected bonded device has the
            // requested address.
            if (callback != null) {
                callback.invoke(Result.builder().success("0", 0));
            }
        } catch (Exception e) {
            // Only a fixed message is logged; the exception itself is not passed on.
            FastLogUtils.print2Ide(Log.ERROR, "getConnectStatus  Error");
            if (callback != null) {
                callback.invoke(Result.builder().fail("getConnectStatus  Error", 10100));
            }
        }
    }

    /**
     * Copies PluginPackageInfo getters into the device keys one to one, for example getCertificate
     * into deviceId and getVersionCode into RSSI. advertisServiceUUIDs is left out when
     * getPermissions is null, while every other key is put even when its value is null.
     */
    public static JSONObject toDeviceJson(PluginPackageInfo deviceinfo) {
        JSONObject device = new JSONObject();
        device.put("name", deviceinfo.getPackageName());
        device.put("deviceId", deviceinfo.getCertificate());
        device.put("RSSI", deviceinfo.getVersionCode());
        device.put("localName", deviceinfo.getVersionName());
        device.put("advertisData", deviceinfo.getSignature());
        if (deviceinfo.getPermissions() != null)
            device.put("advertisServiceUUIDs", deviceinfo.getPermissions());
        device.put("serviceData", deviceinfo.getChannel());
        return device;
    }
}
