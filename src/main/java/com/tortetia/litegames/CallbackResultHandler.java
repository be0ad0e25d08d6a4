/*
 * Turns a ResultCallback10 result into a JS callback: a CallbackResult's code and result are
 * handed to the dispatcher together with the stored JSCallback and Handler.
 */
package com.tortetia.litegames;

import android.os.Handler;

import com.huawei.quickapp.framework.bridge.JSCallback;

public class CallbackResultHandler implements ResultCallback10 {

    private JSCallback callback = null;
    private JsCallbackDispatcher dispatcher = null;
    private Handler handler = null;

    public CallbackResultHandler(JSCallback item, JsCallbackDispatcher hap,
            Handler asyncURHandler) {
        callback = item;
        dispatcher = hap;
        handler = asyncURHandler;
    }

    @Override
    public void onResult(boolean isSuccess, Object resultInfo) {
        // Null results and any type other than CallbackResult are dropped, so the JS side hears
        // nothing; isSuccess is not consulted.
        if (resultInfo == null) {
            return;
        }

        if (resultInfo instanceof CallbackResult) {
            CallbackResult objectResult = (CallbackResult) resultInfo;
            dispatcher.dispatch(callback, handler, objectResult.getCode(),
                    objectResult.getResult());
        }
    }
}
