/*
 * Forwards characteristic value changes to a script callback. The change arrives through the
 * onScanStart slot of BLEStatusListener as a CharacteristicValueChangeModel. It is flattened into
 * a map of deviceId, serviceId, characteristicId and value, then sent with a call that keeps the
 * callback alive for later changes. The other four events do nothing.
 */
package com.huawei.fastapp.api.module.bluetooth.listener;

import com.huawei.fastapp.api.module.bluetooth.bluetoothmodel.CharacteristicValueChangeModel;
import com.huawei.fastapp.api.module.bluetooth.listener.bleinterface.BLEStatusListener;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.bridge.QAHashMap;
import com.huawei.quickapp.framework.common.Result;

import java.util.Map;

/**
 * BLECharacteristicValueListener
 */
public class BLECharacteristicValueListener implements BLEStatusListener {
    private static final String logTag = BLECharacteristicValueListener.class.getSimpleName();

    private JSCallback callback;

    /**
     * Constructor
     *
     * @param callback callback
     */
    public BLECharacteristicValueListener(JSCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onScanStart(Object errCode) {
        FastLogUtils.d(logTag, "BLECharacteristicValueListener onCharacteristicChanged");
        if (errCode == null) {
            return;
        }
        // Any other payload type is dropped without a callback.
        if (errCode instanceof CharacteristicValueChangeModel) {
            CharacteristicValueChangeModel characteristicValueChangeModel = (CharacteristicValueChangeModel) errCode;
            Map<String, Object> data = new QAHashMap<String, Object>();
            data.put("deviceId", characteristicValueChangeModel.getDeviceId());
            data.put("serviceId", characteristicValueChangeModel.getServiceId());
            data.put("characteristicId", characteristicValueChangeModel.getCharacteristicId());
            // getValue returns a copy, or an empty array when no value was set.
            data.put("value", characteristicValueChangeModel.getValue());

            if (callback != null) {
                FastLogUtils.i(logTag, "onCharacteristicChanged callback");
                // invokeAndKeepAlive, not invoke, so the same callback can fire again for each
                // later change.
                callback.invokeAndKeepAlive(Result.builder().callback(data));
            }
        }
    }

    @Override
    public void onConnectChange(Object result) {
    }

    @Override
    public void onServiceDiscovered(Object result) {
    }

    @Override
    public void onScanFinish(Object errCode) {
    }

    @Override
    public void onDeviceFound(Object device) {
    }
}
