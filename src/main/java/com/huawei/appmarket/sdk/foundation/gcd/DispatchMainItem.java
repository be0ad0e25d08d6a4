/*
 * Runs each block on the main thread by posting it, as message code 1, through one handler that
 * every instance shares.
 */
package com.huawei.appmarket.sdk.foundation.gcd;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class DispatchMainItem {

    private static Handler handler = new Handler(Looper.getMainLooper());

    public void excute(DispatchBlock block) {
        Message msg = Message.obtain(handler, block);
        msg.what = 1;
        msg.sendToTarget();
    }
}
