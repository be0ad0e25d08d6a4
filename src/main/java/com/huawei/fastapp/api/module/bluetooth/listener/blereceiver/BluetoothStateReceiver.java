/*
 * Reduces adapter state-change broadcasts to a boolean for a BLEListener: STATE_ON reports true
 * and STATE_OFF reports false. Transitional states and a missing extra produce no call, so the
 * listener hears only about completed changes.
 */
package com.huawei.fastapp.api.module.bluetooth.listener.blereceiver;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.fastapp.api.module.bluetooth.listener.bleinterface.BLEListener;

public class BluetoothStateReceiver extends SafeBroadcastReceiver {
    private static final String logTag = BluetoothStateReceiver.class.getSimpleName();

    private BLEListener stateCallback = null;

    public BluetoothStateReceiver(BLEListener callback) {
        this.stateCallback = callback;
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        // The -1 default matches no case, so an intent without the state extra falls to default
        // and is ignored.
        int blueToothStateValue = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
        FastLogUtils.d(logTag, "BluetoothAdapter onReceiver, state=" + blueToothStateValue);
        switch (blueToothStateValue) {
            case BluetoothAdapter.STATE_ON:
                FastLogUtils.d(logTag, "BluetoothAdapter.STATE_ON");
                // With a null listener the method returns after logging. Nothing runs after the
                // switch, so return and break have the same effect here.
                if (stateCallback == null) {
                    return;
                }
                stateCallback.onResult(true);
                break;
            case BluetoothAdapter.STATE_OFF:
                FastLogUtils.d(logTag, "BluetoothAdapter.STATE_OFF");
                if (stateCallback == null) {
                    return;
                }
                stateCallback.onResult(false);
                break;
            default:
                break;
        }
    }

}
