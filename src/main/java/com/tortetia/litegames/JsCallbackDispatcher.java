package com.tortetia.litegames;

import android.os.Handler;

import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

/**
 * Hands a module call's outcome to its JS callback: code 0 as success with the result, any other
 * code as fail with the result and the code. Runs on the given handler's thread, or at once when
 * there is no handler.
 */
public class JsCallbackDispatcher {
    public static final int CODE_SUCCESS = 0;

    public void dispatch(final JSCallback callback, Handler handler, final int code, final Object result) {
        if (callback == null) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (code == CODE_SUCCESS) {
                    callback.invoke(Result.builder().success(result));
                } else {
                    callback.invoke(Result.builder().fail(result, code));
                }
            }
        };
        if (handler != null) {
            handler.post(task);
        } else {
            task.run();
        }
    }
}
