/*
 * Relays characteristic-change notifications to a script callback that stays registered between
 * deliveries. Of the five ResultCallback8 hooks only onSuccess acts. It accepts a TextValueModel
 * and turns it into a map with deviceId, serviceId, characteristicId and value.
 */
package com.huawei.fastapp.api.module.bluetooth.listener;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.bridge.QAHashMap;
import com.huawei.quickapp.framework.common.Result;
import com.tortetia.litegames.ResultCallback8;
import com.tortetia.litegames.TextValueModel;

import java.util.Map;

public class BLECharacteristicListener implements ResultCallback8 {

    private static final String TAG = "a";

    private JSCallback callback = null;

    public BLECharacteristicListener(JSCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart(Object data) {
    }

    @Override
    public void onProgress(Object data) {
    }

    @Override
    public void onSuccess(Object data) {
        FastLogUtils.d(TAG, "BLECharacteristicValueListener onCharacteristicChanged");
        // Null data, and any type other than TextValueModel, is dropped silently after the debug
        // log.
        if (data == null) {
            return;
        }
        if (data instanceof TextValueModel) {
            TextValueModel model = (TextValueModel) data;
            Map notification = new QAHashMap<>();
            // The device id is taken from the model's getText value.
            notification.put("deviceId", model.getText());
            notification.put("serviceId", model.getServiceId());
            notification.put("characteristicId", model.getCharacteristicId());
            notification.put("value", model.getValue());
            if (callback != null) {
                FastLogUtils.i(TAG, "onCharacteristicChanged callback");
                // invokeAndKeepAlive keeps the callback usable, so each later change can be
                // delivered through it as well.
                callback.invokeAndKeepAlive(Result.builder().callback(notification));
            }
        }
    }

    @Override
    public void onFailure(Object data) {
    }

    @Override
    public void onComplete(Object data) {
    }
}
