/*
 * Helpers behind the script-facing Bluetooth Low Energy API: a lazily created singleton checks
 * permissions, location and device ids, turns scan results and discovery intents into
 * BTDeviceModel entries, and reads, writes and subscribes to GATT characteristics. GATT handles
 * come from BLEManage's gatt list, while callers pass a map from device address to discovered
 * services that getAllBluetoothServiceList or getBluetoothServiceList fills; getBluetoothGatt only
 * returns a connection whose address is already a key of that map. Results go back through
 * JSCallback as fastjson payloads with numeric codes, mostly through invokeAndKeepAlive. The
 * singleton holds shared mutable state: the duplicate flag read by both scan model builders, the
 * discovering flag, and a DynamicPermission that checkDynamicPermission creates and
 * requestDynamicPermission needs.
 */
package com.huawei.fastapp.api.module.bluetooth.util;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.RequiresApi;
import androidx.core.content.PermissionChecker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.bluetooth.BLEManage;
import com.huawei.fastapp.api.module.bluetooth.bluetoothmodel.BTAdapterInfoModel;
import com.huawei.fastapp.api.module.bluetooth.bluetoothmodel.BTDeviceModel;
import com.huawei.fastapp.api.module.bluetooth.bluetoothmodel.CharacteristicValueChangeModel;
import com.huawei.fastapp.api.module.bluetooth.bluetoothmodel.CharacteristicsModel;
import com.huawei.fastapp.api.module.bluetooth.bluetoothmodel.PropertiesModel;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.IdynamicPerCallBack;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.quickmodule.api.permission.GamePermissionRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every caller reaches the same instance through getInstance, so values set by
 * setAllowDuplicatesKey and setIsBLEScanning persist across calls and affect all later scans until
 * changed again.
 */
public class BTUtil {
    private static final String fineLocationPermission = "android.permission.ACCESS_FINE_LOCATION";
    private static final String coarseLocationPermission = "android.permission.ACCESS_COARSE_LOCATION";
    /**
     * volatile is what makes the double-checked locking in getInstance work: without it another
     * thread could see a reference to an instance whose construction it has not yet observed.
     */
    private static volatile BTUtil instance;

    /**
     * When true, isDeviceInList reports no match for any input, so buildScanDeviceModel and
     * addBTdeviceModelList return a model for every sighting of an address already in the list;
     * written only by setAllowDuplicatesKey.
     */
    private boolean ignoreDuplicates = false;

    /**
     * Only stored and returned: setIsBLEScanning writes it, isDiscovering reads it;
     * getBluetoothAdapterStateExecute does not use it.
     */
    private boolean discovering = false;
    /**
     * Stays null until checkDynamicPermission first runs; requestDynamicPermission silently does
     * nothing before that.
     */
    private DynamicPermission dynamicPermission;

    private BTUtil() {
    }

    /**
     * SDK_INT strictly above P means API 29 and later use fine location, while API 28 and earlier
     * use coarse location; checkPermission, isAccessLocationPermisson and requestPermission all
     * follow this choice.
     */
    public static String getBtPermission() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? fineLocationPermission : coarseLocationPermission;
    }

    /**
     * First check avoids locking once the instance exists; the second check inside the lock stops
     * two threads that both saw null from creating two instances.
     */
    public static BTUtil getInstance() {
        if (instance == null) {
            synchronized (BTUtil.class) {
                if (instance == null) {
                    instance = new BTUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Linear search of the list by exact device id. A null or empty list, null entries and entries
     * without an id never count as matches. A matching entry only returns true while
     * ignoreDuplicates is false.
     */
    private boolean isDeviceInList(List<BTDeviceModel> bleEntityList, String deviceId) {
        if (bleEntityList == null) {
            return false;
        }
        if (bleEntityList.size() == 0) {
            return false;
        }
        for (int i = 0; i < bleEntityList.size(); i++) {
            if (null == bleEntityList.get(i)) {
                continue;
            }
            if (null == bleEntityList.get(i).getDeviceId()) {
                continue;
            }
            if (!TextUtils.equals(bleEntityList.get(i).getDeviceId(), deviceId)) {
                continue;
            }
            // With ignoreDuplicates true the loop runs past every match and the method ends with
            // false, so duplicates are treated as new devices.
            if (!ignoreDuplicates) {
                return true;
            }

        }
        return false;
    }


    /**
     * Writes value to a characteristic already chosen by writeMatchingCharacteristic, which passes
     * the same UUID string as both ids, so the equality check at the top holds; with unequal ids
     * nothing happens and the callback gets no reply. The characteristic must carry
     * PROPERTY_WRITE, else code 10007 is replied. Notification is enabled locally before the
     * write, and only when writeCharacteristic accepts the request are the descriptors updated. A
     * successful write is only logged here; no success reply goes to the callback.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void writeCharacteristicValue(BluetoothGatt bluetoothGatt, String serviceId, byte[] value,
                                          JSCallback callback, BluetoothGattCharacteristic bluetoothGattCharacteristic,
                                          String characteristicId) {
        FastLogUtils.i("BlueTooth", "setCharacteristicNotification");
        if (TextUtils.equals(serviceId, characteristicId)) {
            FastLogUtils.i("BlueTooth", "setCharacteristicNotification equals");
            int charaProp = bluetoothGattCharacteristic.getProperties();
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
                FastLogUtils.i("BlueTooth", "setCharacteristicNotification setValue");
                bluetoothGattCharacteristic.setValue(value);
                bluetoothGatt.setCharacteristicNotification(bluetoothGattCharacteristic, true);
                if (bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic)) {
                    // Each non-null descriptor gets the enable-notification value when the
                    // characteristic has PROPERTY_NOTIFY, otherwise the enable-indication value
                    // when it has PROPERTY_INDICATE; with neither bit the descriptors stay
                    // unchanged. The writeDescriptor results are not checked.
                    for (BluetoothGattDescriptor descriptor : bluetoothGattCharacteristic.getDescriptors()) {
                        if (descriptor != null) {
                            if ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                bluetoothGatt.writeDescriptor(descriptor);
                            } else if ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                                descriptor.setValue((BluetoothGattDescriptor.ENABLE_INDICATION_VALUE));
                                bluetoothGatt.writeDescriptor(descriptor);
                            } else {
                                FastLogUtils.d("Other cases.");
                            }
                        }
                    }
                    FastLogUtils.i("BlueTooth", "writeBLECharacteristicValue OK");
                } else {
                    FastLogUtils.i("BlueTooth", "writeBLECharacteristicValue BLUETOOTH_FAIL_WRITE");
                    resultFailWithCodeMessage(callback, 10008, "bluetooth fail to write");
                }
            } else {
                resultFailWithCodeMessage(callback, 10007, "property not support");
            }
        }
    }

    /**
     * Walks the services in order to find the one owning characteristicId and builds a model
     * carrying that service's UUID. A null service, a service with a null UUID or one with a null
     * characteristic list ends the walk with null, even when a later service would match. When no
     * service matches, or the list is empty, a model is still returned, with an empty service id.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private CharacteristicValueChangeModel buildValueChangeModel(String deviceId, String characteristicId,
                                                                 byte[] value,
                                                                 List<BluetoothGattService> bluetoothGattServices) {
        if (bluetoothGattServices == null) {
            return null;
        }
        String serviceId = "";
        for (BluetoothGattService bluetoothGattService : bluetoothGattServices) {
            if (bluetoothGattService == null || bluetoothGattService.getUuid() == null) {
                return null;
            }
            List<BluetoothGattCharacteristic> bluetoothGattCharacteristics =
                    bluetoothGattService.getCharacteristics();
            if (bluetoothGattCharacteristics == null) {
                return null;
            }
            serviceId = findServiceUuid(bluetoothGattCharacteristics, bluetoothGattService, characteristicId);
            if (!TextUtils.isEmpty(serviceId)) {
                return createValueChangeModel(deviceId, characteristicId, value, serviceId);
            }
        }
        return createValueChangeModel(deviceId, characteristicId, value, serviceId);
    }

    /**
     * Returns the service UUID at the first characteristic whose UUID string equals
     * characteristicId. The comparison is exact against UUID.toString(), which is lowercase, so an
     * uppercase id never matches. A null characteristic or one with a null UUID stops the search
     * and yields "", so characteristics after it are not examined.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private String findServiceUuid(List<BluetoothGattCharacteristic> bluetoothGattCharacteristics,
                                   BluetoothGattService bluetoothGattService,
                                   String characteristicId) {
        if (bluetoothGattCharacteristics == null || bluetoothGattService == null) {
            return "";
        }
        for (BluetoothGattCharacteristic bluetoothGattCharacteristic : bluetoothGattCharacteristics) {
            if (bluetoothGattCharacteristic != null && bluetoothGattCharacteristic.getUuid() != null) {
                if (TextUtils.equals(bluetoothGattCharacteristic.getUuid().toString(), characteristicId)) {
                    return bluetoothGattService.getUuid().toString();
                }
            } else {
                return "";
            }
        }
        return "";
    }

    private CharacteristicValueChangeModel createValueChangeModel(String deviceId, String characteristicId,
                                                                  byte[] value,
                                                                  String serviceId) {
        CharacteristicValueChangeModel characteristicValueChangeModel =
                new CharacteristicValueChangeModel();
        characteristicValueChangeModel.setValue(value);
        characteristicValueChangeModel.setDeviceId(deviceId);
        characteristicValueChangeModel.setServiceId(serviceId);
        characteristicValueChangeModel.setCharacteristicId(characteristicId);
        return characteristicValueChangeModel;
    }

    /**
     * Returns [uuid, deviceId, name] when uuid, lowercased, is the Device Information service and
     * some gatt in bluetoothGatts has address deviceId; a null device name is stored as "". If the
     * service matches but no gatt does, the list holds only the two ids; for any other uuid it is
     * empty. getMainServiceData relies on these sizes and accepts only a three-entry list.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private List<String> collectDeviceInfo(String uuid, String deviceId, List<BluetoothGatt> bluetoothGatts) {
        List<String> devIdAndServ = new ArrayList<>();
        // Only the standard Device Information service (0x180A) is collected
        if (TextUtils.equals(uuid.toLowerCase(Locale.getDefault()),
                "0000180a-0000-1000-8000-00805f9b34fb")) {
            // The uuid is stored in the case it arrived in, not the lowercased form used only for
            // the comparison.
            devIdAndServ.add(uuid);
            devIdAndServ.add(deviceId);
            // The first gatt with a matching address wins; null gatts and gatts with a null device
            // are passed over.
            for (BluetoothGatt bluetoothGatt : bluetoothGatts) {
                if (bluetoothGatt == null) {
                    continue;
                }
                BluetoothDevice bluetoothDevice = bluetoothGatt.getDevice();
                if (bluetoothDevice != null && TextUtils.equals(bluetoothDevice.getAddress(),
                        deviceId)) {
                    String blueName = bluetoothDevice.getName();
                    if (blueName != null) {
                        devIdAndServ.add(blueName);
                    } else {
                        devIdAndServ.add("");
                    }
                    return devIdAndServ;
                }
            }
        }
        return devIdAndServ;
    }

    /**
     * Runs from the delayed runnable as the second read of the same characteristic. The success
     * reply (payload 0) is sent whatever readCharacteristic returns, and it is the only reply on
     * the successful read path.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void doReadCharacteristic(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic,
                                      String serviceId, String characteristicId, JSCallback callback) {
        FastLogUtils.i("Bluetooth", "doReadCharacteristic ok");
        bluetoothGatt.readCharacteristic(bluetoothGattCharacteristic);
        BTUtil.getInstance().resultSuccessWithMessage(callback, 0);
    }

    /**
     * Writes to the first characteristic whose UUID string equals characteristicId exactly,
     * skipping null entries and null UUIDs; if nothing matches, code 10005 is replied. The matched
     * UUID is passed as both serviceId and characteristicId, which is what keeps
     * writeCharacteristicValue's equality guard true.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void writeMatchingCharacteristic(List<BluetoothGattCharacteristic> bluetoothGattCharacteristics,
                                             BluetoothGatt bluetoothGatt,
                                             String characteristicId,
                                             byte[] value,
                                             JSCallback callback) {
        for (BluetoothGattCharacteristic bluetoothGattCharacteristic : bluetoothGattCharacteristics) {
            if (bluetoothGattCharacteristic == null || bluetoothGattCharacteristic.getUuid() == null) {
                continue;
            }
            String strUuid = bluetoothGattCharacteristic.getUuid().toString();
            if (TextUtils.equals(characteristicId, strUuid)) {
                writeCharacteristicValue(bluetoothGatt, characteristicId, value, callback, bluetoothGattCharacteristic, strUuid);
                return;
            }
        }
        resultFailWithCodeMessage(callback, 10005, "no characteristic");
    }

    public boolean isDiscovering() {
        return discovering;
    }

    // Returns true when the device id or the environment cannot be used; the reason is sent to the callback
    public boolean isDeviceIdEmpty(String deviceId, JSCallback callback, QASDKInstance instance) {
        boolean isInvalid = false;
        // A null instance short-circuits with a system error (10008) and skips the LE and id
        // checks.
        if (instance == null) {
            BTUtil.getInstance().systemError(callback);
            return true;
        }
        // The checks do not stop at the first failure: a device without LE support and a bad id
        // each send a reply, so the callback can receive two failures in one call while the result
        // is still a single true.
        if (!BTUtil.getInstance().isSupportBluetoothLE(instance)) {
            BTUtil.getInstance().resultFailWithCodeMessage(callback, 10009,
                    "system not support");
            isInvalid = true;
        }
        if (TextUtils.isEmpty(deviceId)) {
            // This branch uses invoke with a plain fail payload instead of
            // resultFailWithCodeMessage and invokeAndKeepAlive, and it dereferences callback
            // without a null check, so callback must be non-null when deviceId is empty.
            callback.invoke(
                    Result.builder().fail("invalidParam",
                            10008));
            isInvalid = true;
        } else {
            // For example "00:11:22:AA:bb:CC" passes and is only logged, while "001122AABBCC" has
            // no separators, fails isMac and gets code 10008.
            if (!BTUtil.getInstance().isMac(deviceId)) {
                BTUtil.getInstance().resultFailWithCodeMessage(callback, 10008,
                        "deviceId is not MAC");
                isInvalid = true;
            } else {
                FastLogUtils.d("", "mac address " + deviceId + " is available");
            }
        }
        return isInvalid;
    }

    /**
     * True when either the GPS or the network location provider is enabled. A null instance, a
     * null context, or a location service that is not a LocationManager all give false rather than
     * an error.
     */
    public boolean isLocationTurnOn(QASDKInstance instance) {
        if (instance == null) {
            return false;
        }
        Context context = instance.getContext();
        if (null == context) {
            return false;
        }
        Object locationService = context.getSystemService(Context.LOCATION_SERVICE);
        LocationManager locationManager = null;
        if (locationService instanceof LocationManager) {
            locationManager = (LocationManager) locationService;
        }

        if (null == locationManager) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Six hex pairs with a ':' or '-' before each of the last five, hex in either case. Each
     * separator is matched on its own, so mixed forms such as "00:11-22:33-44:55" are accepted as
     * well.
     */
    public boolean isMac(String input) {
        if (null == input) {
            return false;
        }
        String regex = "^([0-9a-fA-F]{2})(([:-][0-9a-fA-F]{2}){5})$";
        return input.matches(regex);
    }

    /**
     * Digits only, so "-1" and "1.5" give false. The pattern allows zero digits, so an empty
     * string gives true. The pattern is compiled again on every call.
     */
    public boolean isNumeric(String input) {
        if (null == input) {
            return false;
        }
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher match = pattern.matcher(input);
        return match.matches();
    }

    /**
     * True from API 28 upward, which is one level lower than the threshold getBtPermission uses to
     * switch to fine location.
     */
    public boolean isPVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Same check as isAccessLocationPermisson: granted state of whichever location permission
     * getBtPermission picks for this API level.
     */
    public boolean checkPermission(Context context) {
        return PermissionChecker.checkSelfPermission(context,
                BTUtil.getBtPermission())
                == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public boolean isSupportBluetoothLE(QASDKInstance instance) {
        // Only a non-null instance is checked for the FEATURE_BLUETOOTH_LE system feature through
        // its context's package manager.
        return instance != null
                && instance.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public void bluetoothNotAvaliable(JSCallback callback) {
        // Code 10001 with message "not available", sent through resultFailWithCodeMessage, so a
        // null callback is ignored.
        resultFailWithCodeMessage(callback, 10001,
                "not available");
    }

    /**
     * Converts a LE ScanResult into a BTDeviceModel. Null comes back when the result, list, device
     * or scan record is missing, or when the address is already listed while duplicates are
     * filtered. A missing device name or address becomes "". The list is only read here; adding
     * the returned model is up to the caller.
     */
    public BTDeviceModel buildScanDeviceModel(ScanResult scanResult,
                                              List<BTDeviceModel> bleEntityList) {
        if (scanResult == null || bleEntityList == null) {
            return null;
        }
        String serviceUuids;

        BluetoothDevice bluetoothDevice = scanResult.getDevice();
        ScanRecord scanRecord = scanResult.getScanRecord();
        if (bluetoothDevice == null || scanRecord == null) {
            return null;
        }
        String name = bluetoothDevice.getName();
        if (name == null) {
            name = "";
        }
        int rssi = scanResult.getRssi();
        String localName = scanRecord.getDeviceName();
        Map<ParcelUuid, byte[]> serviceDataMap = scanRecord.getServiceData();
        String serviceData = "";
        // Service data becomes one JSON object keyed by service UUID string with the raw byte
        // arrays as values, serialized with fastjson; without service data the field stays "".
        if (serviceDataMap != null && serviceDataMap.size() > 0) {
            com.alibaba.fastjson.JSONObject dataObject = new com.alibaba.fastjson.JSONObject();
            for (Map.Entry<ParcelUuid, byte[]> entry : serviceDataMap.entrySet()) {
                ParcelUuid key = entry.getKey();
                byte[] serviceValue = entry.getValue();
                dataObject.put(key.toString(), serviceValue);
            }
            serviceData = dataObject.toJSONString();
        }

        List<ParcelUuid> parcelUuids = scanRecord.getServiceUuids();
        JSONArray parcelUuidArray = null;
        // parcelUuidArray stays null, not an empty array, when the record advertises no service
        // UUIDs; null entries are skipped.
        if (parcelUuids != null && parcelUuids.size() > 0) {
            parcelUuidArray = new JSONArray();
            for (ParcelUuid parcelUuid : parcelUuids) {
                if (parcelUuid == null) {
                    continue;
                }
                serviceUuids = parcelUuid.toString();
                parcelUuidArray.add(serviceUuids);
            }
        }

        byte[] advertisData = null;
        SparseArray<byte[]> manufacturerData = scanRecord.getManufacturerSpecificData();
        // Only one manufacturer entry is kept: valueAt(size - 1), the entry under the highest
        // manufacturer id, because SparseArray keeps its keys in ascending order. For example with
        // entries under ids 6 and 89 only the bytes under 89 end up in advertisData.
        if (manufacturerData != null && manufacturerData.size() > 0) {
            advertisData = manufacturerData.valueAt(manufacturerData.size() - 1);
        }

        String deviceId = bluetoothDevice.getAddress();
        if (deviceId == null) {
            deviceId = "";
        }
        // The duplicate check comes after all parsing; with ignoreDuplicates false an already
        // listed address gives null, so each address is reported once per list.
        if (isDeviceInList(bleEntityList, deviceId)) {
            return null;
        }
        return new BTDeviceModel(name, localName, deviceId, rssi, advertisData, parcelUuidArray, serviceData);
    }

    public void bluetoothNotInit(JSCallback callback) {
        // Same code 10000 as bluetoothNotTurn; only the message text tells the two cases apart.
        resultFailWithCodeMessage(callback, 10000,
                "not init");
    }

    public void bluetoothNotTurn(JSCallback callback) {
        resultFailWithCodeMessage(callback, 10000,
                "bluetooth is not turned");
    }

    /**
     * Builds a model from a discovered BluetoothDevice plus extras of the intent that announced
     * it. Without an intent or extras, rssi is 0, local name and service data are "", and the UUID
     * array and advertising data are null. Null input and duplicate handling match
     * buildScanDeviceModel.
     */
    public BTDeviceModel addBTdeviceModelList(BluetoothDevice bluetoothDevice, Intent intent,
                                                    List<BTDeviceModel> bleEntityList) {
        if (bluetoothDevice == null || bleEntityList == null) {
            return null;
        }
        String deviceName = bluetoothDevice.getName();
        if (deviceName == null) {
            deviceName = "";
        }

        short rssi = 0;
        String localName = "";
        String serviceData = "";
        JSONArray serviceUuids = null;
        byte[] advertisData = null;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // RSSI is read as a short with default 0 and widened when passed to the model, so
                // a missing extra looks like an RSSI of 0.
                rssi = bundle.getShort(BluetoothDevice.EXTRA_RSSI, (short) 0);
                localName = bundle.getString("com.bluetooth.le.EXTRA_DEVICE_LOCALNAME", "");
                serviceData =
                        bundle.getString("com.bluetooth.le.EXTRA_DEVICE_SERVICEDATA", "");
                // Service UUIDs are taken only when the serializable extra is a fastjson
                // JSONArray; any other type is ignored, and an exception while reading is logged
                // and leaves serviceUuids null.
                try {
                    Object uuids = bundle.getSerializable(
                            "com.bluetooth.le.EXTRA_DEVICE_SERVICEUUIDS");
                    if (uuids != null && uuids instanceof JSONArray) {
                        serviceUuids = (JSONArray) uuids;
                    }
                } catch (Exception e) {
                    FastLogUtils.e("", "get value from intent exception");
                }
                advertisData = bundle.getByteArray("com.bluetooth.le.EXTRA_DEVICE_ADVERTISDATA");
            }
        }

        String deviceId = bluetoothDevice.getAddress();
        if (deviceId == null) {
            deviceId = "";
        }
        if (isDeviceInList(bleEntityList, deviceId)) {
            return null;
        }
        return new BTDeviceModel(deviceName, localName, deviceId, rssi, advertisData,
                serviceUuids, serviceData);
    }

    /**
     * Lowercase hex only in the 8-4-4-4-12 layout: "0000180a-0000-1000-8000-00805f9b34fb" passes,
     * the same text in uppercase fails. getScanFilterList relies on this, so uppercase service ids
     * are dropped from scan filters.
     */
    public boolean isUUID(String input) {
        if (null == input) {
            return false;
        }
        String regex = "^[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}$";
        return input.matches(regex);
    }

    /**
     * Exactly four lowercase letters or digits; letters beyond f are accepted too, so "180a" and
     * "zzzz" both give true while "180A" gives false.
     */
    public boolean isUUIDShort(String input) {
        if (null == input) {
            return false;
        }
        String regex = "^[0-9a-z]{4}$";
        return input.matches(regex);
    }

    /**
     * Builds the filter for the GATT broadcast actions; the five EXTRA_ names are registered as
     * actions as well, so an intent whose action is one of those strings also matches.
     */
    public IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bluetooth.le.ACTION_GATT_ALREADY_CONNECTED");
        intentFilter.addAction("com.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.bluetooth.le.ACTION_GATT_CONNECTED_FAIL");
        intentFilter.addAction("com.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.bluetooth.le.ACTION_DATA_CHANGE");
        intentFilter.addAction("com.bluetooth.le.ACTION_WRITE_CHARACTERISTIC");
        intentFilter.addAction("com.bluetooth.le.EXTRA_DATA");
        intentFilter.addAction("com.bluetooth.le.EXTRA_STATUS");
        intentFilter.addAction("com.bluetooth.le.EXTRA_DEVICEID");
        intentFilter.addAction("com.bluetooth.le.EXTRA_CHARACTERISTIC_ID");
        return intentFilter;
    }

    /**
     * Code 10008 with "user reject", sent through invoke rather than invokeAndKeepAlive as the
     * other failure helpers do; a null callback is ignored.
     */
    public void noPermission(JSCallback callback) {
        Result.Payload payload = Result.builder().fail(
                "user reject",
                10008);
        if (callback != null) {
            callback.invoke(payload);
        }
    }

    /**
     * Turns notifications for characteristicId on or off. Code 10005 is replied when the list or
     * gatt is null or no characteristic matches, and 10007 when the match supports neither notify
     * nor indicate. Otherwise notification is set locally, the descriptors are written, and
     * success 0 is replied without checking the setCharacteristicNotification or writeDescriptor
     * results.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void notifyBLECharacteristicValueChanged(
            List<BluetoothGattCharacteristic> bluetoothGattCharacteristics, BluetoothGatt bluetoothGatt,
            String characteristicId, boolean state, JSCallback callback) {
        if (bluetoothGattCharacteristics != null) {
            // True when there is no gatt; that case is answered as a missing characteristic
            // (10005).
            boolean characteristicValid = bluetoothGatt == null;
            if (characteristicValid) {
                BTUtil.getInstance().resultFailWithCodeMessage(callback, 10005,
                        "no characteristic");
                return;
            }
            for (BluetoothGattCharacteristic bluetoothGattCharacteristic : bluetoothGattCharacteristics) {
                if (bluetoothGattCharacteristic != null && bluetoothGattCharacteristic.getUuid() != null) {
                    if (TextUtils.equals(characteristicId, bluetoothGattCharacteristic.getUuid().toString())) {
                        if ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0
                                && (bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) == 0) {
                            BTUtil.getInstance().resultFailWithCodeMessage(callback,
                                    10007,
                                    "property not support");
                            return;
                        } else {
                            bluetoothGatt.setCharacteristicNotification(bluetoothGattCharacteristic, state);
                            List<BluetoothGattDescriptor> descriptors = bluetoothGattCharacteristic.getDescriptors();
                            // A characteristic without descriptors is answered with success after
                            // only the local notification setting.
                            if (descriptors == null || descriptors.size() <= 0) {
                                BTUtil.getInstance().resultSuccessWithMessage(callback, 0);
                                return;
                            }
                            // The value matching state and the supported property is written to
                            // every descriptor, and success is replied without waiting for the
                            // descriptor writes to complete.
                            for (BluetoothGattDescriptor descriptor : descriptors) {
                                // For example state true with NOTIFY and INDICATE both set writes
                                // ENABLE_NOTIFICATION_VALUE, state true with only INDICATE writes
                                // ENABLE_INDICATION_VALUE, and state false writes
                                // DISABLE_NOTIFICATION_VALUE whatever the properties are.
                                descriptor.setValue(!state ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                                        : (bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                                        ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                        : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                                bluetoothGatt.writeDescriptor(descriptor);
                            }
                            BTUtil.getInstance().resultSuccessWithMessage(callback, 0);
                            return;
                        }
                    }
                }
            }
        }
        BTUtil.getInstance().resultFailWithCodeMessage(callback, 10005,
                "no characteristic");
    }

    /**
     * Finds characteristicId in the list, requires PROPERTY_READ (else 10007), then resolves the
     * gatt for deviceId through the services map (else 10002). It enables notification, reads once
     * at once and schedules a second read 500 ms later, whose success reply is the only one sent.
     * An empty list gives 10005 and a null map 10008.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void readBLECharacteristicValue(List<BluetoothGattCharacteristic> bluetoothGattCharacteristics,
                                       String deviceId, String serviceId, String characteristicId,
                                       JSCallback callback,
                                       HashMap<String, List<BluetoothGattService>> bluetoothGattServices) {
        if (bluetoothGattCharacteristics == null || bluetoothGattCharacteristics.size() == 0) {
            FastLogUtils.e("Bluetooth", "NO_CHARACTERISTIC");
            FastLogUtils.print2Ide(Log.ERROR, "NO_CHARACTERISTIC");
            resultFailWithCodeMessage(callback, 10005,
                    "no characteristic");
            return;
        }
        if (bluetoothGattServices == null) {
            FastLogUtils.e("Bluetooth", "null == bluetoothGattServices");
            FastLogUtils.print2Ide(Log.ERROR, "null == bluetoothGattServices");
            BTUtil.getInstance().resultFailWithCodeMessage(callback, 10008,
                    "system error");
            return;
        }

        for (BluetoothGattCharacteristic bluetoothGattCharacteristic : bluetoothGattCharacteristics) {
            if (bluetoothGattCharacteristic == null || bluetoothGattCharacteristic.getUuid() == null) {
                continue;
            }
            FastLogUtils.d("Bluetooth", "bluetoothGattCharacteristic.getUuid() " + bluetoothGattCharacteristic.getUuid());
            // Exact, case-sensitive match against UUID.toString(), so characteristicId must be
            // lowercase with dashes; a null characteristicId never matches and ends with 10005.
            if (bluetoothGattCharacteristic.getUuid().toString().equals(characteristicId)) {
                FastLogUtils.i("Bluetooth", "bluetoothGattCharacteristic find");
                if ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                    FastLogUtils.i("Bluetooth", "bluetoothGattCharacteristic PROPERTY_READ");
                } else {
                    FastLogUtils.e("Bluetooth", "PROPERTY_NOT_SUPPORT");
                    FastLogUtils.print2Ide(Log.ERROR, "PROPERTY_NOT_SUPPORT");
                    resultFailWithCodeMessage(callback, 10007,
                            "property not support");
                    return;
                }
                BluetoothGatt bluetoothGatt = getBluetoothGatt(deviceId, bluetoothGattServices);
                if (bluetoothGatt == null) {
                    FastLogUtils.e("Bluetooth", "bluetoothGatt == null");
                    FastLogUtils.print2Ide(Log.ERROR, "bluetoothGatt == null");
                    resultFailWithCodeMessage(callback, 10002,
                            "no device");
                    return;
                }
                bluetoothGatt.setCharacteristicNotification(bluetoothGattCharacteristic, true);
                bluetoothGatt.readCharacteristic(bluetoothGattCharacteristic);
                readCharacteristicDelayed(bluetoothGatt, bluetoothGattCharacteristic, serviceId, characteristicId,
                        callback);
                return;
            }
        }
        resultFailWithCodeMessage(callback, 10005,
                "no characteristic");
    }

    /**
     * new Handler() binds to the Looper of the calling thread, so this must be called on a thread
     * that has one; the runnable then calls doReadCharacteristic on that same thread 500 ms later
     * with the captured arguments.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void readCharacteristicDelayed(BluetoothGatt bluetoothGatt,
                                          BluetoothGattCharacteristic bluetoothGattCharacteristic,
                                          String serviceId, String characteristicId, JSCallback callback) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FastLogUtils.i("Bluetooth", "doReadCharacteristic");
                doReadCharacteristic(bluetoothGatt, bluetoothGattCharacteristic, serviceId, characteristicId,
                        callback);
            }
        }, 500L);
    }

    /**
     * Needs checkDynamicPermission to have run first, since that creates dynamicPermission; before
     * that the request is skipped and idynamicPerCallBack is not called by this method.
     */
    public void requestDynamicPermission(IdynamicPerCallBack idynamicPerCallBack, QASDKInstance instance) {
        if (dynamicPermission != null) {
            dynamicPermission.requestDynamicPermission(instance, idynamicPerCallBack,
                    "ACCESS_FINE_LOCATION");
        }
    }

    /**
     * Contexts that are not an Activity are ignored. For an Activity both the system permission
     * request, whose result comes back with requestCode, and the reason dialog are started, each
     * for the permission getBtPermission picks.
     */
    public void requestPermission(Context context, int requestCode) {
        if (!(context instanceof Activity)) {
            return;
        }

        ActivityCompat.requestPermissions((Activity) context, new String[]{getBtPermission()}, requestCode);
        GamePermissionRequest.showPermissionReasonDialog(context, new String[]{BTUtil.getBtPermission()});
    }

    /**
     * True makes isDeviceInList report no match, so repeated sightings of the same address are
     * returned again by the scan model builders.
     */
    public void setAllowDuplicatesKey(boolean isIgnoreDuplicates) {
        this.ignoreDuplicates = isIgnoreDuplicates;
    }

    public void setIsBLEScanning(boolean discovering) {
        this.discovering = discovering;
    }

    /**
     * Success (0) is replied before the context check, so the caller hears success even when no
     * broadcast can be sent; starting the scan itself is left to whatever receives the local
     * broadcast.
     */
    public void startScanExecute(JSCallback callback, QASDKInstance instance) {
        getInstance().resultSuccessWithMessage(callback, 0);
        if (instance == null || instance.getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(instance.getContext())
                .sendBroadcast(new Intent("com.taobao.weappplus_sdk.ACTION_BLE_SCAN_START"));
    }

    public void systemError(JSCallback callback) {
        resultFailWithCodeMessage(callback, 10008,
                "system error");
    }

    /**
     * instance must be non-null, since its context is read when the DynamicPermission is first
     * created. The package name is only known for a FastSDKInstance; other instances pass null.
     * The DynamicPermission is created once with the first instance's context and reused
     * afterwards.
     */
    public boolean checkDynamicPermission(QASDKInstance instance) {
        String packageName = null;
        if (instance instanceof FastSDKInstance) {
            packageName = ((FastSDKInstance) instance).getPackageInfo().getPackageName();
        }
        if (dynamicPermission == null) {
            dynamicPermission = new DynamicPermission(instance.getContext());
        }
        return dynamicPermission.checkDynamicPermission(packageName, "ACCESS_FINE_LOCATION");
    }

    /**
     * Does nothing, and replies nothing, when the service or gatt is null or the service has no
     * characteristics. Otherwise the serviceId argument is passed on as the characteristic id, so
     * it is matched against the UUID strings of this service's characteristics.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void writeServiceCharacteristic(BluetoothGattService bluetoothGattService,
                                           BluetoothGatt bluetoothGatt, String serviceId, byte[] value,
                                           JSCallback callback) {
        if (bluetoothGattService != null && bluetoothGatt != null) {
            List<BluetoothGattCharacteristic> bluetoothGattCharacteristics =
                    bluetoothGattService.getCharacteristics();
            if (bluetoothGattCharacteristics == null || bluetoothGattCharacteristics.size() == 0) {
                return;
            }
            writeMatchingCharacteristic(bluetoothGattCharacteristics, bluetoothGatt, serviceId, value, callback);
        }
    }

    /**
     * Returns [serviceUuid, address, deviceName] for the first Device Information service in the
     * list that has a gatt with the given address, and an immutable empty list for null input or
     * no such service.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public List<String> getMainServiceData(String address,
                                              List<BluetoothGattService> bluetoothGattServices,
                                              List<BluetoothGatt> bluetoothGatts) {
        if (bluetoothGattServices == null || bluetoothGatts == null) {
            return Collections.emptyList();
        }
        for (BluetoothGattService bluetoothGattService : bluetoothGattServices) {
            if (bluetoothGattService == null) {
                continue;
            }
            UUID uuid = bluetoothGattService.getUuid();
            if (uuid == null) {
                continue;
            }
            List<String> devIdAndServ = collectDeviceInfo(uuid.toString(), address, bluetoothGatts);
            // A two-entry list means the service matched but no gatt had the address, so the
            // search moves on to the next service.
            if (devIdAndServ.size() == 3) {
                return devIdAndServ;
            }
        }
        return Collections.emptyList();
    }

    /**
     * One ScanFilter per entry that passes isUUID; empty or invalid entries are dropped without
     * any reply. For example {"0000180a-0000-1000-8000-00805f9b34fb", "180a"} yields one filter,
     * since the short form fails isUUID. An empty result means no service filter at all.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public List<ScanFilter> getScanFilterList(String[] services) {
        List<ScanFilter> scanFilters = new ArrayList<>();
        if (services == null || services.length == 0) {
            return scanFilters;
        }
        for (String service : services) {
            if (TextUtils.isEmpty(service) || !BTUtil.getInstance().isUUID(service)) {
                continue;
            }
            ScanFilter.Builder builder = new ScanFilter.Builder();
            builder.setServiceUuid(ParcelUuid.fromString(service));
            scanFilters.add(builder.build());
        }
        return scanFilters;
    }

    /**
     * interval is in seconds and 0 leaves the default report delay. A non-zero interval needs
     * offloaded scan batching; without it code 10008 is replied and null returned. A null adapter
     * also returns null, with no reply, so callers must treat null as failure.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ScanSettings.Builder getScanSettingBuild(int interval, BluetoothAdapter bluetoothAdapter,
                                                  JSCallback callback) {
        if (bluetoothAdapter == null) {
            return null;
        }
        ScanSettings.Builder builder = new ScanSettings.Builder();

        if (0 != interval) {
            boolean isSupport = bluetoothAdapter.isOffloadedScanBatchingSupported();
            if (!isSupport) {
                BTUtil.getInstance().resultFailWithCodeMessage(callback, 10008,
                        "report delay not supported");
                return null;
            } else {
                // For example interval 3 becomes setReportDelay(3000); multiplying by 1000L widens
                // to long first, so the product cannot overflow int.
                builder.setReportDelay(interval * 1000L);
            }
        }

        return builder;
    }

    public void invalidParam(JSCallback callback) {
        // Code 10008, the same code used for system errors and a bad MAC, with message
        // "invalidParam".
        resultFailWithCodeMessage(callback, 10008,
                "invalidParam");
    }

    /**
     * Each reply helper ignores a null callback and uses invokeAndKeepAlive, so one callback can
     * be answered more than once during an operation.
     */
    public void resultFailWithCodeMessage(JSCallback callback, int ErrorCode, String msg) {
        if (callback != null) {
            callback.invokeAndKeepAlive(Result.builder().fail(msg, ErrorCode));
        }
    }

    /**
     * Failure carrying an arbitrary payload and no numeric code.
     */
    public void replyFailWithData(JSCallback callback, Object msg) {
        if (callback != null) {
            callback.invokeAndKeepAlive(Result.builder().fail(msg));
        }
    }

    /**
     * The payload is logged through its string form before being sent as the success data.
     */
    public void resultSuccessWithMessage(JSCallback callback, Object resultSuccessString) {
        if (callback != null) {
            FastLogUtils.i("Bluetooth", "resultSuccessWithMessage " + resultSuccessString);
            callback.invokeAndKeepAlive(
                    Result.builder().success(resultSuccessString));
        }
    }

    public void resultSuccessWithCodeMessage(JSCallback callback, int errorCode, String msg) {
        if (callback != null) {
            callback.invokeAndKeepAlive(
                    Result.builder().success(msg, errorCode));
        }
    }

    /**
     * Returns the live service list of the first managed gatt whose address equals deviceId and
     * records it in the map only when the address has no entry, so an existing cached list stays
     * while the returned list comes fresh from the gatt. Gatts with a null device or null services
     * are skipped; no match returns an immutable empty list. The map must be non-null whenever a
     * gatt matches.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public List<BluetoothGattService> getBluetoothServiceList(
            HashMap<String, List<BluetoothGattService>> bluetoothGattServices, String deviceId) {
        List<BluetoothGatt> bluetoothGatts = BLEManage.getInstance().getGattList();
        if (bluetoothGatts == null || bluetoothGatts.size() == 0) {
            return Collections.emptyList();
        }

        for (BluetoothGatt bluetoothGatt : bluetoothGatts) {
            if (bluetoothGatt == null) {
                continue;
            }

            BluetoothDevice bluetoothDevice = bluetoothGatt.getDevice();
            if (bluetoothDevice == null) {
                continue;
            }

            List<BluetoothGattService> bluetoothGattServiceList = bluetoothGatt.getServices();
            if (bluetoothGattServiceList == null) {
                continue;
            }
            if (TextUtils.equals(bluetoothDevice.getAddress(), deviceId)) {
                if (!bluetoothGattServices.containsKey(deviceId)) {
                    bluetoothGattServices.put(deviceId, bluetoothGattServiceList);
                }
                return bluetoothGattServiceList;
            }
        }
        return Collections.emptyList();
    }

    // The managed GATT whose device address matches is returned when the map has an entry for it
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public BluetoothGatt getBluetoothGatt(String deviceId,
                                           HashMap<String, List<BluetoothGattService>> bluetoothGattServices) {
        if (null == deviceId || null == bluetoothGattServices) {
            return null;
        }
        if (!bluetoothGattServices.containsKey(deviceId)) {
            return null;
        }
        // The map is used only to check that the key exists; the gatt itself comes from
        // BLEManage's gatt list, so an address that is cached but has no gatt there gives null.
        List<BluetoothGatt> bluetoothGatts =
                BLEManage.getInstance().getGattList();
        if (bluetoothGatts == null) {
            return null;
        }
        // Returns null when the key is absent or no managed gatt has this address.
        for (BluetoothGatt bluetoothGatt : bluetoothGatts) {
            if (bluetoothGatt != null && bluetoothGatt.getDevice() != null
                    && TextUtils.equals(bluetoothGatt.getDevice().getAddress(), deviceId)) {
                return bluetoothGatt;
            }
        }
        return null;
    }

    /**
     * First service whose UUID string equals serviceId exactly; null entries and null UUIDs are
     * skipped, and a null list or no match gives null.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public BluetoothGattService getBluetoothGattService(String serviceId,
                                                  List<BluetoothGattService> bleGattServices) {
        if (bleGattServices == null) {
            return null;
        }
        for (BluetoothGattService service : bleGattServices) {
            if (service == null) {
                continue;
            }
            UUID uuid = service.getUuid();
            if (uuid == null) {
                continue;
            }
            if (TextUtils.equals(uuid.toString(), serviceId)) {
                FastLogUtils.i("BlueTooth", "serviceId uuid find");
                return service;
            }
        }
        return null;
    }

    /**
     * Builds a fresh map from device address to service list. Gatts without a device or service
     * list are skipped, and when two gatts share an address the first one's list is kept. Null or
     * empty input gives a new empty map that callers can still add to.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public HashMap<String, List<BluetoothGattService>> getAllBluetoothServiceList(
            List<BluetoothGatt> gatts) {
        HashMap<String, List<BluetoothGattService>> bluetoothGattServices;
        if (gatts != null && gatts.size() != 0) {
            bluetoothGattServices = new HashMap<>(gatts.size());
            for (BluetoothGatt bluetoothGatt : gatts) {
                if (null == bluetoothGatt || null == bluetoothGatt.getDevice()) {
                    continue;
                }

                List<BluetoothGattService> bluetoothGattServiceList = bluetoothGatt.getServices();
                if (bluetoothGattServiceList == null
                        || bluetoothGattServices.containsKey(bluetoothGatt.getDevice().getAddress())) {
                    continue;
                }
                bluetoothGattServices.put(bluetoothGatt.getDevice().getAddress(), bluetoothGattServiceList);
            }
            return bluetoothGattServices;
        }
        return new HashMap<>(0);
    }

    /**
     * Packs a changed characteristic value for the device at address into a model, using the
     * cached services to find the owning service id. A null argument or no cached services for the
     * address returns null; advertisData is the value bytes stored in the model.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public CharacteristicValueChangeModel getCharacteristicValueChangeListenerModel(String address,
                                                                       String characteristicId,
                                                                       byte[] advertisData,
                                                                       HashMap<String, List<BluetoothGattService>> bluetoothGattServices) {
        if (address == null || characteristicId == null || bluetoothGattServices == null) {
            return null;
        }
        List<BluetoothGattService> serviceList = bluetoothGattServices.get(address);
        if (null == serviceList || serviceList.isEmpty()) {
            return null;
        }
        return buildValueChangeModel(address, characteristicId, advertisData, serviceList);
    }

    /**
     * A null or empty list replies 10005 and returns an immutable empty list. Each non-null
     * characteristic becomes one model with four booleans from its property bits; for example
     * properties 0x12 (READ with NOTIFY) give read and notify true, write and indicate false. Only
     * PROPERTY_WRITE sets write, so a write-without-response characteristic shows write false.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public List<CharacteristicsModel> buildCharacteristicModels(List<BluetoothGattCharacteristic> bluetoothGattCharacteristics, JSCallback callback) {
        if (bluetoothGattCharacteristics == null || bluetoothGattCharacteristics.size() == 0) {
            BTUtil.getInstance().resultFailWithCodeMessage(callback, 10005,
                    "no characteristic");
            return Collections.emptyList();
        }
        List<CharacteristicsModel> characteristicsModels = new ArrayList<>();
        for (BluetoothGattCharacteristic bluetoothGattCharacteristic : bluetoothGattCharacteristics) {
            if (bluetoothGattCharacteristic == null) {
                continue;
            }
            int property = bluetoothGattCharacteristic.getProperties();
            PropertiesModel propertiesModel = new PropertiesModel();
            propertiesModel.setRead((property & BluetoothGattCharacteristic.PROPERTY_READ) != 0);
            propertiesModel.setWrite((property & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0);
            propertiesModel.setNotify((property & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0);
            propertiesModel.setIndicate((property & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0);
            UUID characteristicUuid = bluetoothGattCharacteristic.getUuid();
            characteristicsModels.add(new CharacteristicsModel(characteristicUuid, propertiesModel));
        }
        return characteristicsModels;
    }

    /**
     * Replies {available, discovering} read back from a BTAdapterInfoModel built from
     * adapterResult and the constant true; this class's discovering field is not consulted.
     */
    public void getBluetoothAdapterStateExecute(JSCallback callback, boolean adapterResult) {
        BTAdapterInfoModel adapterInfoModel = new BTAdapterInfoModel(adapterResult, true, String.valueOf(0), null);
        com.alibaba.fastjson.JSONObject adapterObj = new com.alibaba.fastjson.JSONObject();
        adapterObj.put("available", adapterInfoModel.isAvailable());
        adapterObj.put("discovering", adapterInfoModel.isDiscovering());
        BTUtil.getInstance().resultSuccessWithMessage(callback, adapterObj);
    }

    /**
     * A null list returns with no reply; an empty list only gets the 10005 reply sent by
     * buildCharacteristicModels. Otherwise the reply is {characteristics: [{uuid, properties:
     * {read, write, notify, indicate}}]}, with one entry per non-null characteristic.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void getBLEDeviceCharacteristicsExecute(List<BluetoothGattCharacteristic> bluetoothGattCharacteristics, JSCallback callback) {
        if (bluetoothGattCharacteristics == null) {
            return;
        }
        List<CharacteristicsModel> characteristicsModels = BTUtil.getInstance().buildCharacteristicModels(bluetoothGattCharacteristics, callback);
        if (characteristicsModels == null || bluetoothGattCharacteristics.isEmpty()) {
            return;
        } else {
            com.alibaba.fastjson.JSONArray characteristicsArray = new com.alibaba.fastjson.JSONArray();
            for (CharacteristicsModel characteristicsModel : characteristicsModels) {
                if (characteristicsModel == null) {
                    continue;
                }
                com.alibaba.fastjson.JSONObject characteristicObj = new com.alibaba.fastjson.JSONObject();
                // The UUID object itself is stored in the JSON object; its text form is produced
                // when fastjson serializes the reply.
                characteristicObj.put("uuid", characteristicsModel.getUuid());
                PropertiesModel propertiesModel = characteristicsModel.getProperties();
                if (propertiesModel != null) {
                    com.alibaba.fastjson.JSONObject propObj = new com.alibaba.fastjson.JSONObject();
                    propObj.put("read", propertiesModel.isRead());
                    propObj.put("write", propertiesModel.isWrite());
                    propObj.put("notify", propertiesModel.isNotify());
                    propObj.put("indicate", propertiesModel.isIndicate());
                    characteristicObj.put("properties", propObj);
                }
                characteristicsArray.add(characteristicObj);
            }
            com.alibaba.fastjson.JSONObject resultObj = new com.alibaba.fastjson.JSONObject();
            resultObj.put("characteristics", characteristicsArray);
            BTUtil.getInstance().resultSuccessWithMessage(callback, resultObj);
        }
    }

    /**
     * Null when the context is null or the Bluetooth system service cannot be obtained as a
     * BluetoothManager; otherwise the manager's adapter, which may itself be null.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public BluetoothAdapter getBluetoothAdapter(Context context) {
        if (context == null) {
            return null;
        }
        BluetoothManager bluetoothManager = getBluetoothManager(context);
        if (bluetoothManager != null) {
            return bluetoothManager.getAdapter();
        }
        return null;
    }

    /**
     * instanceof both filters a null service and guards the cast, so any unexpected service object
     * gives null instead of a ClassCastException.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public BluetoothManager getBluetoothManager(Context context) {
        if (context == null) {
            return null;
        }
        Object object = context.getSystemService(Context.BLUETOOTH_SERVICE);

        if (object instanceof BluetoothManager) {
            return (BluetoothManager) object;
        }
        return null;
    }

    /**
     * Same check as checkPermission, taking the permission chosen by getBtPermission for the
     * running API level.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean isAccessLocationPermisson(Context applicationContext) {
        return PermissionChecker.checkSelfPermission(applicationContext,
                getBtPermission())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Expands a 16-bit short id into the full 128-bit form using the Bluetooth base UUID: "180a"
     * becomes "0000180a-0000-1000-8000-00805f9b34fb", which isUUID accepts. The input is not
     * checked, so an uppercase short id gives a result that isUUID rejects.
     */
    public String formatUUID(String uuid16) {
        return "0000" + uuid16 + "-0000-1000-8000-00805f9b34fb";
    }
}
