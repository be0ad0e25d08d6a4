/*
 * Receives BLE scan results and rebroadcasts them through LocalBroadcastManager as intents with a
 * fixed device-found action. Single and batch results both go through notifyScanResults, which
 * picks one of two formats. When PackInfoUtils.isNeedSupportPlatform(1080) is true, all results
 * travel together as a Parcelable list under "scanResult". Otherwise each result gets its own
 * intent, with extras that buildScanBundle flattens into RSSI, device, advertising data, service
 * UUIDs, service data and local name. Nothing is sent when the context is null or the list is
 * empty.
 */
package com.huawei.fastapp.api.module.bluetooth.listener;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.utils.PackInfoUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BLEScanCallback extends ScanCallback {
    private Context context = null;

    public BLEScanCallback(Context context) {
        this.context = context;
    }

    /**
     * Returns an empty bundle for a null result, and only RSSI and device when there is no scan
     * record. The remaining extras depend on which parts of the record are present.
     */
    private Bundle buildScanBundle(ScanResult result) {
        Bundle data = new Bundle();
        if (result == null) {
            return data;
        }
        // The RSSI is stored as a short under the platform EXTRA_RSSI key, so -67 stays -67.
        data.putShort(BluetoothDevice.EXTRA_RSSI, (short) result.getRssi());
        data.putParcelable(BluetoothDevice.EXTRA_DEVICE, result.getDevice());
        ScanRecord record = result.getScanRecord();
        if (record == null) {
            return data;
        }
        SparseArray<byte[]> manufacturerData = record.getManufacturerSpecificData();
        // Only one manufacturer entry is kept. Because SparseArray orders by key, valueAt(size -
        // 1) picks the entry with the highest manufacturer id when the record carries several.
        if (manufacturerData != null && manufacturerData.size() > 0) {
            data.putByteArray("com.bluetooth.le.EXTRA_DEVICE_ADVERTISDATA",
                    manufacturerData.valueAt(manufacturerData.size() - 1));
        }
        List<ParcelUuid> uuids = record.getServiceUuids();
        if (uuids != null) {
            JSONArray serviceUUIDList = new JSONArray();
            // The UUID extra is written only when the record lists at least one UUID. An empty
            // list leaves it unset, while a list holding only null entries still writes an empty
            // array.
            if (uuids.size() > 0) {
                for (ParcelUuid uuid : uuids) {
                    if (uuid == null) {
                        continue;
                    }
                    serviceUUIDList.add(uuid.toString());
                }
                data.putSerializable("com.bluetooth.le.EXTRA_DEVICE_SERVICEUUIDS", serviceUUIDList);
            }

        }
        JSONObject serviceDataObj = new JSONObject();
        Map<ParcelUuid, byte[]> serviceData = record.getServiceData();
        if (serviceData != null && serviceData.size() > 0) {
            for (Map.Entry<ParcelUuid, byte[]> entry : serviceData.entrySet()) {
                ParcelUuid key = entry.getKey();
                byte[] val = entry.getValue();
                // The values stay raw byte arrays inside the JSON object, so their text form
                // follows fastjson's byte[] serialization.
                serviceDataObj.put(key.toString(), val);
            }
        }
        // Once a record exists, this string is always present, and it is "{}" when the record has
        // no service data.
        data.putString("com.bluetooth.le.EXTRA_DEVICE_SERVICEDATA",
                serviceDataObj.toJSONString());
        // getDeviceName may return null, in which case the extra holds null.
        data.putString("com.bluetooth.le.EXTRA_DEVICE_LOCALNAME", record.getDeviceName());
        return data;
    }

    private void notifyScanResults(List<ScanResult> results) {
        if (context == null) {
            return;
        }
        FastLogUtils.i("BlueTooth", "scanResultCallback");
        if (results != null && results.size() > 0) {
            if (PackInfoUtils.isNeedSupportPlatform(1080)) {
                Intent intent = new Intent("com.taobao.weappplus_sdk.ACTION_BLE_DEVICE_FOUND");
                // The destination is filled with nulls to the source size because Collections.copy
                // requires a destination at least as long as the source. The copy then overwrites
                // each slot, giving a separate ArrayList that refers to the same ScanResult
                // objects.
                List<ScanResult> scanResults = new ArrayList<>
                        (Arrays.asList(new ScanResult[results.size()]));
                Collections.copy(scanResults, results);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("scanResult", (ArrayList<? extends Parcelable>) scanResults);
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else {
                // Each result produces its own broadcast, so a batch of three sends three intents.
                for (ScanResult result : results) {
                    Intent intent = new Intent("com.taobao.weappplus_sdk.ACTION_BLE_DEVICE_FOUND");
                    intent.putExtras(buildScanBundle(result));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        }
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
        if (results == null) {
            return;
        }
        // Batch results are passed on unchanged; an empty list produces no broadcast inside
        // notifyScanResults.
        notifyScanResults(results);

    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        if (result == null) {
            return;
        }
        // A single result is wrapped in a one-item list so that both callbacks share
        // notifyScanResults. Results without a device are skipped before they are added.
        List<ScanResult> results = new ArrayList<>();
        if (result.getDevice() == null)
            return;
        results.add(result);
        notifyScanResults(results);
    }
}
