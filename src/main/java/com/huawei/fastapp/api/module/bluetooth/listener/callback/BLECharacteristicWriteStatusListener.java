/*
 * Turns the integer status of a characteristic write into a success or failure reply on the JS
 * callback that was stored at construction. A status of 0 reports success with the value 0. Any
 * other integer reports ERROR_WRITE_FAIL with a fixed message.
 */
package com.huawei.fastapp.api.module.bluetooth.listener.callback;

import com.huawei.fastapp.api.module.bluetooth.listener.bleinterface.BLEListener;
import com.huawei.fastapp.api.module.bluetooth.util.BTUtil;
import com.huawei.fastapp.api.module.bluetooth.util.ErrorCode;
import com.huawei.quickapp.framework.bridge.JSCallback;

/**
 * 特征值写入状态回调
 */
public class BLECharacteristicWriteStatusListener implements BLEListener {
    private JSCallback callback;

    public BLECharacteristicWriteStatusListener(JSCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Object status) {
        // A null or non-Integer status returns without calling the callback, so the JS side gets
        // no reply at all.
        if (status == null){
            return;
        }
        if (! (status instanceof Integer)){
            return;
        }
        // 0 is the only status treated as success; for example a status of 133 takes the failure
        // branch.
        if ((int)status == 0){
            BTUtil.getInstance().resultSuccessWithMessage(callback, 0);
        }else {
            BTUtil.getInstance().resultFailWithCodeMessage(callback, ErrorCode.ERROR_WRITE_FAIL, "bluetooth fail to write");
        }
    }
}
