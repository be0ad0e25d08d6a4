// Stand-in for the AGD kit's log adapter: one logger per kit module, writing to logcat under the
// module's name with the caller's tag in front of each message.
package com.huawei.appgallery.agd.common.support.log;

import android.util.Log;

public class LogAdapter {
    private final String module;

    public LogAdapter(String module) {
        this.module = module;
    }

    public void d(String tag, String msg) {
        Log.d(module, tag + ": " + msg);
    }

    public void i(String tag, String msg) {
        Log.i(module, tag + ": " + msg);
    }

    public void w(String tag, String msg) {
        Log.w(module, tag + ": " + msg);
    }

    public void e(String tag, String msg) {
        Log.e(module, tag + ": " + msg);
    }

    public void e(String tag, String msg, Throwable tr) {
        Log.e(module, tag + ": " + msg, tr);
    }
}
