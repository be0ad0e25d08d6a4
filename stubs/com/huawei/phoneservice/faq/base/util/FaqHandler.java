// Stand-in for the FAQ/feedback SDK's FaqHandler: a main-thread handler that passes each message to
// its callback, held weakly so a closed screen is not kept.
package com.huawei.phoneservice.faq.base.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class FaqHandler extends Handler {
    private final WeakReference<CallBack> callBackRef;

    /** Takes the handler's messages. */
    public interface CallBack {
        void handleMessage(int what, Message msg);
    }

    public FaqHandler(CallBack callBack) {
        super(Looper.getMainLooper());
        this.callBackRef = new WeakReference<>(callBack);
    }

    @Override
    public void handleMessage(Message msg) {
        CallBack callBack = callBackRef.get();
        if (callBack != null) {
            callBack.handleMessage(msg.what, msg);
        }
    }
}
